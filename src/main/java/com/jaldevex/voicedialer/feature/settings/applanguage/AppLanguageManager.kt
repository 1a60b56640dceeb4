/*
 * Keeps an activity's resources in the language stored in Prefs.appLanguage. The activity calls
 * beforeOnCreate to apply a stored language that differs from the default locale, and pairs
 * register with unregister to follow changes. When the key_language preference changes to a value
 * other than the one read at construction, the new locale is applied and the app is relaunched.
 */
package com.jaldevex.voicedialer.feature.settings.applanguage

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatActivity

import com.jaldevex.voicedialer.preferences.Prefs
import com.jaldevex.voicedialer.util.preferences

import java.util.Locale

class AppLanguageManager(val activity: AppCompatActivity) {

    /**
     * Read once at construction; the listener compares later stored values against it.
     */
    private var currentLanguage = Prefs.appLanguage

    fun beforeOnCreate() {
        val deviceLanguage = Locale.getDefault().language
        val requestedLanguage = Locale(currentLanguage).language

        // Both codes pass through Locale before comparing, so device en with stored de differs and
        // applyLanguage runs.
        if (deviceLanguage == requestedLanguage) return

        applyLanguage()
    }

    fun register() {
        activity.preferences().registerOnSharedPreferenceChangeListener(languagePreferenceListener)
    }

    fun unregister() {
        activity.preferences()
            .unregisterOnSharedPreferenceChangeListener(languagePreferenceListener)
    }

    private val languagePreferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        val isCorrectKey = key == "key_language"
        val hasLanguageChanged = Prefs.appLanguage != currentLanguage
        if (isCorrectKey && hasLanguageChanged) {
            applyLanguage()
            restartApplication()
        }
    }

    private fun applyLanguage() {
        val requestedLanguage = Prefs.appLanguage
        val locale = Locale(requestedLanguage)
        Locale.setDefault(locale)

        val config = Configuration()
        config.setLocale(locale)
        val resources = activity.resources
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    private fun restartApplication() {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: throw IllegalStateException(
            "Launch activity not found for app"
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}
