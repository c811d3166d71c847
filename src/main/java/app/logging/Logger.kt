/*
 * Hands out Tagged handles whose methods map onto Timber's levels. root, global and the static
 * level helpers all use the untagged handle. forTag, withTag, tagged and getLogger all just call
 * tag.
 */
package app.logging

import timber.log.Timber

/** The app's one logger: each call goes to Timber, under the tag it names or Timber's own. */
object Logger {
    @JvmField
    val global = Tagged(null)

    @JvmField
    val root = global

    @JvmStatic
    fun tag(tag: String) = Tagged(tag)

    @JvmStatic
    fun forTag(tag: String) = tag(tag)

    @JvmStatic
    fun withTag(tag: String) = tag(tag)

    @JvmStatic
    fun tagged(tag: String) = tag(tag)

    @JvmStatic
    fun getLogger(tag: String) = tag(tag)

    @JvmStatic
    fun log(message: String) = global.log(message)

    @JvmStatic
    fun debug(message: String) = global.debug(message)

    @JvmStatic
    fun warn(message: String) = global.warn(message)

    @JvmStatic
    fun error(message: String) = global.error(message)

    class Tagged(private val tag: String?) {
        // The tree is resolved on every call because Timber.tag applies only to the next log call
        // on the calling thread. With no tag, Forest logs under Timber's own tag.
        private fun tree(): Timber.Tree = if (tag == null) Timber.Forest else Timber.tag(tag)
        fun log(message: String) = tree().d(message)
        fun d(message: String) = tree().d(message)
        fun debug(message: String) = tree().d(message)
        fun info(message: String) = tree().i(message)
        fun warn(message: String) = tree().w(message)
        fun error(message: String) = tree().e(message)
        fun error(throwable: Throwable) = tree().e(throwable)
    }
}

/**
 * The message lambda is invoked on every call, whether or not any tree would print it.
 */
fun logd(tag: String, message: () -> String) = Logger.tag(tag).debug(message())

fun loge(tag: String, message: () -> String) = Logger.tag(tag).error(message())
