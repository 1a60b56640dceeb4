/*
 * Declares the app's stored settings as delegated properties, each bound to an explicit key, in
 * the SharedPreferences file named by kotprefName. The key_language key is the one
 * AppLanguageManager's listener watches.
 */
package com.jaldevex.voicedialer.preferences

import com.chibatching.kotpref.KotprefModel

import java.util.Locale

object Prefs : KotprefModel() {

    const val UNINITIALIZED_SPEECH_LANGUAGE: String = "loading"
    var speechLanguage by nullableStringPref(default = null, key = "key_speech_language")
    /**
     * The default is the device language captured when Prefs is first initialized.
     */
    var appLanguage: String by stringPref(Locale.getDefault().language, key = "key_language")
    var autorun: Boolean by booleanPref(false, key = "key_autorun")
    var callDefault by booleanPref(true, key = "key_call_default")
    /**
     * Milliseconds kept as a string, defaulting to 3000.
     */
    var dialDelayMillis: String by stringPref("3000", key = "key_countdown_time")
    var showContactsList by booleanPref(true, key = "key_show_contacts_list")
    var callsMade by intPref(0, key = "key_calls_made")

    var firstRun by booleanPref(true, key = "first_run")

    override val kotprefName: String
        get() = "com.jaldevex.voicedialer_preferences"
}
