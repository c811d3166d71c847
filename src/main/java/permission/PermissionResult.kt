/*
 * A closed set of permission outcomes, so a when over it needs no else branch.
 */
package permission

/**
 * Outcome of one permission request made through PekoActivity. Denied results carry the
 * permissions that were refused.
 */
sealed class PermissionResult {
    class Granted(@JvmField val grantedPermissions: Collection<String>) : PermissionResult()

    /**
     * Sealed too, so code can match any Denied and read deniedPermissions without knowing which of
     * the three it is.
     */
    sealed class Denied(@JvmField val deniedPermissions: Collection<String>) : PermissionResult() {
        class JustDenied(deniedPermissions: Collection<String>) : Denied(deniedPermissions)
        class NeedsRationale(deniedPermissions: Collection<String>) : Denied(deniedPermissions)
        class DeniedPermanently(deniedPermissions: Collection<String>) : Denied(deniedPermissions)
    }

    /** The request was interrupted and the system returned no results. */
    object Cancelled : PermissionResult()
}
