/*
 * Context helpers for looking up colors, checking a list of permissions, reading the default
 * shared preferences, and observing a content uri. The uri observer is an Observable that emits a
 * ContentObserver's selfChange flag on the given handler, which defaults to the main looper.
 */
package com.jaldevex.voicedialer.util

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import io.reactivex.Observable

/**
 * extension functions for Context to provide commonly needed functionality
 *
 */

fun Context.getColorSafe(@ColorRes colorResId: Int): Int {
    @Suppress("DEPRECATION")
    return ContextCompat.getColor(this, colorResId)
}

fun Context.hasAllPermissions(neededPermissions: List<String>): Boolean {
    // An empty list returns true. Otherwise the check stops at the first permission that is not
    // granted.
    return neededPermissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }
}

fun Context.preferences(): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(this)

/**
 * emits selfChange each time the content at the given uri changes;
 * the observer is unregistered when the subscription is cancelled
 */
fun Context.observeUri(
    uri: Uri,
    handler: Handler = Handler(Looper.getMainLooper()),
    deliverSelfNotifications: Boolean = false,
    notifyForDescendants: Boolean = false) = Observable.create<Boolean> { e ->
    val observer = object: ContentObserver(handler) {
        // Whether changes made by this observer are reported is decided by the caller's flag.
        override fun deliverSelfNotifications() = deliverSelfNotifications
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            e.onNext(selfChange)
        }
    }

    // The cancel action is set before registering, so disposing the subscription always
    // unregisters the observer. The stream never completes on its own.
    e.setCancellable { contentResolver.unregisterContentObserver(observer) }
    contentResolver.registerContentObserver(uri, notifyForDescendants, observer)
}
