/*
 * Compares the running device's API level with a given level, either inclusively or strictly
 * below.
 */
package app.util

import android.os.Build

object SdkVersionChecker {

    fun isSdkAtLeast(sdkVersion: Int): Boolean {
        return Build.VERSION.SDK_INT >= sdkVersion
    }

    fun isSdkBelow(sdkVersion: Int): Boolean {
        return Build.VERSION.SDK_INT < sdkVersion
    }
}
