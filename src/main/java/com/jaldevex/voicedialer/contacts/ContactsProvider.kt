/*
 * Turns each phone-data cursor from PhonesCursorProvider into a list of contacts and publishes it.
 * Cursors are throttled to at most one per second and then folded row by row into Contact objects
 * on the io scheduler. Each result is pushed into the contacts subject. Grouping assumes that rows
 * sharing a contact id come one after another in the cursor.
 */
package com.jaldevex.voicedialer.contacts

import android.database.Cursor
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import androidx.appcompat.app.AppCompatActivity
import com.jaldevex.voicedialer.core.ActivityService
import com.jaldevex.voicedialer.util.forEachRow
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reads contacts from system
 */
class ContactsProvider(activity: AppCompatActivity) : ActivityService(activity) {

    private val phonesCursorProvider = PhonesCursorProvider(activity)

    /**
     * New subscribers receive the latest list at once. Until the first load finishes, the subject
     * holds no value.
     */
    val contacts = BehaviorSubject.create<List<Contact>>()

    init {
        // throttleLatest passes the first cursor straight away and then the newest one per second.
        // subscribeOn moves the row loop off the caller's thread.
        val subscription = phonesCursorProvider.cursor
            .throttleLatest(1, TimeUnit.SECONDS)
            .map { loadContacts(it) }
            .subscribeOn(Schedulers.io())
            .subscribe { contacts.onNext(it) }

        addDisposable(subscription)
    }

    private fun loadContacts(phonesCursor: PhoneCursor): List<Contact> {
        Timber.i("Load contacts started")

        val contactsList = ArrayList<Contact>()

        // The -1 is only a starting value; the first row overwrites it before any comparison.
        var currentContactId = -1
        var currentPhones = HashSet<Phone>()

        var currentName: String? = null
        var currentPhoto: String? = null
        var currentPhotoThumbnail: String? = null
        var currentLastTimeContacted: Long? = null
        var currentTimesContacted: Long? = null
        var currentStarred = false

        // A null data cursor yields an empty list. If a contact id appears again later, not
        // adjacent to its earlier rows, a second Contact is created.
        phonesCursor.data?.forEachRow {
            val contactId = getInt(PhoneColumn.CONTACT_ID.ordinal)

            if (isFirst) {
                currentContactId = contactId
            }

            // first contacts with same id ended.. save contact
            if (contactId != currentContactId) {
                // sortedBy on !isPrimary puts primary phones first, because false sorts before
                // true.
                contactsList.add(
                    Contact(
                        currentContactId.toString(), currentName ?: "",
                        currentPhoto, currentPhotoThumbnail,
                        currentLastTimeContacted ?: 0, currentTimesContacted ?: 0,
                        currentPhones.toList().sortedBy { !it.isPrimary },
                        currentStarred
                    )
                )

                // Emptying the set makes the check below read the basic fields again for the new
                // contact.
                currentPhones = HashSet()
            }

            // is first value for this contact then get basic info
            if (currentPhones.isEmpty()) {
                currentName = getString(getColumnIndex(PhoneColumn.DISPLAY_NAME_PRIMARY.label))
                currentPhoto = getString(getColumnIndex(PhoneColumn.PHOTO_URI.label))
                currentPhotoThumbnail = getString(getColumnIndex(PhoneColumn.PHOTO_THUMBNAIL_URI.label))
                currentLastTimeContacted = getLong(getColumnIndex(PhoneColumn.LAST_TIME_CONTACTED.label))
                currentTimesContacted = getLong(getColumnIndex(PhoneColumn.TIMES_CONTACTED.label))
                currentStarred = getInt(getColumnIndex(PhoneColumn.STARRED.label)) != 0
            }

            val number = getString(getColumnIndex(PhoneColumn.NUMBER.label)) as String

            // PhoneNumberUtils.compare lets differently formatted forms of the same number count
            // as one. The first row's Phone is the one kept.
            if (!currentPhones.containsNumber(number)) {
                currentPhones.add(createPhoneFromCurrentRow(number))
            }

            currentContactId = contactId

            // The last contact has no following row with a different id, so it is saved here. With
            // ids 5, 5, 7, contact 5 is saved at the 7 row and contact 7 at the last row.
            if (isLast) {
                contactsList.add(
                    Contact(
                        currentContactId.toString(), currentName ?: "",
                        currentPhoto, currentPhotoThumbnail,
                        currentLastTimeContacted ?: 0, currentTimesContacted ?: 0,
                        currentPhones.toList().sortedBy { !it.isPrimary },
                        currentStarred
                    )
                )
            }
        }

        Timber.i("Load contacts ended")
        return contactsList
    }

    private fun Cursor.createPhoneFromCurrentRow(number: String): Phone {
        val phoneType = getInt(getColumnIndex(PhoneColumn.TYPE.label))
        // A text label is read only for custom phone types.
        val phoneTypeLabel = if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
            getString(getColumnIndex(PhoneColumn.LABEL.label))
        else
            null

        val lastTimeContacted: Long? = getLong(getColumnIndex(PhoneColumn.LAST_TIME_CONTACTED.label))
        val primary = getInt(getColumnIndex(PhoneColumn.IS_PRIMARY.label)) != 0
        return Phone(
            number, primary, lastTimeContacted,
            phoneType, phoneTypeLabel,
            lastTimeContacted?.toCallDate()
        )
    }

    private fun HashSet<Phone>.containsNumber(number: String) =
        map { it.number }.find { PhoneNumberUtils.compare(it, number) } != null

    private fun Long.toCallDate(): String {
        // A value of zero gives an empty string instead of a formatted epoch date.
        if (this == 0L) return ""
        // The result is formatted in the device's default locale and time zone.
        val simpleDateFormat = SimpleDateFormat("dd/MM HH:mm:ss")
        return simpleDateFormat.format(Date(this))
    }
}
