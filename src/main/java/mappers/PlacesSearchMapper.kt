/*
 * A function object deciding from a query count whether a Places search may run.
 */
package mappers

import com.drasalor.sunnyside.viewmodel.MainViewModel

/**
 * Maps the Places query count to whether a search is allowed: fewer than five queries, or the
 * cooldown saved with the fifth one has passed.
 */
class PlacesSearchMapper(private val viewModel: MainViewModel) : (Int) -> Boolean {
    /**
     * With no saved time the limit is 0, so count 7 still passes; count 5 with a future time
     * fails.
     */
    override fun invoke(count: Int): Boolean =
        count < 5 || System.currentTimeMillis() > (viewModel.placesQueryAllowedTimeLiveData.value ?: 0L)
}
