/*
 * Emits the string stored under one preference key each time that key changes. The listener is
 * registered at construction and pushes new values into a BehaviorSubject, so subscribers receive
 * the latest change. Disposing a subscription to value unregisters the listener.
 */
package com.jaldevex.voicedialer.core

import android.content.Context
import android.content.SharedPreferences
import com.jaldevex.voicedialer.util.preferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ObservablePreference(
    private val preferenceKey: String,
    private val context: Context
) {
    /**
     * Has no starting value, so nothing is emitted until the first change after construction.
     */
    private val subject = BehaviorSubject.create<String>()
    private val listener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            if (key == preferenceKey) {
                // getString returns the default given here when the key holds no value.
                subject.onNext(preferences.getString(preferenceKey, "")!!)
            }
        }

    val value: Observable<String> = subject.doOnDispose {
        context.preferences().unregisterOnSharedPreferenceChangeListener(listener)
    }

    init {
        context.preferences().registerOnSharedPreferenceChangeListener(listener)
    }
}
