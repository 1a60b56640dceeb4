package com.jaldevex.voicedialer.feature.contactslist

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jaldevex.voicedialer.Host
import com.jaldevex.voicedialer.R
import com.jaldevex.voicedialer.contacts.Contact
import com.jaldevex.voicedialer.contacts.Phone
import com.jaldevex.voicedialer.feature.choosenumber.ChooseNumberDialog
import com.jaldevex.voicedialer.feature.main.MainActivity
import com.jaldevex.voicedialer.preferences.Prefs
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** Jobs 6, 7 and 8 (recent, frequent and contacts lists) and the loading rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class ContactListsTest {
    /**
     * This drives the throttle in place of real time; only refresh advances it.
     */
    private val time = TestScheduler()
    /**
     * A fixed base time makes the expected rows independent of the wall clock; offsets from it set
     * the recent order.
     */
    private val t = 1_700_000_000_000L

    @Before
    fun setUp() {
        // Loading runs on the calling thread; the 1 s throttle waits for the test's clock.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { time }
        Host.contactsProvider()
        Host.grantPermissions()
        // After this, Prefs writes such as callDefault land in the preferences this test's app
        // reads.
        Host.resetPrefs()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun recentTabListsContactedPhonesNewestFirstWithDateAndCallsTheTappedOne() {
        // The third contact keeps lastTimeContacted 0 and is expected to be absent from the recent
        // list.
        val ann = Host.addContact("Ann", "555 100 200", lastTimeContacted = t - 60_000)
        Host.addContact("Bob", "555 300 400", lastTimeContacted = t)
        Host.addContact("Cid", "555 500 600")
        val activity = start()
        val list = page(activity, 0).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Bob 555 300 400 ${date(t)}", "Ann 555 100 200 ${date(t - 60_000)}"),
            rows(list, R.id.name, R.id.number, R.id.callDate))

        // A newer contact time on a new phone gives one row per phone. After refresh the rows are
        // the new phone (t+1000), the second contact (t) and the older phone (t-60000), so row 2
        // is the older phone.
        Host.addPhone(ann, "555 700 800", primary = true, lastTimeContacted = t + 1000)
        refresh()
        assertEquals("Ann 555 700 800 ${date(t + 1000)}", rows(list, R.id.name, R.id.number, R.id.callDate)[0])
        // Tapping a recent row calls that row's own phone straight away, with no chooser.
        assertEquals(listOf("555 100 200"), tap(list, 2))
    }

    @Test
    fun frequentTabOrdersByTimesContactedAndCallsOrChoosesANumber() {
        Prefs.callDefault = true
        Host.addContact("Ann", "555 100 200", timesContacted = 2)
        Host.addContact("Bob", "555 300 400", "555 500 600", timesContacted = 9, primary = true)
        val activity = start()
        val frequent = page(activity, 1)
        val list = frequent.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The contact count 9 sorts above 2.
        assertEquals(listOf("Bob", "Ann"), rows(list, R.id.name))

        // With callDefault set, the two-number contact's primary phone is called at once. The
        // one-number contact is called directly.
        assertEquals(listOf("555 300 400"), tap(list, 0))
        assertEquals(listOf("555 100 200"), tap(list, 1))
        Prefs.callDefault = false
        // With callDefault off, the same tap places no call and opens the chooser instead.
        assertEquals(emptyList<String>(), tap(list, 0))
        assertEquals(listOf("555 500 600"), choose(frequent, "555 500 600"))
    }

    @Test
    fun contactsListsShowAllAlphabeticallyOrStarredOnlyAndCallOrChooseANumber() {
        Prefs.callDefault = true
        Host.addContact("carol", "555 100 200", starred = true)
        Host.addContact("Bob", "555 300 400", "555 500 600", primary = true)
        Host.addContact("Ann", "555 700 800", "555 900 000", starred = true)
        val activity = start()
        val contacts = show(activity, ContactsFragment())
        val list = contacts.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The lowercase name sorts between the others, so the order ignores case.
        assertEquals(listOf("Ann", "Bob", "carol"), rows(list, R.id.name))

        assertEquals(listOf("555 300 400"), tap(list, 1))
        // This contact has two phones and neither is primary, so even with callDefault set the tap
        // opens the chooser.
        assertEquals(emptyList<String>(), tap(list, 0))
        assertEquals(listOf("555 900 000"), choose(contacts, "555 900 000"))

        // The new contact appears, sorted first, only after the one-second throttle has passed.
        Host.addContact("Abe", "555 111 222")
        refresh()
        assertEquals(listOf("Abe", "Ann", "Bob", "carol"), rows(list, R.id.name))

        val starred = show(activity, StarredContactsFragment()).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only starred contacts are listed, still in alphabetical order.
        assertEquals(listOf("Ann", "carol"), rows(starred, R.id.name))
        assertEquals(listOf("555 100 200"), tap(starred, 1))
    }

    @Test
    fun contactsServiceOrdersRecentPhonesAndFrequentContactsAndDropsRepeatedNumbers() {
        val ann = Host.addContact("Ann", timesContacted = 3)
        Host.addPhone(ann, "555 100 200", lastTimeContacted = t - 10)
        // The hyphenated form repeats the first number. It is expected nowhere, though it was
        // contacted last (t+50), and the kept number is ordered by its own t-10.
        Host.addPhone(ann, "555-100-200", lastTimeContacted = t + 50)
        Host.addPhone(ann, "555 300 400", primary = true, lastTimeContacted = t + 20)
        Host.addContact("Bob", "555 500 600", timesContacted = 8)
        // Expected recent order: t+30, then the primary phone at t+20, then t-10. The frequent
        // contact with lastTimeContacted 0 is left out.
        Host.addContact("Cid", "555 700 800", timesContacted = 1, lastTimeContacted = t + 30)
        val service = start().component.contactsService()

        assertEquals(listOf("555 700 800 Cid", "555 300 400 Ann", "555 100 200 Ann"),
            service.recentCalls.value!!.map { "${it.phone.number} ${it.contact.displayName}" })
        assertEquals(listOf("Bob", "Ann", "Cid"), service.frequentContacts.value!!.map { it.displayName })
        // Within a contact, the primary phone comes first and the repeated number appears once.
        assertEquals(listOf("555 300 400", "555 100 200"),
            service.frequentContacts.value!![1].phones.map { it.number })
    }

    @Test
    fun contactsProviderGroupsPhoneRowsIntoContacts() {
        val provider = start().component.contactsProvider()
        // Before any rows are added, the value is an empty list, not null.
        assertEquals(emptyList<Contact>(), provider.contacts.value)

        val ann = Host.addContact("Ann", "555 100 200")
        Host.addPhone(ann, "555-100-200")
        Host.addPhone(ann, "555 300 400", primary = true)
        // A contact with no phones is expected to be dropped from the list.
        Host.addContact("Bob", starred = true)
        Host.addContact("Cid", "555 500 600", "555 700 800", starred = true, primary = true)
        refresh()
        assertEquals(listOf("Ann false [555 300 400, 555 100 200]", "Cid true [555 500 600, 555 700 800]"),
            provider.contacts.value!!.map { "${it.displayName} ${it.starred} ${it.phones.map { p -> p.number }}" })
    }

    @Test
    fun alphabeticalOrderIgnoresCaseAndAccents() {
        // In plain character order, "bob" and "Émile" would both come after "Zoe". The expected
        // order shows that case and accents are ignored.
        val names = listOf("Zoe", "Émile", "bob", "Ann")
            .map { Contact(it, it, null, null, 0, 0, listOf(Phone("1", false, null, 2, null, null)), false) }
        assertEquals(listOf("Ann", "bob", "Émile", "Zoe"),
            alphabeticalOrderContactsTransformer()(Observable.just(names)).blockingFirst().map { it.displayName })
    }

    /**
     * Setup runs the activity to resumed; idle then runs the first load posted to the main looper.
     */
    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Host.idle() }

    /** The page fragment of the main screen's tab [index] (0 recent, 1 frequent), selected. */
    private fun page(activity: MainActivity, index: Int): Fragment {
        val main = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // Without smooth scrolling, the page is selected and its fragment is attached once the
        // looper idles.
        main.requireView().findViewById<ViewPager>(R.id.main_pager).setCurrentItem(index, false)
        Host.idle()
        // FragmentPagerAdapter tags each page with the pager id and position, which is how the
        // page is found here.
        return main.childFragmentManager.findFragmentByTag("android:switcher:${R.id.main_pager}:$index")!!
    }

    /** Puts [fragment] into MainActivity's container, as MainActivity shows its fragments. */
    private fun <F : Fragment> show(activity: MainActivity, fragment: F): F {
        // commitNow attaches the fragment synchronously, so its view exists when the method
        // returns.
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        Host.idle()
        return fragment
    }

    /**
     * The first idle lets the provider change reach the throttled stream. Advancing one second
     * lets the throttle emit, and the second idle runs what that posts to the main thread.
     */
    private fun refresh() {
        Host.idle()
        time.advanceTimeBy(1, TimeUnit.SECONDS)
        Host.idle()
    }

    /**
     * The pattern the rows are expected to show, formatted in the JVM's default time zone.
     */
    private fun date(millis: Long) = SimpleDateFormat("dd/MM HH:mm:ss").format(Date(millis))

    /**
     * RecyclerView only binds rows during layout. A 2000-pixel height leaves room for every row
     * here, so each adapter position has a view holder; a longer list would fail on the !!.
     */
    private fun laidOut(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * This joins each row's texts for the given ids with spaces: name, number and callDate give,
     * for example, "Bob 555 300 400" plus the date.
     */
    private fun rows(list: RecyclerView, vararg ids: Int) =
        laidOut(list).map { row -> ids.joinToString(" ") { row.findViewById<TextView>(it).text } }

    /** Taps row [index]; returns the calls placed. */
    private fun tap(list: RecyclerView, index: Int): List<String> {
        // placedCalls drains the started activities, so the result holds only calls made by this
        // tap; it is empty when the tap opened a chooser.
        laidOut(list)[index].performClick()
        Host.idle()
        return Host.placedCalls()
    }

    /** Picks [number] in the number chooser that [fragment] shows. */
    private fun choose(fragment: Fragment, number: String): List<String> {
        // The chooser lives in the fragment's child manager under the tag "chooseNumber"; single
        // fails unless exactly one row shows the number.
        val dialog = fragment.childFragmentManager.findFragmentByTag("chooseNumber") as ChooseNumberDialog
        laidOut(dialog.dialog!!.findViewById(R.id.recyclerView))
            .single { it.findViewById<TextView>(R.id.number).text == number }.performClick()
        Host.idle()
        return Host.placedCalls()
    }
}
