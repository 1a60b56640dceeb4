/*
 * Robolectric tests for the preference-based settings screen, the privacy policy page and the call
 * screen. They check the effects on MainActivity's views, the intents caught by the shadows, the
 * policy WebView's URL and the default Locale. Preferences written here feed later screens in the
 * same test. The language test changes the JVM default Locale, and restoreLocale puts it back
 * after every test.
 */
package com.jaldevex.voicedialer.old

import android.content.Intent
import android.os.Looper
import android.preference.ListPreference
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.jaldevex.DeprecatedSettingsActivity
import com.jaldevex.voicedialer.CallActivity
import com.jaldevex.voicedialer.Host
import com.jaldevex.voicedialer.MainActivity
import com.jaldevex.voicedialer.PrivacyPolicyActivity
import com.jaldevex.voicedialer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

/** The older settings, privacy policy and call screens (jobs 20 to 22) and the language listener. */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {
    /**
     * JUnit makes a new instance for each test, so this holds the locale each test starts with.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun settings() = Robolectric.buildActivity(DeprecatedSettingsActivity::class.java).setup().get()
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(Host.app)

    private fun policyUrl(language: String?): String? {
        // A null language leaves the stored one alone. commit() writes synchronously, so the value
        // is in place before the activity below is created.
        language?.let { prefs().edit().putString("key_language", it).commit() }
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        return shadowOf(activity.findViewById<WebView>(R.id.privacy_policy_webView)).lastLoadedUrl
    }

    @Test
    fun settingsMenuOpensTheOldSettingsWhichRuleTheMainScreenAndOpenThePolicy() {
        Host.contactsProvider()
        Host.addContact("Ann Smith", "555 123 456")
        Host.grantPermissions()
        Host.network(true)
        Host.registerRecognizer()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_settings))
        // Robolectric only records the intent, so the settings screen is built separately while
        // main stays alive.
        assertEquals(DeprecatedSettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val settings = settings()

        val list = settings.findPreference("key_show_contacts_list") as SwitchPreference
        // Flipping the live preference changes the running MainActivity at once: off hides the
        // tabs and the pager, and on shows the tabs again.
        list.isChecked = false
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_tabs).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_pager).visibility)
        list.isChecked = true
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_tabs).visibility)

        (settings.findPreference("key_countdown_time") as ListPreference).value = "1000"
        // With the countdown set to "1000", idling the main looper for 1000 ms after the name is
        // spoken is enough for the single matching number to be dialled.
        main.findViewById<View>(R.id.main_speak).performClick()
        Host.idle()
        Host.speak(main, "ann smith")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(listOf("555 123 456"), Host.placedCalls())

        shadowOf(settings.findPreference("key_privacy_policy")).click()
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun languageChangeRestartsTheLaunchActivityOnlyForANewLanguage() {
        val settings = settings()
        (settings.findPreference("key_autorun") as SwitchPreference).isChecked = true
        (settings.findPreference("key_language") as ListPreference).value = Locale.getDefault().language
        // Picking the current language starts nothing. This needs the default language not to be
        // "pl", or the next pick would change nothing.
        assertNull(shadowOf(settings).nextStartedActivity)

        (settings.findPreference("key_language") as ListPreference).value = "pl"
        val restart = shadowOf(settings).nextStartedActivity
        // The restart targets the feature.main MainActivity, not the one imported above, and
        // carries FLAG_ACTIVITY_CLEAR_TASK. The default Locale switches to "pl" as well.
        assertEquals(com.jaldevex.voicedialer.feature.main.MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("pl", Locale.getDefault().language)
    }

    @Test
    fun privacyPolicyShowsThePageForTheLanguageAndUpGoesBack() {
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // Robolectric gives each test fresh preferences, so with no language stored the page
        // without a suffix loads.
        assertEquals("https://policies.example/privacy-dialer-v1", shadowOf(activity.findViewById<WebView>(R.id.privacy_policy_webView)).lastLoadedUrl)
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)

        // Traced: "pl" gives the -pol page, "fr" gives the -fra page, and "de" gives the plain
        // page, the same as with no language stored.
        assertEquals("https://policies.example/privacy-dialer-v1-pol", policyUrl("pl"))
        assertEquals("https://policies.example/privacy-dialer-v1-fra", policyUrl("fr"))
        assertEquals("https://policies.example/privacy-dialer-v1", policyUrl("de"))
    }

    @Test
    fun callActivityStartsAndShowsNothing() {
        val activity = Robolectric.buildActivity(CallActivity::class.java).setup().get()
        // No content view is set, so the content frame stays empty, yet the activity keeps
        // running.
        assertEquals(0, activity.findViewById<ViewGroup>(android.R.id.content).childCount)
        assertFalse(activity.isFinishing)
    }
}
