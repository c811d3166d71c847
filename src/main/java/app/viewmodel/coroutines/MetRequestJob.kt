/*
 * Decides whether a Met forecast request may run, then either fetches it or posts an error or
 * up-to-date message to the view model's forecastResult. The expiry stored in PrefsStoreImpl gates
 * the fetch unless forceRefresh is true. After that, a non-null location and a network with Wi-Fi,
 * cellular or Ethernet transport are required. Coordinates and any error text are written into the
 * caller's Ref holders, so the caller can read them after run returns. Every write to
 * forecastResult happens on mainDispatcher.
 */
package app.viewmodel.coroutines

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import timber.log.Timber
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.viewmodel.MainViewModel
import app.prefsstore.PrefsStoreImpl
import app.dialog.RefreshCooldown
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class MetRequestJob(
    private val viewModel: MainViewModel,
    private val forceRefresh: Boolean?,
    private val location: UserLocation?,
    private val latitude: Ref.ObjectRef<Double?>,
    private val longitude: Ref.ObjectRef<Double?>,
    private val context: Context,
    private val message: Ref.ObjectRef<String?>
) {

    suspend fun run() {

        val fetchTime = System.currentTimeMillis()
        // metApiExpiresTime is read from PrefsStoreImpl, so this cast throws ClassCastException if
        // prefsStore is any other type.
        val prefsStoreImpl = viewModel.prefsStore as PrefsStoreImpl

        // first() reads only the current stored expiry. Example: with a stored expiry of 1000 and
        // fetchTime 1500, the fetch proceeds. With fetchTime 900 it takes the cooldown branch
        // unless forceRefresh is true. A null expiry counts as 0, and a null forceRefresh counts
        // as false.
        prefsStoreImpl.metApiExpiresTime.first().let { expires ->
            val expireTime = viewModel.expireTime.value ?: 0L

            // Fetch only once the stored expiry has passed, unless a refresh is forced
            if (fetchTime > (expires ?: 0L) || forceRefresh == true) {
                // The logged expireTime comes from the view model, not from the store value that
                // gated this branch.
                val repo = viewModel.uvResultRepository
                Timber.tag(viewModel.tag).d("makeMetRequest do fetch. Expires time = $expireTime. After expires = ${System.currentTimeMillis() > expireTime}. Force refresh = $forceRefresh")

                if (location != null) {
                    val connectivityManager = viewModel.networkHelper.run {
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    }

                    // No active network, or no capabilities for it, counts as offline. Otherwise
                    // the network must carry Wi-Fi, cellular or Ethernet transport.
                    val connectedToNetwork: Boolean = connectivityManager.activeNetwork.let { connectedNetwork ->
                        when (val networkCapabilities = connectedNetwork?.let {
                            connectivityManager.getNetworkCapabilities(it)
                        }) {
                            null -> false
                            else -> (networkCapabilities.hasTransport(TRANSPORT_WIFI) ||
                                    networkCapabilities.hasTransport(TRANSPORT_CELLULAR) ||
                                    networkCapabilities.hasTransport(TRANSPORT_ETHERNET)).apply {
                                Timber.tag(viewModel.networkHelper.tag).d("Connected to network = $this")
                            }
                        }
                    }

                    if (connectedToNetwork) {
                        Timber.tag(viewModel.tag).d("makeMetRequest network available")
                        // The coordinates are stored in the caller's Ref holders before the
                        // request, so they stay set even if fetchMetForecast throws.
                        latitude.element = location.coordinates.first
                        longitude.element = location.coordinates.second
                        Timber.tag(viewModel.tag).d("Location is not null = ${latitude.element}, ${longitude.element}.")
                        // A null element falls back to 0.0 for the request.
                        val forecastRequest = repo.fetchMetForecast(
                            context,
                            latitude.element ?: 0.0,
                            longitude.element ?: 0.0
                        )
                        withContext(viewModel.mainDispatcher) {
                            viewModel.forecastResult.value = forecastRequest
                        }
                    } else {
                        Timber.tag(viewModel.tag).d("makeMetRequest no network")
                        // message is filled first, so the same text reaches both the caller's Ref
                        // and the Error state.
                        message.element = context.getString(R.string.error_message_no_internet)
                        withContext(viewModel.mainDispatcher) {
                            viewModel.forecastResult.value = Resource.Error(message.element!!, null)
                        }
                    }
                } else {
                    Timber.tag(viewModel.tag).d("makeMetRequest no coordinates")
                    // As in the offline case, the text is kept in message and also posted as the
                    // Error.
                    message.element = context.getString(R.string.error_message_no_coordinates)
                    withContext(viewModel.mainDispatcher) {
                        viewModel.forecastResult.value = Resource.Error(message.element!!, null)
                    }
                }
            } else {
                Timber.tag(viewModel.tag).d("makeMetRequest posting cancel")
                // The toast is given the view model's expireTime, not the stored expiry that chose
                // this branch.
                RefreshCooldown.showCooldownToast(expireTime)
                withContext(viewModel.mainDispatcher) {
                    viewModel.forecastResult.value =
                        Resource.Message(context.getString(R.string.data_up_to_date))
                }
            }
        }
    }

}
