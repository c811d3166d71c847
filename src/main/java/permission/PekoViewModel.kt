/*
 * Keeps the permission channel in a ViewModel; being conflated, it holds only the latest result
 * and send never suspends.
 */
package permission

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel

/**
 * Holds the result channel of PekoActivity across configuration changes.
 */
class PekoViewModel : ViewModel() {
    val permissionState = Channel<PermissionResult>(Channel.CONFLATED)
}
