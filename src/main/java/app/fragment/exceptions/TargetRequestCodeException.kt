package app.fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Raised when getting the fragment's target request code.
 *
 * @param fragment The fragment associated with the exception.
 */
class TargetRequestCodeException(fragment: Fragment) :
    FragmentStateException(fragment, "Attempting to get target request code from fragment $fragment", 1)
