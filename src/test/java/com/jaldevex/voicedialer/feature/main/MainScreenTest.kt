/*
 * Drives MainActivity end to end: each test launches it, taps its views, answers the recognizer
 * through Host, then reads the visible state, the dialogs and the calls placed. The Rx computation
 * scheduler is a TestScheduler moved only by tick, and io work runs inline, so countdowns advance
 * exactly as far as a test ticks. host() gives every test a reset process lifecycle, an empty
 * contacts provider, a connected network and cleared prefs. close() destroys whichever activity is
 * current and resets the Rx hooks. The later tests reach the contacts finder, dialer and lifecycle
 * observer through the activity's component and check their rules directly.
 */
package com.jaldevex.voicedialer.feature.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaldevex.voicedialer.DialerApp
import com.jaldevex.voicedialer.Host
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.ContactMatch
import com.jaldevex.voicedialer.feature.Dialer
import com.jaldevex.voicedialer.feature.settings.autorun.AppLifecycleObserver
import com.jaldevex.voicedialer.preferences.Prefs
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The main screen's jobs, started from the launcher under DialerApp with the host's parts played,
 * then the rules they rest on. The Rx computation clock is driven by the test.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val clock = TestScheduler()
    /**
     * This is set only by launch, so close checks isInitialized. A second launch in the same test
     * replaces it, and close then ends the newer activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun host() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Resetting the process lifecycle before any launch lets each test see its own process
        // start again.
        Host.freshProcess()
        Host.contactsProvider()
        Host.network(true)
        Host.resetPrefs()
        // Prefs must first point at this test's file, which clear then empties, leaving every
        // preference at its default.
        Prefs.clear()
    }

    @After
    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        RxJavaPlugins.reset()
    }

    /**
     * Permissions and the recognizer are put in place before the build, because setup runs the
     * activity through create, start and resume in one call.
     */
    private fun launch(permissions: Boolean = true, recognizer: Boolean = true) {
        if (permissions) Host.grantPermissions()
        if (recognizer) Host.registerRecognizer()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        tick(0)
    }

    /** Moves the Rx clock on [seconds] and runs what is due on it and on the main looper. */
    private fun tick(seconds: Long) {
        // Each round runs what is due on the clock and then the main looper. Three rounds cover
        // work that hops from the clock to the looper and back at the same instant.
        Host.idle()
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        repeat(3) { clock.triggerActions(); Host.idle() }
    }

    /** Runs the main looper until [done] (work from the lifecycle observer's thread), at most 5 s. */
    private fun until(done: () -> Boolean) {
        // This polls up to 500 times with 10 ms sleeps, about 5 s, and returns at the first true.
        repeat(500) { Host.idle(); if (done()) return; Thread.sleep(10) }
        fail("timed out")
    }

    private fun view(id: Int): View = activity.findViewById(id)
    private fun tap(id: Int) { view(id).performClick(); tick(0) }
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    private fun info() = (view(R.id.main_info) as TextView).text.toString()
    /**
     * True only when some TextView in the latest dialog shows exactly this text.
     */
    private fun dialogShows(text: String) = texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(text)
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * peek leaves the request pending, so repeated checks see it. The result is true only for
     * request code 999 with the speech action, and false when nothing was started.
     */
    private fun recognizerAsked() = shadowOf(activity).peekNextStartedActivityForResult()
        ?.let { it.requestCode == 999 && it.intent.action == RecognizerIntent.ACTION_RECOGNIZE_SPEECH } == true

    /** Taps speak and answers the recognizer with [sentences]. */
    private fun say(vararg sentences: String) {
        tap(R.id.main_speak)
        answer(Activity.RESULT_OK, Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(*sentences)))
    }

    private fun answer(resultCode: Int, data: Intent? = null) {
        // The answer only makes sense while a recognizer request is pending.
        assertTrue(recognizerAsked())
        Host.recognize(controller, resultCode, data)
        tick(0)
    }

    /** Clicks the row of the shown chooser that holds [number]. */
    private fun choose(number: String) {
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // A measure spec of 0 is UNSPECIFIED, so the list sizes to its content. The layout then
        // creates the child rows searched below, and first fails if no row shows the number.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.number).text == number }.performClick()
        tick(0)
    }

    @Test
    fun startAsksForPermissionsThenListens() {
        launch(permissions = false)
        val app = activity.application as DialerApp
        // One launch counts as one app start in the rating preferences.
        assertEquals(1L, app.getSharedPreferences("rate_dialog", 0).getLong("app_starts", 0))
        assertTrue(Timber.forest().any { it is DialerApp.CrashlyticsTree })
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainFragment)
        val request = shadowOf(activity).lastRequestedPermission
        // Contacts and call permissions are requested together, in this order.
        assertEquals(listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())

        // Robolectric answers permission checks from its granted set, so permissions are granted
        // there before the result callback is delivered.
        Host.grantPermissions()
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(2) { PackageManager.PERMISSION_GRANTED })
        tick(0)
        tap(R.id.main_speak)
        assertTrue(recognizerAsked())
    }

    @Test
    fun voiceDialContactCountsDownOrCancels() {
        Host.addContact("Ann Smith", "555 123 456")
        Host.addContact("Bob Brown", "555 987 654")
        launch()
        say("call Ann Smith")
        // The default delay counts down from 3 seconds. Cancelling, then waiting 5 s, places no
        // call and brings back the speak button.
        assertEquals("Calling Ann Smith in 3 seconds", info())
        tap(R.id.main_cancel)
        tick(5)
        assertTrue(shown(R.id.main_speak))
        assertEquals(emptyList<String>(), Host.placedCalls())
        // Asked again, the app is hidden and shown before the answer: the last answer is not reused.
        tap(R.id.main_speak)
        Host.leaveAndReturn(controller)
        // Five seconds after returning, progress still shows and no call is placed, so the answer
        // given before the cancel is not used again.
        tick(5)
        assertTrue(shown(R.id.main_progress))
        answer(Activity.RESULT_CANCELED)

        say("call Ann Smith")
        tick(2)
        // Two ticks take the countdown from 3 to 1; one more places the call.
        assertEquals("Calling Ann Smith in 1 seconds", info())
        assertEquals(emptyList<String>(), Host.placedCalls())
        tick(1)
        assertEquals(listOf("555 123 456"), Host.placedCalls())
        // The contacts change during the call (a sync): the lookup is not run again, no second call.
        Host.addContact("Carol White", "555 222 333")
        tick(4)
        assertEquals(emptyList<String>(), Host.placedCalls())
    }

    @Test
    fun voiceDialNumberAtOnce() {
        launch()
        say("555 12 34")
        assertEquals(listOf("555 12 34"), Host.placedCalls())
    }

    @Test
    fun choosersOrDefaultNumber() {
        Host.addContact("Ann Smith", "555 123 456")
        Host.addContact("Ann Brown", "555 987 654")
        Host.addContact("Bob Two", "555 000 111", "555 000 222", primary = true)
        Host.addContact("Carol Two", "555 222 333", "555 222 444")
        launch()
        say("Ann")
        // A name word shared by two contacts shows the contact chooser; picking a number there
        // calls it.
        assertTrue(dialogShows("Select a contact"))
        choose("555 987 654")
        assertEquals(listOf("555 987 654"), Host.placedCalls())
        // Leaving and returning ends the call state, so the next say starts from the speak button.
        Host.leaveAndReturn(controller)

        say("call Carol Two")
        // One contact with two numbers and no primary shows the number chooser.
        choose("555 222 444")
        assertEquals(listOf("555 222 444"), Host.placedCalls())
        Host.leaveAndReturn(controller)

        say("Bob Two")
        // With callDefault at its default, the primary number is dialed after the 3-second
        // countdown.
        tick(3)
        assertEquals(listOf("555 000 111"), Host.placedCalls())
        Host.leaveAndReturn(controller)

        Prefs.callDefault = false
        say("Bob Two")
        // With callDefault off, the chooser is shown instead; cancelling it returns to speak and
        // places no call.
        ShadowDialog.getLatestDialog().cancel()
        tick(0)
        assertTrue(shown(R.id.main_speak))
        assertEquals(emptyList<String>(), Host.placedCalls())
    }

    @Test
    fun notFoundAndErrorsShowTheirStates() {
        launch(recognizer = false)
        tap(R.id.main_speak)
        // With no activity handling the speech intent, tapping speak shows the not-installed
        // dialog instead of asking.
        assertTrue(dialogShows(activity.getString(R.string.voice_not_installed_content)))
        controller.pause().stop().destroy()

        Host.addContact("Ann Smith", "555 123 456")
        launch()
        say("call Zed", "called")
        assertTrue(shown(R.id.main_speakAgain))
        // When no sentence matches, the info text lists every sentence, joined by ", ".
        assertEquals("No contact in your list matches: call Zed, called", info())
        tap(R.id.main_speakAgain)
        answer(Activity.RESULT_CANCELED)
        assertTrue(shown(R.id.main_speak))
        tap(R.id.main_speak)
        answer(RecognizerIntent.RESULT_AUDIO_ERROR)
        assertTrue(shown(R.id.main_speakAgain))
        // A recognizer error offers speak again but hides the text container.
        assertFalse(shown(R.id.main_textContainer))
        Host.network(false)
        tap(R.id.main_speak)
        // Offline, tapping speak never starts the recognizer and shows the not-connected dialog.
        assertFalse(recognizerAsked())
        assertTrue(dialogShows(activity.getString(R.string.error_not_connected_title)))
    }

    @Test
    fun callEndRestoresScreenThenInterstitial() {
        Prefs.callsMade = 6
        launch()
        say("555 12 34")
        assertTrue(shown(R.id.main_progress))
        Host.leaveAndReturn(controller)
        assertTrue(shown(R.id.main_speak))
        tap(R.id.main_speak)
        assertFalse(recognizerAsked())
        // After the call ends, speak shows the interstitial instead of the recognizer. callsMade
        // returns to 0 and firstRun becomes false.
        assertTrue(dialogShows("Ad"))
        assertEquals(0 to false, Prefs.callsMade to Prefs.firstRun)
    }

    @Test
    fun autorunListensWhenAppComesToForeground() {
        Prefs.autorun = true
        launch()
        // The listen request comes from work on the lifecycle observer's thread, so plain ticks
        // cannot wait for it.
        until { recognizerAsked() }
    }

    @Test
    fun contactsFinderRanksWholeNameThenMostWordsThenOneWord() {
        Host.addContact("Ann Smith", "555 1")
        Host.addContact("Ann Lee Smith", "555 2")
        Host.addContact("John Smith", "555 3")
        launch()
        fun find(vararg sentences: String) = activity.component.contactsFinder().findContact(sentences.toList())
            .blockingFirst().let { it.javaClass.simpleName to ((it as? ContactMatch)?.contacts?.map { c -> c.displayName }?.toSet() ?: emptySet()) }
        // Case and the trailing "?" do not prevent a whole-name match, and a sentence holding a
        // whole name wins over the other sentences.
        assertEquals("SentenceMatch" to setOf("Ann Smith"), find("call ANN Smith?"))
        assertEquals("SentenceMatch" to setOf("Ann Smith"), find("John", "Ann Smith", "John Smith"))
        // The contact sharing two words with a sentence wins over the ones sharing only one.
        assertEquals("MultipleWordsMatch" to setOf("Ann Lee Smith"), find("Smith", "Ann Lee"))
        assertEquals("SingleWordMatch" to setOf("Ann Smith", "Ann Lee Smith", "John Smith"), find("Smith please"))
        // Only the earliest sentence with a match counts: "John" comes before "Ann", so the Ann
        // contacts are left out.
        assertEquals("SingleWordMatch" to setOf("John Smith"), find("Zed", "John", "Ann"))
        assertEquals("NoMatch" to emptySet<String>(), find("nobody here"))
    }

    @Test
    fun dialerTellsNumbersAndCountsDownWholeSeconds() {
        launch()
        val dialer = activity.component.dialer()
        // Digits grouped by spaces or hyphens count as a number; a plus sign or a word does not.
        assertTrue(dialer.isPhoneNumber("555 12 34") && dialer.isPhoneNumber("555-12-34"))
        assertFalse(dialer.isPhoneNumber("+48 555 12 34") || dialer.isPhoneNumber("call 555"))
        fun states(delayMillis: String): List<String> {
            Prefs.dialDelayMillis = delayMillis
            val states = dialer.contactRecognitionDial("555", "Ann").test()
            tick(3)
            return states.values().map { (it as? Dialer.CallState.Countdown)?.secondsTillCall?.toString() ?: it.javaClass.simpleName }
        }
        // 2500 ms counts 2 and 1 in whole seconds, then calls. 900 ms has no whole second, so it
        // calls at once. Each run dials "555".
        assertEquals(listOf("2", "1", "Calling"), states("2500"))
        assertEquals(listOf("Calling"), states("900"))
        assertEquals(listOf("555", "555"), Host.placedCalls())
    }

    @Test
    fun interstitialOnlyAfterEnoughCalls() {
        launch()
        fun speakShowsAd(firstRun: Boolean, callsMade: Int): Boolean {
            Prefs.firstRun = firstRun
            Prefs.callsMade = callsMade
            tap(R.id.main_speak)
            // When no ad shows, the recognizer was asked, and cancelling it returns the screen to
            // speak for the next case.
            return !recognizerAsked().also { if (it) answer(Activity.RESULT_CANCELED) }
        }
        // A first run shows no ad even after 6 calls. Otherwise 2 calls show none and 3 calls do.
        assertFalse(speakShowsAd(firstRun = true, callsMade = 6))
        assertFalse(speakShowsAd(firstRun = false, callsMade = 2))
        assertTrue(speakShowsAd(firstRun = false, callsMade = 3))
    }

    @Test
    fun processStartAfterDialIsCallEndOtherwiseStarted() {
        launch(permissions = false)
        val observer = activity.component.appLifecycleObserver()
        val callEnded = observer.callEnded.test()
        // Launching counts as a process start, which the observer caches as STARTED.
        assertEquals(AppLifecycleObserver.Event.STARTED, observer.cache.poll())
        val call = activity.component.dialer().dial("555").test()
        Host.leaveAndReturn(controller)
        assertTrue(call.values().last() is Dialer.CallState.CallEnded)
        // A return after a dial ends the call and caches no STARTED. A return without a dial
        // caches STARTED again. Over both returns, callEnded emits exactly once.
        assertNull(observer.cache.peek())
        Host.leaveAndReturn(controller)
        assertEquals(AppLifecycleObserver.Event.STARTED, observer.cache.poll())
        assertEquals(1, callEnded.valueCount())
    }
}
