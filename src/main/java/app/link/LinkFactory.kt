package app.link

import k8.l_2

/**
 * Both the handle and the returned Link may be null.
 */
interface LinkFactory {
    fun create(handle: l_2?): Link?
}
