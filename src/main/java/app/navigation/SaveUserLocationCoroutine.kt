package app.navigation

import com.drasalor.sunnyside.protostore.UserLocationProto
import kotlinx.coroutines.flow.firstOrNull

// Stores the current user location as the previous one.
suspend fun saveUserLocationCoroutine(fragment: com.drasalor.sunnyside.ui.MainFragment) {
    // Takes only the first emitted value. Nothing is saved if the flow is empty or emits null.
    val userLocation: UserLocationProto? = fragment.protoStore.userLocationFlow.firstOrNull()

    userLocation?.let { fetchedLocation ->
        fragment.protoStore.savePreviousUserLocation(fetchedLocation)
    }
}
