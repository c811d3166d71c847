package app.fragment.exceptions

import androidx.fragment.app.Fragment

/**
 * Base class for exceptions raised when a fragment is used or misused.
 *
 * @property fragment The fragment associated with the exception.
 */
abstract class FragmentException(
    val fragment: Fragment,
    message: String,
) : RuntimeException(message)
