/*
 * Requests the given permissions through PermissionRequester and stores its result in the view
 * model's messages value.
 */
package app.viewmodel.coroutines

import android.content.Context
import app.permissions.PermissionRequester
import com.drasalor.sunnyside.viewmodel.MainViewModel

suspend fun checkPermissionsOne(
    viewModel: MainViewModel,
    context: Context,
    permissions: Array<String>
) {
    viewModel.messages.value =
        PermissionRequester.requestPermissions(context, *permissions)
}
