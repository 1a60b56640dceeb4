/*
 * Drives MainActivity under Robolectric into SettingsFragment through its toolbar menu. It checks
 * that each preference writes through to Prefs, that the privacy policy page loads an address
 * chosen by the default locale's three-letter language, and that an app-language change restarts
 * the launch activity. Host resets Prefs before each test, and tearDown restores the default
 * locale and clears Prefs afterwards. Each helper that opens a screen or picks a list entry is
 * followed by Host.idle, so queued fragment transactions and dialogs settle before the assertions
 * read them.
 */
package com.jaldevex.voicedialer.feature.settings

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.jaldevex.voicedialer.Host
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.feature.main.MainActivity
import com.jaldevex.voicedialer.feature.privacypolicy.PrivacyPolicyFragment
import com.jaldevex.voicedialer.preferences.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** Jobs 11 (settings), 12 (privacy policy), 13 (app language) and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Captured before any test runs, so tearDown can put back the default locale that several
     * tests change.
     */
    private val locale = Locale.getDefault()
    /**
     * Base address the policy page is expected to load; the per-language pages add a three-letter
     * suffix to it.
     */
    private val policy = "https://policies.example/privacy-dialer-v1"

    @Before
    fun setUp() = Host.resetPrefs()

    /** Prefs keeps this test's file for later tests that don't reset it: leave it empty. */
    @After
    fun tearDown() {
        Locale.setDefault(locale)
        Prefs.clear()
    }

    @Test
    fun settingsItemOpensSettingsThatWriteThePrefs() {
        // The recognizer reports one tag twice. The expected entries list it once, and with
        // nothing stored the first reported tag becomes the choice.
        Host.recognizerLanguages("pl-PL", "en-US", "pl-PL", "fr")
        val settings = start().openSettings()
        val activity = settings.requireActivity()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Settings", toolbar.title)
        assertFalse(toolbar.menu.findItem(R.id.menu_settings).isVisible)
        // The list's container must begin at or below the toolbar's bottom edge, so the toolbar
        // does not cover the first preference.
        assertTrue((settings.listView.parent as View).top >= toolbar.bottom)
        assertEquals("1.0", settings.findPreference<Preference>("key_version")!!.summary)
        val speech = settings.findPreference<ListPreference>("key_speech_language")!!
        assertEquals(listOf("English (United States)", "Polish (Poland)", "French"), speech.entries.map { it.toString() })
        assertEquals("pl-PL", Prefs.speechLanguage)
        assertEquals("Polish (Poland)", speech.summary)

        settings.pick("key_speech_language", "French")
        settings.pick("key_countdown_time", "5 seconds")
        // The expected booleans further down follow the order of these keys.
        listOf("key_call_default", "key_autorun", "key_show_contacts_list")
            .forEach { settings.findPreference<Preference>(it)!!.performClick() }
        assertEquals("fr", Prefs.speechLanguage)
        assertEquals("French", speech.summary)
        // The countdown is stored as a millisecond string, so the 5 seconds entry becomes "5000".
        assertEquals("5000", Prefs.dialDelayMillis)
        assertEquals(listOf(false, true, false), listOf(Prefs.callDefault, Prefs.autorun, Prefs.showContactsList))
    }

    @Test
    fun privacyPolicyEntryOpensThePolicyPage() {
        val activity = start()
        activity.openSettings().findPreference<Preference>("key_privacy_policy")!!.performClick()
        Host.idle()
        val page = activity.shown() as PrivacyPolicyFragment
        assertEquals("Privacy policy", activity.title)
        val webView = page.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(policy, shadowOf(webView).lastLoadedUrl)
        // Robolectric's WebView takes no frame: its layout rule keeps it below the toolbar.
        assertEquals(R.id.toolbar, (webView.layoutParams as RelativeLayout.LayoutParams).getRule(RelativeLayout.BELOW))
        // The up button pops back to the settings screen that opened the page.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        Host.idle()
        assertTrue(activity.shown() is SettingsFragment)
    }

    @Test
    fun appLanguageAppliesAtStartAndAChangeRestartsTheLaunchActivity() {
        // Stored before the activity starts, so the language is applied at launch.
        Prefs.appLanguage = "fr"
        val activity = start()
        assertEquals("fr", activity.resources.configuration.locales[0].language)
        activity.openSettings().pick("key_language", "Polski")
        assertEquals("pl", Locale.getDefault().language)
        assertEquals("pl", activity.resources.configuration.locales[0].language)
        // The restart is looked up among activities started through the application. CLEAR_TASK
        // must be among its flags, and other flags may be set as well.
        val restart = shadowOf(Host.app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun languageLabelNamesLanguageAndCountryInTheDefaultLocale() {
        // createLanguageLabel is called on a fragment that is never attached.
        val settings = SettingsFragment()
        assertEquals("English (United States)", settings.createLanguageLabel("en-US"))
        assertEquals("French", settings.createLanguageLabel("fr"))
        // Once the default locale is Polish, both the language and the country are named in
        // Polish.
        Locale.setDefault(Locale("pl"))
        assertEquals("Polski (Polska)", settings.createLanguageLabel("pl-PL"))
    }

    @Test
    fun speechLanguageRefusesLoadingAndKeepsAStoredChoice() {
        val activity = start()
        val unanswered = activity.openSettings()
        // While the recognizer has not answered, the list offers a loading placeholder; picking it
        // stores nothing and leaves no summary.
        unanswered.pick("key_speech_language", "Loading…")
        assertNull(Prefs.speechLanguage)
        assertNull(unanswered.findPreference<Preference>("key_speech_language")!!.summary)

        shadowOf(activity).clickMenuItem(android.R.id.home)
        Host.idle()
        // Unlike in the first test, a stored choice is kept even though the recognizer reports
        // another tag first.
        Prefs.speechLanguage = "en-US"
        Host.recognizerLanguages("pl-PL", "en-US", "pl-PL")
        val answered = activity.openSettings()
        assertEquals("en-US", Prefs.speechLanguage)
        assertEquals("English (United States)", answered.findPreference<Preference>("key_speech_language")!!.summary)
    }

    @Test
    fun privacyPageFollowsTheThreeLetterLanguage() {
        val activity = start()
        // Polish and French get their own pages by three-letter code; German has none, so it falls
        // back to the base address.
        mapOf(Locale("pl") to "$policy-pol", Locale.FRANCE to "$policy-fra", Locale.GERMANY to policy).forEach { (language, url) ->
            Locale.setDefault(language)
            activity.showPrivacyPolicyScreen()
            Host.idle()
            assertEquals(url, shadowOf(activity.shown()!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun MainActivity.openSettings(): SettingsFragment {
        // Dispatches the options item as a tap on the settings menu entry would.
        shadowOf(this).clickMenuItem(R.id.menu_settings)
        Host.idle()
        return shown() as SettingsFragment
    }

    /** Opens the list preference's dialog and taps the entry. */
    private fun SettingsFragment.pick(key: String, entry: String) {
        findPreference<Preference>(key)!!.performClick()
        Host.idle()
        // The list preference's entries are shown in the latest AlertDialog.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Finds the entry's index by the adapter's item text. first throws if no entry matches, so
        // a wrong label fails the test.
        list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it).toString() == entry }, 0)
        Host.idle()
    }
}
