/*
 * Contract for the requester: ask for permissions, expose the result channel, and close itself.
 */
package permission

import kotlinx.coroutines.channels.Channel

/**
 * The host that shows the system permission dialog and reports its outcome.
 */
interface PermissionRequester {
    fun requestPermissions(permissions: Array<String>)

    fun permissionState(): Channel<PermissionResult>

    fun finish()
}
