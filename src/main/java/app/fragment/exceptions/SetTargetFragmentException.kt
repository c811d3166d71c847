package app.fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Raised when setting the fragment's target with a request code.
 *
 * @param fragment The fragment associated with the exception.
 */
class SetTargetFragmentException(
    fragment: Fragment,
    targetFragment: Fragment,
    requestCode: Int,
) : FragmentStateException(
    fragment,
    "Attempting to set target fragment $targetFragment with request code " +
            "$requestCode for fragment $fragment",
    1,
)
