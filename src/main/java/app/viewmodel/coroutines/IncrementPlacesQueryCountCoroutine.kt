package app.viewmodel.coroutines

import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import com.drasalor.sunnyside.viewmodel.MainViewModel

/**
 * The count is read from placesQueriesCountLiveData.
 */
class IncrementPlacesQueryCountCoroutine(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    /** Lets the class be passed as a launch block. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        //if count is at least 5, set allowed time to current time + 30 min and set count to 1
        //else increment count (setting allowed time to current time + 30 min for the first query)
        Logger.forTag(viewModel.tag).log("count collected = ${viewModel.placesQueriesCountLiveData.value}")

        // Parsed as (value ?: 0) >= 5, so a null count takes the else branch.
        if (viewModel.placesQueriesCountLiveData.value ?: 0 >= 5) {
            Logger.forTag(viewModel.tag).log("setting query count to 1")
            viewModel.prefsStore.savePlacesQueryAllowedTime(System.currentTimeMillis() + 1800000)
            viewModel.prefsStore.savePlacesQueriesCount(1)
        } else {
            // Only an explicit 0 sets the time, so a null count is saved as 1 with no new allowed
            // time. 1800000 ms is 30 minutes.
            if(viewModel.placesQueriesCountLiveData.value == 0) viewModel.prefsStore.savePlacesQueryAllowedTime(System.currentTimeMillis() + 1800000)
            Logger.forTag(viewModel.tag)
                    .log("setting query count to  ${(viewModel.placesQueriesCountLiveData.value ?: 0) + 1}")

            viewModel.prefsStore.savePlacesQueriesCount((viewModel.placesQueriesCountLiveData.value ?: 0) + 1)
        }

    }
}
