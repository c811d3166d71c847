/*
 * Stores the context it is given. tag is computed lazily from the class name.
 */
package app.network

import android.content.Context

/**
 * Holds the application context for the connectivity checks made before a MET request.
 */
class NetworkHelper(val context: Context) {
    val tag by lazy { javaClass.simpleName }
}
