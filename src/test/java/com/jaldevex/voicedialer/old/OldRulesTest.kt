/*
 * Checks the rules the older screens rest on by calling each class directly. It covers Dialer's
 * exact and loose matching over contacts inserted through Host, the numbers a Contact picks, how
 * SimpleContact flattens contacts into list items, and how IntentSpeechRecognizer builds its
 * request and maps each activity result to a listener call. A set-up CallActivity serves as the
 * context, and each listener appends to one list, so a single assertion checks both content and
 * order.
 */
package com.jaldevex.voicedialer.old

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
import com.jaldevex.voicedialer.CallActivity
import com.jaldevex.voicedialer.Host
import com.jaldevex.voicedialer.contact.Contact
import com.jaldevex.voicedialer.contact.Dialer
import com.jaldevex.voicedialer.contact.Number
import com.jaldevex.voicedialer.contact.SimpleContact
import com.jaldevex.voicedialer.speech.IntentSpeechRecognizer
import com.jaldevex.voicedialer.speech.SpeechRecognizerListener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the older screens rest on: contact matching, number choice, list items, recognizer results. */
@RunWith(RobolectricTestRunner::class)
class OldRulesTest {

    private fun activity(): Activity = Robolectric.buildActivity(CallActivity::class.java).setup().get()

    /**
     * Renders a contact as its name followed by its number list, for example "name [555 1]".
     */
    private fun Contact.text() = "$name ${numbers.map { it.number }}"

    @Test
    fun dialerMatchesWholeNamesFirstAndSubstringsAcrossAllResults() {
        Host.contactsProvider()
        Host.addContact("Ann Smith", "555 1")
        Host.addContact("Dan")
        Host.addContact("Will Smithers", "555 2", "555-3")
        Host.addContact("Pat O'Brien", "555 4")
        val dialer = Dialer(activity())
        val found = mutableListOf<String>()
        val exact = object : Dialer.ExactListener {
            override fun onExactMatchFound(contacts: List<Contact>) { found += contacts.map { it.text() } }
            override fun onNoExactMatchFound(voiceResults: List<String>) { found += "no exact $voiceResults" }
        }
        val loose = object : Dialer.LooseListener {
            override fun onLooseMatchFound(contacts: List<Contact>) { found += contacts.map { it.text() } }
            override fun onNoLooseMatchFound(voiceResults: List<String>) { found += "no loose $voiceResults" }
        }
        // Exact matching ignores case and reports the first result that names a whole contact,
        // keeping the spoken casing. A one-word part, the contact without numbers and a later
        // whole-name match are not reported.
        dialer.tryToFindExact(listOf("dan", "will", "ANN SMITH", "will smithers"), exact)
        // When no result names a whole contact, the listener gets the spoken results back.
        dialer.tryToFindExact(listOf("smith", "dan"), exact)
        // Loose matching collects every contact whose name contains any of the results, ignoring
        // case, and reports the stored names in the order they were added.
        dialer.tryToFindLoose(listOf("smith", "o'brien"), loose)
        // The contact added without numbers is not matched, so these results find nothing.
        dialer.tryToFindLoose(listOf("dan", "zed"), loose)
        assertEquals(listOf("ANN SMITH [555 1]", "no exact [smith, dan]",
            "Ann Smith [555 1]", "Will Smithers [555 2, 555-3]", "Pat O'Brien [555 4]", "no loose [dan, zed]"), found)
    }

    @Test
    fun contactChoosesItsMostFrequentAndLastContactedNumbers() {
        // Numbers 2 and 3 tie on both compared values, and the earlier one wins even though the
        // third is the one flagged true.
        val numbers = listOf(Number("1", false, 300, 2), Number("2", false, 1L shl 40, 5), Number("3", true, 1L shl 40, 5))
        val contact = Contact("7", "Ann", numbers)
        assertEquals("2", contact.mostFrequentNumber)
        assertEquals("2", contact.lastTimeContactedNumber)
        // 2^33 lies beyond Int range, so it wins only when the times are compared as Long;
        // truncated to Int it would become 0 and lose to 1.
        assertEquals("1", Contact("7", "Ann", listOf(Number("1", false, 1L shl 33, 0), Number("2", false, 1, 0))).lastTimeContactedNumber)
        // The list keeps the order it was given.
        assertEquals(listOf("1", "2", "3"), contact.numbers.map { it.number })
        // A contact with no numbers, or one built without arguments, yields null.
        assertNull(Contact("8", "Dan", emptyList()).mostFrequentNumber)
        assertNull(Contact().lastTimeContactedNumber)
    }

    @Test
    fun simpleContactsListEachNumberOfEachContactInOrder() {
        val items = SimpleContact.fromContacts(listOf(
            Contact("Ann", listOf(Number("1"), Number("2"))), Contact("Dan", emptyList()), Contact("Bob", listOf(Number("3")))))
        // There is one item per number, in contact order; a contact without numbers adds none.
        assertArrayEquals(arrayOf("Ann 1", "Ann 2", "Bob 3"), SimpleContact.toStringItems(items))
        assertEquals(listOf("1", "2", "3"), items.map { it.number })
    }

    @Test
    fun recognizerAsksWithTheSpeechLanguageAndReportsEachKindOfResult() {
        val activity = activity()
        val heard = mutableListOf<String>()
        val recognizer = IntentSpeechRecognizer()
        recognizer.setListener(object : SpeechRecognizerListener {
            override fun onLoadingSpeechRecognition() {}
            override fun onListening() {}
            override fun onRecognizing() {}
            override fun onRecognized(result: List<String>) { heard += result.toString() }
            override fun onCancelled() { heard += "cancelled" }
            override fun onError(error: Int) { heard += "error $error" }
        })
        // The request made offline is expected to start nothing and to report error 103.
        Host.network(false)
        recognizer.requestSpeechRecognition(activity)
        Host.network(true)
        // With the loading placeholder stored, the request carries no language extra; with pl-PL
        // stored, it carries that tag.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("key_speech_language", "loading").commit()
        recognizer.requestSpeechRecognition(activity)
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("key_speech_language", "pl-PL").commit()
        recognizer.requestSpeechRecognition(activity)
        // Drains every intent started for a result; the sequence ends at the first null.
        val asked = generateSequence { shadowOf(activity).nextStartedActivityForResult }.toList()
        assertEquals(listOf(999, 999), asked.map { it.requestCode })
        assertEquals(setOf(null, "pl-PL"), asked.map { it.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE) }.toSet())
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked[0].intent.action)

        fun results(vararg s: String) = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(*s))
        // A result for another request code is ignored and reports nothing.
        recognizer.onActivityResult(444, Activity.RESULT_OK, results("ignored"))
        recognizer.onActivityResult(999, Activity.RESULT_OK, results("ann", "anne"))
        // An empty result list, missing data or any code other than OK and CANCELED each report
        // error 102; CANCELED reports cancelled.
        recognizer.onActivityResult(999, Activity.RESULT_OK, results())
        recognizer.onActivityResult(999, Activity.RESULT_OK, null)
        recognizer.onActivityResult(999, Activity.RESULT_CANCELED, null)
        recognizer.onActivityResult(999, Activity.RESULT_FIRST_USER, results("x"))
        assertEquals(listOf("error 103", "[ann, anne]", "error 102", "error 102", "cancelled", "error 102"), heard)
    }
}
