/*
 * Drives the older MainActivity through a Robolectric controller. start grants permissions and
 * registers a recognizer via Host before setup; say taps the speak button and hands spoken
 * sentences to the activity; advance moves the main looper's clock to run the call countdown.
 * returnFromCall plays out leaving for a call and coming back with its result, and rowViews polls
 * until background number lookups have filled the tab rows. Assertions read the info text, the
 * latest MaterialDialog, the shown dialogs and the calls Host records.
 */
package com.jaldevex.voicedialer.old

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.ContactsContract
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.jaldevex.voicedialer.FrequentContactsAdapter
import com.jaldevex.voicedialer.Host
import com.jaldevex.voicedialer.MainActivity
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.RecentContactsAdapter
import com.jaldevex.voicedialer.contact.ContactsUtils
import com.jaldevex.voicedialer.custom.RateDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** The older main screen (jobs 16 to 19): voice dialling, its tabs, after-call prompts, permissions. */
@RunWith(RobolectricTestRunner::class)
class OldMainActivityTest {
    /**
     * Set only by start, so each test must call start before it touches activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun host() {
        // Each test begins with a contacts provider and a connected network; single tests add
        // contacts or switch the network off.
        Host.contactsProvider()
        Host.network(true)
    }

    private fun start(grant: Boolean = true, recognizer: Boolean = true) {
        // Granting before setup means the activity starts without asking; the permission test
        // passes false so it can see the requests.
        if (grant) Host.grantPermissions()
        if (recognizer) Host.registerRecognizer()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.idle()
    }

    private fun view(id: Int): View = activity.findViewById(id)
    private fun click(id: Int) = view(id).performClick().also { Host.idle() }
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    private fun info() = (view(R.id.main_info) as TextView).text.toString()
    /**
     * The screen counts as idle when the speak button shows and the text container is hidden.
     */
    private fun idleState() = shown(R.id.main_speak) && !shown(R.id.main_textContainer)
    /**
     * idleFor moves the main looper's clock forward and runs each task that falls due, which
     * drives the countdown without real waiting.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog
    private fun items() = dialog().items!!.map { it.toString() }
    private fun content() = dialog().contentView!!.text.toString()
    private fun title() = dialog().titleView!!.text.toString()
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(activity)

    private fun say(vararg sentences: String) {
        click(R.id.main_speak)
        Host.speak(activity, *sentences)
    }

    private fun pick(index: Int) {
        // The index counts the dialog list's child views, which are only the rows laid out.
        dialog().recyclerView.getChildAt(index).performClick()
        Host.idle()
    }

    /** The call ends: the screen comes back and gets the call's result (request 444). */
    private fun returnFromCall() {
        // pause, stop and restart stand for leaving to the call and coming back. The result is
        // delivered before resume, since Android calls onActivityResult before onResume.
        controller.pause().stop().restart()
        val call = shadowOf(activity).nextStartedActivityForResult
        assertEquals(444, call.requestCode)
        shadowOf(activity).receiveResult(call.intent, Activity.RESULT_CANCELED, null)
        controller.resume()
        Host.idle()
    }

    /** A tab's rows, once the numbers resolved off the UI thread are shown. */
    private fun rowViews(adapter: Class<*>): List<View> {
        val pager = view(R.id.main_pager) as ViewGroup
        // The pager holds two lists. single picks the one whose adapter has exactly this class,
        // and throws if none or both match.
        val list = (0..1).map { pager.getChildAt(it) as RecyclerView }.single { it.adapter!!.javaClass == adapter }
        // Up to 500 tries of a 10 ms sleep plus 20 ms of looper time, roughly 5 s of real time,
        // before the rows count as missing.
        repeat(500) {
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            // The rows are ready once every adapter item has a row and no row's number text is
            // still empty.
            if (rows.size == list.adapter!!.itemCount && rows.none { text(it, R.id.item_frequent_number).isEmpty() }) return rows
            // The sleep gives the lookup thread time to finish; advancing then runs the results it
            // posted to the UI thread.
            Thread.sleep(10)
            advance(20)
        }
        throw AssertionError("rows not shown")
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun rows(adapter: Class<*>) = rowViews(adapter).map { text(it, R.id.item_frequent_name) + " " + text(it, R.id.item_frequent_number) }
    private fun tapRow(adapter: Class<*>, name: String) = rowViews(adapter).single { text(it, R.id.item_frequent_name) == name }.performClick()

    /**
     * Counts shown dialogs whose class is exactly Dialog, which these tests take as the
     * interstitial; any subclass is left out.
     */
    private fun adsShown() = ShadowDialog.getShownDialogs().count { it.javaClass == Dialog::class.java }

    @Test
    fun spokenNameCountsDownAndCalls() {
        Host.addContact("Ann Smith", "555 123 456")
        start()
        say("ann smith")
        assertTrue(shown(R.id.main_cancel))
        // The default countdown is three seconds. After 2000 ms of it the text reads 1, and the
        // call goes out only once the full 3000 ms have passed.
        assertEquals("Calling ann smith in 3 seconds", info())
        advance(2000)
        assertEquals("Calling ann smith in 1 seconds", info())
        assertEquals(emptyList<String>(), Host.placedCalls())
        advance(1000)
        assertEquals(listOf("555 123 456"), Host.placedCalls())
        returnFromCall()
        assertTrue(idleState())
    }

    @Test
    fun spokenNumberFollowsTheCountdownSettingAndCancelOrBackStopsIt() {
        Host.addContact("Ann Smith", "555 123 456")
        start()
        // Committed synchronously, so the countdown setting is in place before the next
        // recognition.
        prefs().edit().putString("key_countdown_time", "5000").commit()
        // The dialled text drops the space but keeps the dash, so 555-12 34 becomes 555-1234.
        say("555-12 34")
        assertEquals("Calling 555-1234 in 5 seconds", info())
        advance(4900)
        assertEquals(emptyList<String>(), Host.placedCalls())
        advance(100)
        assertEquals(listOf("555-1234"), Host.placedCalls())
        returnFromCall()

        say("ann smith")
        click(R.id.main_cancel)
        assertTrue(idleState())
        say("ann smith")
        activity.onBackPressed()
        assertTrue(idleState())
        // Running 6000 ms past both stops shows that neither countdown survived.
        advance(6000)
        assertEquals(emptyList<String>(), Host.placedCalls())
    }

    @Test
    fun exactMatchOfSeveralNumbersOffersThemOrCallsThePrimaryWithCallDefault() {
        // The first contact has two numbers and no primary. The second contact's second number is
        // primary, and the call-default setting picks it.
        Host.addContact("Bob Brown", "555 987 654", "555 000 111")
        val cid = Host.addContact("Cid Roe", "555 111")
        Host.addPhone(cid, "555 222", primary = true)
        start()
        say("bob brown")
        assertEquals("Select a number", title())
        assertEquals(listOf("555 987 654", "555 000 111"), items())
        pick(1)
        assertEquals(listOf("555 000 111"), Host.placedCalls())
        returnFromCall()

        prefs().edit().putBoolean("key_call_default", true).commit()
        // The preference changes between a pause and a resume, before the next recognition.
        controller.pause().resume()
        say("cid roe")
        assertEquals("Calling cid roe in 3 seconds", info())
        advance(3000)
        assertEquals(listOf("555 222"), Host.placedCalls())
        returnFromCall()

        // With call-default on, a contact without a primary number still gets the number list;
        // cancelling it places nothing.
        say("bob brown")
        dialog().cancel()
        Host.idle()
        assertTrue(idleState())
        assertEquals(emptyList<String>(), Host.placedCalls())
    }

    @Test
    fun looseMatchAsksToConfirmOrChoose() {
        Host.addContact("Ann Smith", "555 123 456")
        Host.addContact("Bob Brown", "555 987 654", "555 000 111")
        Host.addContact("Will Smithers", "555 333")
        start()
        // One loose match with one number asks for confirmation, showing the name and the number.
        say("ann")
        assertEquals("Ann Smith 555 123 456", content())
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(listOf("555 123 456"), Host.placedCalls())
        returnFromCall()

        say("brow")
        assertEquals(listOf("555 987 654", "555 000 111"), items())
        dialog().cancel()
        Host.idle()
        assertTrue(idleState())

        // A substring shared by two contacts lists each contact with its number, so pick(1) calls
        // the second.
        say("smith")
        assertEquals("Select a contact", title())
        assertEquals(listOf("Ann Smith 555 123 456", "Will Smithers 555 333"), items())
        pick(1)
        assertEquals(listOf("555 333"), Host.placedCalls())
    }

    @Test
    fun nothingFoundOffersSpeakingAgainAndErrorsShowTheirDialogs() {
        start(recognizer = false)
        // checkActivities(true) makes starting an activity that nothing resolves fail, so the
        // missing recognizer shows; it is turned off again right after.
        shadowOf(activity.application).checkActivities(true)
        click(R.id.main_speak)
        shadowOf(activity.application).checkActivities(false)
        assertEquals("No speech recognizer is installed. Open the store to install one?", content())
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://market.android.com/details?id=com.google.android.googlequicksearchbox", store.dataString)
        activity.onBackPressed()

        Host.registerRecognizer()
        // Two results with no match are listed in the info text, joined by a comma.
        say("zed", "zedd")
        assertTrue(shown(R.id.main_speakAgain))
        assertEquals("No contact in your list matches: zed, zedd", info())
        // Speaking again shows progress, and a cancelled recognition result leads back to idle.
        click(R.id.main_speakAgain)
        assertTrue(shown(R.id.main_progress))
        Host.answer(activity, Activity.RESULT_CANCELED, null)
        assertTrue(idleState())
        say("zed")
        activity.onBackPressed()
        assertTrue(idleState())

        // With no network, tapping speak shows the connection dialog instead of listening.
        Host.network(false)
        click(R.id.main_speak)
        assertEquals("No connection", title())
        dialog().dismiss()
        Host.idle()
        assertTrue(idleState())
    }

    @Test
    fun tabsListContactsInCursorOrderAndTapCallsAtOnce() {
        // Recent order follows each contact's last-contacted time (200 before 100), and frequent
        // order follows its count (7 before 3). For the contact with two numbers, recent shows the
        // one last contacted at 200 and frequent shows the one contacted twice.
        val ann = Host.addContact("Ann Smith", timesContacted = 7, lastTimeContacted = 100)
        Host.addPhone(ann, "555 123 456")
        val bob = Host.addContact("Bob Brown", timesContacted = 3, lastTimeContacted = 200)
        Host.addPhone(bob, "555 987 654", timesContacted = 1, lastTimeContacted = 200)
        Host.addPhone(bob, "555 000 111", timesContacted = 2, lastTimeContacted = 50)
        start()
        val recent = listOf("Bob Brown 555 987 654", "Ann Smith 555 123 456")
        val frequent = listOf("Ann Smith 555 123 456", "Bob Brown 555 000 111")
        assertEquals(recent, rows(RecentContactsAdapter::class.java))
        assertEquals(frequent, rows(FrequentContactsAdapter::class.java))
        controller.pause().resume()
        assertEquals(recent, rows(RecentContactsAdapter::class.java))
        assertEquals(frequent, rows(FrequentContactsAdapter::class.java))

        tapRow(FrequentContactsAdapter::class.java, "Bob Brown")
        assertEquals(listOf("555 000 111"), Host.placedCalls())
        // peek leaves the request queued. The tap calls at once with request code 444, as a
        // finished countdown does.
        assertEquals(444, shadowOf(activity).peekNextStartedActivityForResult().requestCode)
    }

    @Test
    fun aRowRecycledBeforeItsLookupEndsKeepsItsOwnNumber() {
        Host.addContact("Ann Smith", "555 123 456", timesContacted = 2)
        Host.addContact("Bob Brown", "555 987 654", timesContacted = 1)
        // Sorted by contact count, descending, so position 0 is the contact with count 2 and
        // position 1 the one with count 1.
        val cursor = ContactsUtils.getContactsWithPhoneNumber(Host.app.contentResolver, ContactsContract.Contacts.TIMES_CONTACTED + " DESC")
        start()
        // One thread runs tasks in submission order, so a task that blocks holds every lookup
        // queued after it.
        val executor = Executors.newSingleThreadExecutor()
        val adapter = FrequentContactsAdapter(cursor, ConcurrentHashMap(), activity, executor)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        // Waiting on an empty task proves that all earlier lookups ended; idling then runs what
        // they posted.
        fun lookupsDone() { executor.submit {}.get(); Host.idle() }
        adapter.onBindViewHolder(holder, 1)
        lookupsDone()
        // The latch keeps the executor busy until countDown, so the lookup for position 0 cannot
        // end before the rebind.
        val gate = CountDownLatch(1)
        executor.submit { gate.await() }
        adapter.onBindViewHolder(holder, 0)     // Ann's lookup waits
        adapter.onBindViewHolder(holder, 1)     // the row is Bob's again (cached) before it ends
        gate.countDown()
        lookupsDone()
        // The holder must show the number from its latest binding; the late result for position 0
        // must not overwrite it.
        assertEquals("555 987 654", text(holder.itemView, R.id.item_frequent_number))
    }

    @Test
    fun everyThirdFinishedCallShowsTheLoadedInterstitial() {
        Host.addContact("Ann Smith", "555 123 456")
        start()
        repeat(2) {
            tapRow(RecentContactsAdapter::class.java, "Ann Smith")
            returnFromCall()
            assertEquals(0, adsShown())
        }
        tapRow(RecentContactsAdapter::class.java, "Ann Smith")
        returnFromCall()
        assertEquals(1, adsShown())
    }

    @Test
    fun adCounterWaitsForALoadedAdElseTheRateDialogRulesApply() {
        // Three calls to RateDialog.with before start make the rate prompt due after the first
        // finished call, as the assertion below expects.
        repeat(3) { RateDialog.with(Host.app) }
        Host.addContact("Ann Smith", "555 123 456")
        start()
        fun call() {
            tapRow(RecentContactsAdapter::class.java, "Ann Smith")
            returnFromCall()
        }
        call()
        val rate = ShadowDialog.getLatestDialog()
        assertTrue(rate is RateDialog && rate.isShowing)
        // Maybe later closes the prompt, and the next finished call shows no dialog.
        rate.findViewById<View>(R.id.dialog_rate_initMaybeLater).performClick()
        call()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        call()
        val ad = ShadowDialog.getLatestDialog()
        assertEquals(1, adsShown())
        // While the first interstitial stays open, further calls show none, even past three.
        repeat(3) { call() }
        assertEquals(1, adsShown())
        ad.dismiss()
        Host.idle()
        call()
        assertEquals(2, adsShown())
    }

    @Test
    fun permissionsAreAskedThenExplainedThenQuitOffered() {
        start(grant = false)
        val refused = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
        // Every round answers with the first request's code, with both permissions refused.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused)
        assertEquals(activity.getString(R.string.main_permission_explanation), content())
        // The explanation's positive button requests again, as a new request object.
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        Host.idle()
        val askedAgain = shadowOf(activity).lastRequestedPermission
        assertTrue(askedAgain !== asked)

        // A second refusal shows the quit prompt, whose positive button asks once more and keeps
        // the activity open; after the third refusal its negative button finishes the activity.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused)
        assertEquals(activity.getString(R.string.main_permission_quit), content())
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        Host.idle()
        assertTrue(shadowOf(activity).lastRequestedPermission !== askedAgain)
        assertFalse(activity.isFinishing)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused)
        dialog().getActionButton(DialogAction.NEGATIVE).performClick()
        assertTrue(activity.isFinishing)
    }
}
