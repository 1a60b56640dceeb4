/*
 * Checks whether the running device's API level is at least the given version.
 */
package com.jaldevex.voicedialer.util

import android.os.Build

fun hasSdk(sdkVersionInt: Int): Boolean {
    return Build.VERSION.SDK_INT >= sdkVersionInt
}
