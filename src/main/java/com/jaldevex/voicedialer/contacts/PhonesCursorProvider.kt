/*
 * Queries the contacts provider for phone rows and queries again on each emission of observeUri
 * for the phone URI, emitting every cursor wrapped in PhoneCursor. A null result is retried once
 * after a pause. Cursor.get reads typed row values by PhoneColumn.
 */
package com.jaldevex.voicedialer.contacts

import android.app.Activity
import android.database.Cursor
import android.provider.ContactsContract

import com.jaldevex.voicedialer.util.observeUri
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable

import timber.log.Timber

/**
 * Provides a cursor with all phones in addressbook.
 */
class PhonesCursorProvider(private val activity: Activity) {
    /**
     * startWith(true) runs the first query at subscription, before any change is observed.
     */
    val cursor: Observable<PhoneCursor> = activity
        .observeUri(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        .startWith(true)
        .map { PhoneCursor(getPhonesCursor()) }

    fun getPhonesCursor(): Cursor? {
        return getPhonesCursorInternal().let { cursor ->
            if (cursor == null) {
                Timber.i("phonesCursor is null in first try")
                // Contact cursor may not be ready yet; wait and query once more
                try {
                    // Blocks the calling thread; an interruption is swallowed and the second query
                    // still runs.
                    Thread.sleep(1120)
                } catch (e: Exception) {
                }
                getPhonesCursorInternal().also {
                    if (it == null) {
                        // A second null is only logged and returned, so subscribers must handle a
                        // null cursor.
                        FirebaseCrashlytics.getInstance().log("Nulled phonesCursor")
                    }
                }
            } else {
                cursor
            }
        }
    }

    /**
     * Keeps rows with has_phone_number equal to 1 and non-null number and contact id, sorted by
     * contact id.
     */
    private fun getPhonesCursorInternal(): Cursor? = activity.contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        PhoneColumn.values().map { it.label }.toTypedArray(),
        "has_phone_number = ? AND ${PhoneColumn.NUMBER.label} IS NOT NULL AND ${PhoneColumn.CONTACT_ID.label} IS NOT NULL",
        arrayOf("1"),
        "${PhoneColumn.CONTACT_ID.label}"
    )
}

/**
 * Boolean reads an int and treats any nonzero as true; unlisted types throw IllegalStateException.
 */
inline fun <reified T> Cursor.get(phoneColumn: PhoneColumn): T =
        when (T::class) {
            Int::class -> getInt(getColumnIndex(phoneColumn.label))
            Long::class -> getLong(getColumnIndex(phoneColumn.label))
            Boolean::class -> getInt(getColumnIndex(phoneColumn.label)) != 0
            Float::class -> getFloat(getColumnIndex(phoneColumn.label))
            Double::class -> getDouble(getColumnIndex(phoneColumn.label))
            String::class -> getString(getColumnIndex(phoneColumn.label))
            else -> throw IllegalStateException()
        } as T
