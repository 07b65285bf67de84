/*
 * Reports whether the ConnectivityManager's active network is connected; a missing manager or no
 * active network gives false.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

/** Connectivity check that ErrorMessageResolver calls before it picks a message. */
object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return info != null && info.isConnected
    }
}
