/*
 * Builds the settings screen from a preference XML resource and keeps several entries in step with
 * stored values. onCreatePreferences binds the entries and fills the version summary. It also
 * wires the privacy policy link and the speech language change listener, then sends an ordered
 * broadcast asking a speech recognizer package for its languages. LanguagePreferencesReceiver
 * fills the speech language choices from the reply and sets a default if none was chosen.
 * createLanguageLabel turns language tags into the summaries shown.
 */
package com.jaldevex.voicedialer.feature.settings

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.feature.main.AppNavigator
import com.jaldevex.voicedialer.preferences.Prefs
import java.util.Locale

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * These fields are assigned in bindPreferences; reading any of them before onCreatePreferences
     * runs throws.
     */
    private lateinit var versionPreference: Preference
    private lateinit var appLanguagePreference: ListPreference
    private lateinit var speechLanguage: ListPreference
    private lateinit var privacyPolicyPreference: Preference
    private lateinit var countdownTimePreference: ListPreference

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.menu_settings)
        item?.let {
            item.setVisible(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass creates the preference list view, and the toolbar is looked up inside
        // that view.
        val root = super.onCreateView(inflater, container, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(root.findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true);
        (activity as AppCompatActivity).setTitle(R.string.menu_settings)
        setHasOptionsMenu(true)

        return root
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // Binding must come first, because every later step reads these fields.
        bindPreferences()

        versionPreference.summary = getVersionName()

        privacyPolicyPreference.setOnPreferenceClickListener {
            (activity as AppNavigator).showPrivacyPolicyScreen()
            true
        }

        // Returning false rejects the change, so the value "loading" is never stored and the
        // summary stays as it was.
        speechLanguage.setOnPreferenceChangeListener { preference, newValue ->
            when (newValue) {
                "loading" -> false
                else -> {
                    speechLanguage.summary = createLanguageLabel(newValue as String)
                    true
                }
            }
        }
        // This shows a label for an already stored value as soon as the screen opens, before any
        // broadcast reply arrives.
        speechLanguage.value?.let { value ->
            if (value != "loading") {
                speechLanguage.summary = createLanguageLabel(value)
            }
        }

        // Both stored values are copied in from Prefs each time the preferences are created.
        appLanguagePreference.value = Prefs.appLanguage
        countdownTimePreference.value = Prefs.dialDelayMillis

        // Ask the Google speech recognizer for its supported languages
        val detailsIntent = Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS).apply {
            setPackage("com.google.android.googlequicksearchbox")
        }
        // LanguagePreferencesReceiver is the final receiver of this ordered broadcast. It runs
        // after any matching receivers and reads the result extras they set. It starts with code
        // RESULT_OK and no extras.
        requireActivity().sendOrderedBroadcast(
            detailsIntent,
            null,
            LanguagePreferencesReceiver(),
            null,
            Activity.RESULT_OK,
            null,
            null
        )
    }

    private fun getVersionName(): String {
        return try {
            val pInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
            // Flags of 0 request no extra package details; only the version name is read.
            pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // When the package lookup fails, the summary shows a fixed version string instead.
            e.printStackTrace()
            "5.0.0"
        }
    }

    private fun bindPreferences() {
        // Every key must exist in the XML resource, or the non-null assertion throws during
        // creation.
        versionPreference = findPreference("key_version")!!
        appLanguagePreference = findPreference("key_language")!!
        speechLanguage = findPreference("key_speech_language")!!
        privacyPolicyPreference = findPreference("key_privacy_policy")!!
        countdownTimePreference = findPreference("key_countdown_time")!!
    }

    private inner class LanguagePreferencesReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Passing true makes the call return an empty bundle rather than null, so the key
            // checks below are always safe to run.
            val result = getResultExtras(true)

            if (result.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
                val languages = result.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)
                    ?: listOf()

                // A tag like "en-US" becomes a Locale. Display names follow the default locale,
                // and toLanguageTag gives back the tag in canonical form.
                val languageEntries = languages.map { Locale.forLanguageTag(it) }

                // Both arrays are mapped from the same list, so index i of entries always names
                // index i of entryValues.
                speechLanguage.entries = languageEntries.map{ it.displayName }.toTypedArray()
                speechLanguage.entryValues = languageEntries.map { it.toLanguageTag() }.toTypedArray()
            }

            if (result.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
                val languagePreference = result.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)

                languagePreference?.let { chosenLang ->
                    // Keep a language the user has already chosen
                    speechLanguage.value?.let { currentValue ->
                        return
                    }
                    speechLanguage.value = chosenLang
                    speechLanguage.summary = createLanguageLabel(chosenLang)
                }
            }
        }
    }

    /**
     * Names follow the default locale. For example, "en-US" in an English locale gives "English
     * (United States)", and a tag without a country, like "fr", gives "French".
     */
    fun createLanguageLabel(languageTag: String): String {
        // For example, "fr-CA" gives a French locale with country CA, so the label reads "French
        // (Canada)" in an English locale.
        val locale = forLanguageTag(languageTag)

        val language = uppercaseFirstLetter(locale.displayLanguage)
        // A tag with no region has an empty displayCountry, so no parentheses are added.
        val country = if (locale.displayCountry.isEmpty()) "" else " (${locale.displayCountry})"

        return "$language$country"
    }

    private fun forLanguageTag(languageTag: String): Locale {
        return Locale.forLanguageTag(languageTag)
    }

    private fun uppercaseFirstLetter(input: String?): String? {
        input ?: return null
        // Some locales give display names in lower case, such as "français", and this capitalises
        // the first letter to give "Français".
        if (input.length == 1) return input.substring(0, 1).uppercase(Locale.getDefault())
        return input.substring(0, 1).uppercase(Locale.getDefault()) + input.substring(1, input.length)
    }
}
