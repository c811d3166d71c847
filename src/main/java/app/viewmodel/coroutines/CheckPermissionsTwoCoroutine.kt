/*
 * Requests the given permissions through PermissionRequester and stores the result in the view
 * model's refreshRequests value, not messages.
 */
package app.viewmodel.coroutines

import android.content.Context
import app.permissions.PermissionRequester
import com.drasalor.sunnyside.viewmodel.MainViewModel

suspend fun checkPermissionsTwo(
    viewModel: MainViewModel,
    context: Context,
    permissions: Array<String>
) {
    viewModel.refreshRequests.value =
        PermissionRequester.requestPermissions(context, *permissions)
}
