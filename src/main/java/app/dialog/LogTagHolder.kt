package app.dialog

/** Holds a lazily computed log tag. */
object LogTagHolder {
    /**
     * The lambda's receiver is this object, so the tag is "LogTagHolder", computed on first access
     * of value.
     */
    val tag: Lazy<String> = lazy { javaClass.simpleName }
}
