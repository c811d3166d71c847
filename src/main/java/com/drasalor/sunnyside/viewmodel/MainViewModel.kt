/*
 * MainViewModel turns UV readings, forecast request state, stored preferences and saved location
 * into LiveData for the UI, and starts forecast requests. Two liveData builders poll the UV data
 * source once a second and emit only when the newest data differs from what they last sent.
 * fetchUvResults is the entry point. When given a location, it compares it with the previously
 * stored one, both rounded to two decimals, to decide whether to force a request, then calls
 * makeMetRequest, which cancels any earlier request before launching MetRequestJob. When given no
 * location, it runs CheckProtoLocationCoroutine in the view model's own scope, whose context is
 * viewModelJob plus the IO dispatcher.
 */
package com.drasalor.sunnyside.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.drasalor.sunnyside.domain.Coordinates
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.domain.UvResult
import com.drasalor.sunnyside.network.MetForecastResponse
import com.drasalor.sunnyside.protostore.PreviousLocationProto
import com.drasalor.sunnyside.protostore.ProtoStore
import connectivity.ConnectivityHelper
import com.google.android.gms.tasks.CancellationTokenSource
import app.viewmodel.coroutines.CheckProtoLocationCoroutine
import app.viewmodel.coroutines.MetRequestJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.dialog.SingleEventLiveData
import app.logging.Logger
import mappers.PlacesSearchMapper
import permission.PermissionResult
import app.network.NetworkHelper
import app.prefsstore.ExpiresStore
import app.location.LocationResultRepository
import app.location.UvDataSource
import app.location.GpsStatusLiveData
import util.round
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class MainViewModel(
    application: Application,
    val uvResultRepository: UvDataSource,
    private val locationResultRepository: LocationResultRepository,
    val prefsStore: ExpiresStore,
    val protoStore: ProtoStore,
    val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val pekoCoroutineContext: CoroutineContext,
    val networkHelper: NetworkHelper,
) : AndroidViewModel(application), CoroutineScope {

    val tag by lazy { this.javaClass.simpleName }

    val resultCountLiveData: LiveData<Int?> = uvResultRepository.observeResultCount().asLiveData()

    /**
     * This is a var so that fetchUvResults can swap in a fresh job after a cancel. Being a
     * SupervisorJob, a failing child does not cancel its siblings.
     */
    var viewModelJob: Job = SupervisorJob()

    /**
     * These three fields hold the last emitted UV result, so currentUvIndex can skip repeats.
     */
    private var currentCoordinates = Coordinates()
    private var lastUvTime: Long? = null
    private var lastUvIndex: Double? = null
    /**
     * Loops while the builder is active. It emits only when coordinates, time or index differ from
     * the last emitted result. If the same result is read on two ticks, the second tick emits
     * nothing.
     */
    val currentUvIndex: LiveData<Double?> = liveData {
        while (true) {
            // Reads the result for the current moment. A null result emits nothing and leaves the
            // previous value in place.
            val result = uvResultRepository.getUvResult(System.currentTimeMillis())
            result?.let { uvResult ->
                if (!(uvResult.coordinates == currentCoordinates && lastUvTime == uvResult.time &&
                        lastUvIndex == uvResult.uvi)
                ) {
                    emit(uvResult.uvi)
                    lastUvTime = uvResult.time
                    currentCoordinates = uvResult.coordinates
                    lastUvIndex = uvResult.uvi
                }
            }
            // The one-second delay sets the poll rate. It is also the loop's suspension point, so
            // cancelling the builder stops it here.
            delay(1000)
        }
    }

    private var lastTwoDayTime: Long = 0
    private var lastTwoDayCount = 0
    private var twoDayCoordinates = Coordinates()
    /**
     * Emits when the first item is newer, the list grew, or the coordinates changed. Because
     * lastTwoDayTime starts at 0, the first non-empty list with a positive time is emitted. A list
     * that shrinks from 48 to 47 items with the same first item and coordinates is not emitted.
     */
    val uvResultsTwoDayForecast: LiveData<List<UvResult>> = liveData {
        while (true) {
            val list = uvResultRepository.getUvResults(fromTime = System.currentTimeMillis())
            // An empty list emits nothing, so observers keep the last forecast.
            if (list.isNotEmpty()) {
                list[0].let { uvResult ->
                    if ((uvResult.time > lastTwoDayTime ||
                                list.count() > lastTwoDayCount ||
                                uvResult.coordinates != twoDayCoordinates)
                    ) {
                        emit(list)
                        lastTwoDayTime = uvResult.time
                        lastTwoDayCount = list.count()
                        twoDayCoordinates = uvResult.coordinates
                    }
                }
            }
            delay(1000)
        }
    }

    /**
     * This token source is passed to getUserLocation when locationFlow is built.
     */
    private val cancelTokenSource = CancellationTokenSource()
    val forecastResult: SingleEventLiveData<Resource<MetForecastResponse>?> =
        SingleEventLiveData()
    val refreshRequests: SingleEventLiveData<PermissionResult?> = SingleEventLiveData()
    val messages: SingleEventLiveData<PermissionResult?> = SingleEventLiveData()
    val connectivityHelper = ConnectivityHelper(application)
    val locationStatus = GpsStatusLiveData(application)

    val expireTime: LiveData<Long?> =
        prefsStore.metApiExpiresTime.asLiveData()
    val userLocationLiveData = protoStore.userLocationFlow.asLiveData()
    val placesQueriesCountLiveData = prefsStore.placesQueriesCount.asLiveData()
    val placesQueryAllowedTimeLiveData: LiveData<Long?> =
        prefsStore.placesQueryAllowedTime.asLiveData()

    /**
     * Reads the places query count on viewModelScope's context and maps each value through a
     * PlacesSearchMapper that is given this view model.
     */
    val placesSearchAllowed = prefsStore.placesQueriesCount.asLiveData(
        viewModelScope.coroutineContext
    ).map(PlacesSearchMapper(this))

    val uvRequestState: SingleEventLiveData<Resource<Result<UserLocation?>>?> =
        SingleEventLiveData()

    var isRefreshing = MutableLiveData(false)

    var locationFlow = locationResultRepository.getUserLocation(cancelTokenSource,
        false)
    val userLocationResultFlow: Flow<Result<UserLocation>> =
        protoStore.userLocationProtoAsUserLocationResult

    var progress = MutableLiveData<Float>()

    var isLoading = MutableLiveData(false)

    /**
     * Holds the running forecast request so that a newer makeMetRequest call can cancel it.
     */
    private var currentJob: Job? = null

    /**
     * The getter reads viewModelJob on each access, so a replaced job takes effect right away.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelJob + ioDispatcher

    init {
        Logger.log("MainViewModel Init")
    }

    fun fetchUvResults(
        context: Context,
        forceRefresh: Boolean? = false,
        locationResult: UserLocation? = null,
        caller: String
    ) {
        Logger.tag(tag).log("fetchUvResults()")

        val callerToast = "from $caller (location not needed)"
        if (locationResult != null) {
            Logger.tag(tag).log("fetchUvResults() locationResult != null")
            var prevCoordinates: Coordinates? = null

            // runBlocking blocks the calling thread until the first stored previous location has
            // been read.
            runBlocking {
                val prevLocationProto: PreviousLocationProto? = protoStore.previousUserLocationFlow.first()
                if (prevLocationProto != null) {
                    prevCoordinates = Coordinates(
                        round(prevLocationProto.lat, 2),
                        round(prevLocationProto.lon, 2)
                    )
                } else {
                    prevCoordinates = null
                }
            }

            Logger.tag(tag).log("curr coord = ${round(locationResult.coordinates.first, 2)}, ${round(locationResult.coordinates.second, 2)}")
            Logger.tag(tag).log("prev coord = ${prevCoordinates?.lat?.let 
            { round(it, 2) }}, ${prevCoordinates?.lon?.let { 
                round(it, 2) }}")

            // The expiry time is bypassed when the location moved since the previous request
            val bypassExpireTime = if (prevCoordinates == null) null
            else if (prevCoordinates!!.lat != null || prevCoordinates!!.lon != null) {
                // A stored 0.0,0.0 never bypasses expiry. Otherwise the result is true when the
                // rounded coordinates differ. For example, a previous 12.34,56.78 and a current
                // 12.3412,56.7811 both round to 12.34,56.78, so the result is false.
                if (prevCoordinates!!.lat == 0.0 && prevCoordinates!!.lon == 0.0) false
                else !prevCoordinates!!.equals(Coordinates(round(locationResult.coordinates.first, 2), 
                    round(locationResult.coordinates.second, 2)))
            }
            else false

            Logger.tag(tag).log("bypass expire time? $bypassExpireTime")
            // forceRefresh is nullable; both null and false count as not forcing.
            val forceReq: Boolean = bypassExpireTime == true || forceRefresh == true
            makeMetRequest("$callerToast", context, forceReq, locationResult)
        } else {
            Logger.tag(tag).log("fetchUvResults() locationResult == null. ")

            // Launching children in a scope whose job is already cancelled would fail. That
            // happens after every makeMetRequest, so a new SupervisorJob is made first.
            if (viewModelJob.isCancelled) viewModelJob = SupervisorJob()
            // Starts on viewModelScope, so Loading is set there. The proto location check then
            // runs under this view model's own context.
            viewModelScope.launch {
                uvRequestState.setValue(Resource.Loading())
                withContext(this@MainViewModel.coroutineContext) {
                    CheckProtoLocationCoroutine(this@MainViewModel).checkProtoLocation()
                }
            }
        }
    }

    private fun makeMetRequest(caller: String, context: Context, forceRefresh: Boolean,
                               locationResult: UserLocation) {
        // Loading is published before any job starts, so observers see it even if the request is
        // cancelled.
        forecastResult.setValue(Resource.Loading())
        Logger.log("makeMetRequest called by $caller")
        // At most one request job runs from here: the earlier one is cancelled before the new one
        // is stored.
        currentJob?.cancel()
        // Launched on viewModelScope rather than on this view model's own scope, so the cancel of
        // viewModelJob below does not cancel this request.
        currentJob = viewModelScope.launch {
            MetRequestJob(
                viewModel = this@MainViewModel, forceRefresh = forceRefresh,
                location = locationResult, latitude = Ref.ObjectRef(), longitude = Ref.ObjectRef(),
                context = context, message = Ref.ObjectRef()
            ).run()
        }
        Logger.tag(tag).log("makeMetApiRequest Job cancel() invoked")
        // This cancels every coroutine launched in this view model's own scope. fetchUvResults
        // replaces the job on its next call without a location.
        viewModelJob.cancel("Job cancel() invoked.")
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling a scope built from pekoCoroutineContext cancels the Job in that context.
        // viewModelScope is cancelled by the framework on its own.
        CoroutineScope(pekoCoroutineContext).cancel("viewmodel cleared")
        viewModelJob.cancel()
    }
}
