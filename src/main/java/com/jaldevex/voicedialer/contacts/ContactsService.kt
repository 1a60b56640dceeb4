/*
 * Loads every phone row from the Android contacts provider, groups the rows into one Contact per
 * contact id, and publishes a map from each Phone to its Contact through a BehaviorSubject. The
 * load runs once on subscription and again, at most once per second, whenever the provider reports
 * a change. Two more subjects derive from that map: contacts ordered by how often they were
 * contacted, and numbers ordered by when they were last contacted. findContact maps recognised
 * speech to contacts by trying an exact name match, then reordered words, then single-word
 * matches.
 */
package com.jaldevex.voicedialer.contacts

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils

import androidx.appcompat.app.AppCompatActivity

import com.jaldevex.voicedialer.core.ActivityService
import com.jaldevex.voicedialer.util.forEachRow
import com.jaldevex.voicedialer.util.permute
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import timber.log.Timber

class ContactsService(activity: AppCompatActivity) : ActivityService(activity) {
    private val contactsPhonesDbUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI

    /**
     * Every number of a contact is a key pointing to the same Contact instance, so a contact
     * appears once per distinct number among the values.
     */
    val contactsByPhone: BehaviorSubject<Map<Phone, Contact>> = BehaviorSubject.create()
    val frequentContacts: BehaviorSubject<List<Contact>> = BehaviorSubject.create()
    val recentCalls: BehaviorSubject<List<Call>> = BehaviorSubject.create()

    init {
        // startWith(true) forces an initial load before any change is reported. throttleLatest
        // keeps the most recent change, so a burst of notifications causes few reloads.
        // subscribeOn places the subscription, and therefore that first load, on an io thread.
        val disposable = activity.observe(contactsPhonesDbUri)
            .startWith(true)
            .throttleLatest(1, TimeUnit.SECONDS)
            .map { loadContactsByPhone() }
            .subscribeOn(Schedulers.io())
            .subscribe { contactsByPhone.onNext(it) }
        // Disposing this subscription also unregisters the content observer through the
        // setCancellable call in observe.
        addDisposable(disposable)

        contactsByPhone
            .map {
                // Values repeat once per number, so distinctBy on id leaves one entry per contact.
                it.values.distinctBy { it.id }
            }
            .map { it.sortedBy { it.timesContacted }.reversed() }
            .subscribe(frequentContacts)

        contactsByPhone
            .map {
                // Phones with no last-contact time, or zero, are dropped. The lookup always
                // succeeds because every phone comes from the same map's keys.
                it.keys
                    .filter { (it.lastTimeContacted ?: 0) > 0 }
                    .sortedBy { it.lastTimeContacted ?: 0 }
                    .reversed()
                    .map { phone -> Call(phone, it[phone] ?: throw IllegalStateException()) }
            }
            .subscribe(recentCalls)
    }

    /**
     * Tries three strategies in order and returns the first that finds anything; comparisons use
     * lowercased, trimmed display names.
     */
    fun findContact(sentences: List<String>): List<Contact> {
        val map = contactsByPhone.value ?: loadContactsByPhone()
        // If two contacts share a normalised name, associateBy keeps the last one.
        val contactsByName = map.values.associateBy { it.displayName.toLowerCase().trim() }
        val selectedContacts = sentences
            .mapNotNull { contactsByName[it.toLowerCase().trim()] }

        // Only the contact of the first matching sentence is returned, even if later sentences
        // also match.
        selectedContacts.firstOrNull()?.let {
            return listOf(it)
        }

        // Only the first sentence is used, so an empty sentences list throws here when no exact
        // match was found.
        findContactWithSentencesPermutations(contactsByName, sentences[0])
            .takeIf { it.isNotEmpty() }
            ?.let { return it }

        return findPossibleContacts(contactsByName, sentences)
    }

    private fun findContactWithSentencesPermutations(
        contactsByName: Map<String, Contact>,
        sentence: String
    ): List<Contact> {
        // Caps the input to permute at four words to keep the number of reorderings small; each
        // reordering is looked up as a full name, so a phrase like "smith john" can reach the key
        // "john smith".
        val permutations = sentence.split(" ").take(4).permute()
        val permutationSentences = permutations.map { it.joinToString(" ") }
        return permutationSentences.map { contactsByName[it.toLowerCase().trim()] }.filterNotNull()
    }

    private fun findPossibleContacts(
        contactsByName: Map<String, Contact>,
        sentences: List<String>
    ): List<Contact> {
        // Builds an index from every word of every normalised name to the contacts whose name
        // contains that word.
        val contactsByFirstName = hashMapOf<String, ArrayList<Contact>>()
        contactsByName.keys.forEach { key ->
            key.split(" ").forEach { item ->
                contactsByFirstName[item]?.add(contactsByName[key]!!) ?: contactsByFirstName.put(
                    item,
                    arrayListOf(contactsByName[key]!!)
                )
            }
        }
        // The first sentence with any word hit wins. For example, "anna" with contacts "anna lee"
        // and "anna park" returns both, deduplicated by display name.
        sentences.forEach { sentence ->
            val possibleContacts = sentence.split(" ")
                .flatMap { contactsByFirstName[it.toLowerCase().trim()] ?: arrayListOf() }
                .distinctBy { it.displayName }
            if (possibleContacts.isNotEmpty()) {
                return possibleContacts
            }
        }
        return emptyList()
    }

    private fun loadContactsByPhone(): Map<Phone, Contact> {
        Timber.i("Load contacts by numbers started")
        val map: HashMap<Phone, Contact> = HashMap()
        // -1 is replaced by the first row's contact id before any contact is built.
        var id: Int = -1
        var currentNumbers: HashSet<Phone> = HashSet()
        var displayName: String? = null
        var photoUri: String? = null
        var photoThumbUri: String? = null
        var lastTimeContacted: Long? = null
        var timesContacted: Long? = null

        // The provider may not be ready yet; retry once after a short pause
        var cursor: Cursor? = getPhonesCursor()
        if (cursor == null) {
            Timber.i("phonesCursor is null in first try")
            try {
                // Waits before a single retry; if the cursor is still null the failure is recorded
                // in Crashlytics and an empty map is returned.
                Thread.sleep(1120L)
            } catch (e: Exception) {
            }
            cursor = getPhonesCursor()
            if (cursor == null) {
                FirebaseCrashlytics.getInstance().recordException(Exception("Nulled phonesCursor"))
            }
        }

        // Rows are sorted by contact_id, so phones of one contact come in a row
        cursor?.forEachRow {
            // Column 0 is contact_id because it is first in the projection.
            getInt(0).also { idFromCursor ->
                if (isFirst) id = idFromCursor
                // A new id means the previous contact is complete. Its numbers are sorted so
                // primary ones come first, because false sorts before true for isPrimary.not().
                if (idFromCursor != id) {
                    val contact = Contact(
                        (id).toString(),
                        displayName ?: "",
                        photoUri,
                        photoThumbUri,
                        lastTimeContacted ?: 0,
                        timesContacted ?: 0,
                        currentNumbers.toList().sortedBy { it.isPrimary.not() }, false
                    )
                    currentNumbers.forEach { map[it] = contact }
                    currentNumbers = HashSet()
                }
                // Contact-level fields are taken from the first row of each contact only.
                if (currentNumbers.isEmpty()) {
                    displayName = getString(getColumnIndex("display_name"))
                    photoUri = getString(getColumnIndex("photo_uri"))
                    photoThumbUri = getString(getColumnIndex("photo_thumb_uri"))
                    lastTimeContacted =
                        getLong(getColumnIndex("last_time_contacted"))
                    timesContacted =
                        getLong(getColumnIndex("times_contacted"))
                }
                // The query's "data1 IS NOT NULL" selection is what makes this non-null assertion
                // hold.
                val number = getString(getColumnIndex("data1"))!!
                // PhoneNumberUtils.compare treats differently formatted copies of one number as
                // equal, so only the first such row is kept.
                if (!currentNumbers.containsNumber(number)) {
                    // data2 holds the phone type; the custom label in data3 is read only for
                    // TYPE_CUSTOM.
                    val type = getInt(getColumnIndex("data2"))
                    val typeName =
                        if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                            getString(getColumnIndex("data3"))
                        else
                            null
                    val lastTimeCalledLong =
                        getLong(getColumnIndex("last_time_contacted"))
                    val isPrimary = getInt(getColumnIndex("is_primary")) != 0
                    val lastTimeCalled =
                        if (lastTimeCalledLong != null) lastTimeCalledLong.toCallDate() else null
                    currentNumbers.add(
                        Phone(
                            number,
                            isPrimary,
                            lastTimeCalledLong,
                            type,
                            typeName,
                            lastTimeCalled
                        )
                    )
                }
                // Recording the id after processing lets the next row detect a contact boundary.
                id = idFromCursor
                // No later row can trigger a flush for the final contact, so it is written here. A
                // single-row cursor is both first and last and is handled by this branch.
                if (isLast) {
                    val contact = Contact(
                        (id).toString(),
                        displayName ?: "",
                        photoUri, photoThumbUri,
                        lastTimeContacted ?: 0,
                        timesContacted ?: 0,
                        currentNumbers.toList().sortedBy { it.isPrimary.not() }, false
                    )
                    currentNumbers.forEach { map[it] = contact }
                }
            }
        }
        Timber.i("Load contacts by numbers ended")
        return map
    }

    /**
     * Ordering by contact_id is what the grouping loop above depends on; has_phone_number is bound
     * to "1".
     */
    private fun getPhonesCursor() = activity.contentResolver
        .query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                "contact_id",
                "data1",
                "display_name",
                "photo_thumb_uri",
                "is_primary",
                "last_time_contacted",
                "times_contacted",
                "photo_uri",
                "data2",
                "data3"
            ),
            "has_phone_number = ? AND data1 IS NOT NULL AND contact_id IS NOT NULL",
            arrayOf("1"),
            "contact_id"
        )

    /**
     * Linear scan comparing each stored number with the candidate.
     */
    private fun HashSet<Phone>.containsNumber(number: String): Boolean {
        return map { it.number }.firstOrNull {
            PhoneNumberUtils.compare(
                it,
                number
            )
        } != null
    }

    private fun Long.toCallDate(): String {
        // Zero stands for no recorded time and maps to an empty string; otherwise the date is
        // formatted in the device's default locale and time zone.
        if (this == 0L) return ""
        val date = Date(this)
        return SimpleDateFormat("dd/MM HH:mm:ss").format(date)
    }

    /**
     * Wraps a ContentObserver in an Observable: subscribing registers it, disposing unregisters
     * it. With the default handler, onChange runs on the main looper. Each change emits the
     * selfChange flag, which the caller ignores.
     */
    private fun Context.observe(
        uri: Uri,
        handler: Handler = Handler(Looper.getMainLooper()),
        deliverSelfNotifications: Boolean = false,
        notifyForDescendants: Boolean = false
    ) = Observable.create<Boolean> { emitter ->
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                emitter.onNext(selfChange)
            }

            // Returns the flag given to observe, so changes made by this app are delivered only
            // when asked for.
            override fun deliverSelfNotifications(): Boolean {
                return deliverSelfNotifications
            }
        }

        // The cancel action is set before registering, so disposal at any later point removes the
        // observer.
        emitter.setCancellable { contentResolver.unregisterContentObserver(observer) }
        contentResolver.registerContentObserver(uri, notifyForDescendants, observer)
    }
}
