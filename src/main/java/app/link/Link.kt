package app.link

import k8.l_2
import v7.p0_2

/**
 * handle is nullable, so a link may carry none.
 */
interface Link : p0_2 {
    val handle: l_2?
}
