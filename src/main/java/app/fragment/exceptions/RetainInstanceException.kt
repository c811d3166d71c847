package app.fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Raised when getting or setting the retain instance of the fragment.
 *
 * @param fragment The fragment associated with the exception.
 * @param code If 1, the message is about setting the retain instance;
 *             otherwise, about getting it.
 */
class RetainInstanceException(fragment: Fragment, code: Int) :
    FragmentStateException(
        fragment,
        if (code != 1) {
            "Attempting to get retain instance for fragment $fragment"
        } else {
            "Attempting to set retain instance for fragment $fragment"
        },
        0,
    )
