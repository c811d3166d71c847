package app.fragment.exceptions

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Raised when a fragment is reused or added to an unsuitable container.
 */
class FragmentReuseException : FragmentException {

    /**
     * @param fragment The fragment associated with the exception.
     * @param previousId The ID the fragment had before.
     */
    constructor(
        fragment: Fragment,
        previousId: String,
    ) : super(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousId",
    )

    /**
     * @param fragment The fragment associated with the exception.
     * @param container The container into which the fragment is attempted to be added.
     * @param code If 1, the message says the container view is not a `FragmentContainerView`;
     *             otherwise, the message is about the `<fragment>` tag.
     */
    constructor(
        fragment: Fragment,
        container: ViewGroup,
        code: Int,
    ) : super(
        fragment,
        if (code != 1) {
            "Attempting to use <fragment> tag to add fragment $fragment to container $container"
        } else {
            "Attempting to add fragment $fragment to container $container which is not a FragmentContainerView"
        },
    )
}
