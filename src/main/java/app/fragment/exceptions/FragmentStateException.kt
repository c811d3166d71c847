package app.fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Common base of the retain-instance and target-fragment exceptions.
 *
 * @param fragment The fragment associated with the exception.
 * @param code Kind marker passed by subclasses; it does not change the message.
 */
abstract class FragmentStateException(
    fragment: Fragment,
    message: String,
    code: Int,
) : FragmentException(fragment, message)
