package app.viewmodel.coroutines

import app.prefsstore.PrefsStoreImpl
import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import com.drasalor.sunnyside.viewmodel.MainViewModel

/**
 * The count is read from unitsLiveData. Any prefsStore that is not a PrefsStoreImpl fails the
 * casts with ClassCastException.
 */
class IncrementPlacesQueryCountCoroutine(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    /** Lets the class be passed as a launch block. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        //if count is at least 5, set allowed time to current time + 30 min and set count to 1
        //else increment count (setting allowed time to current time + 30 min for the first query)
        Logger.forTag(viewModel.tag).log("count collected = ${viewModel.unitsLiveData.value}")

        // Parsed as (value ?: 0) >= 5, so a null count takes the else branch.
        if (viewModel.unitsLiveData.value ?: 0 >= 5) {
            Logger.forTag(viewModel.tag).log("setting query count to 1")
            (viewModel.prefsStore as PrefsStoreImpl).savePlacesQueryAllowedTime(System.currentTimeMillis() + 1800000)
            (viewModel.prefsStore as PrefsStoreImpl).savePlacesQueriesCount(1)
        } else {
            // Only an explicit 0 sets the time, so a null count is saved as 1 with no new allowed
            // time. 1800000 ms is 30 minutes.
            if(viewModel.unitsLiveData.value == 0) (viewModel.prefsStore as PrefsStoreImpl).savePlacesQueryAllowedTime(System.currentTimeMillis() + 1800000)
            Logger.forTag(viewModel.tag)
                    .log("setting query count to  ${(viewModel.unitsLiveData.value ?: 0) + 1}")

            (viewModel.prefsStore as PrefsStoreImpl).savePlacesQueriesCount((viewModel.unitsLiveData.value ?: 0) + 1)
        }

    }
}
