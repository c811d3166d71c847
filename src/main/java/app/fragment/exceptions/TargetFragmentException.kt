package app.fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Raised when getting the fragment's target.
 *
 * @param fragment The fragment associated with the exception.
 */
class TargetFragmentException(fragment: Fragment) :
    FragmentStateException(fragment, "Attempting to get target fragment from fragment $fragment", 1)
