/*
 * Queries the Android Contacts provider through a ContentResolver and turns the rows into Contact
 * and Number objects. Contact-level queries can be limited to entries with HAS_PHONE_NUMBER = 1,
 * and each contact's numbers come from a second query on the Phone table in getNumbersForContact.
 * That query drops numbers that PhoneNumberUtils.compare treats as equal. The list-building
 * methods close their cursor and return an empty list when there is no cursor or no row, while
 * getContactsWithPhoneNumber hands its open cursor to the caller, who must close it.
 */
package com.jaldevex.voicedialer.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsUtils {

    /**
     * A null sortOrder leaves ordering to the provider. The projection order matters:
     * getContactsListWithPhoneNumber reads id, lookup key and name by position 0, 1 and 2.
     */
    public static Cursor getContactsWithPhoneNumber(ContentResolver contentResolver, String sortOrder) {
        String[] projection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            projection = new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.LOOKUP_KEY,
                    ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                    ContactsContract.Contacts.LAST_TIME_CONTACTED,
                    ContactsContract.Contacts.TIMES_CONTACTED
            };
        else
            projection = new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.LOOKUP_KEY,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.LAST_TIME_CONTACTED,
                    ContactsContract.Contacts.TIMES_CONTACTED
            };
        // Keeps only contacts that have at least one phone number.
        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1";

        return contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, selection, null, sortOrder);
    }

    public static Cursor getContactsWithPhoneNumber(ContentResolver contentResolver) {
        return getContactsWithPhoneNumber(contentResolver, null);
    }

    /**
     * Runs one extra Phone query per contact row to fill its numbers. The contact's own statistics
     * columns are queried but not copied into the Contact.
     */
    public static List<Contact> getContactsListWithPhoneNumber(ContentResolver contentResolver, String sortOrder) {
        Cursor contactsCursor = getContactsWithPhoneNumber(contentResolver, sortOrder);

        List<Contact> ret = new ArrayList<>();
        if (contactsCursor != null && contactsCursor.moveToFirst()) {
            do {
                Contact contact = new Contact();
                // Positional reads, so this block must change together with the projection in
                // getContactsWithPhoneNumber.
                contact.setId(contactsCursor.getString(0));
                contact.setLookupKey(contactsCursor.getString(1));
                contact.setName(contactsCursor.getString(2));
                contact.setNumbers(getNumbersForContact(contentResolver, contact.getId()));
                ret.add(contact);
            } while (contactsCursor.moveToNext());
        }
        if (contactsCursor != null) {
            contactsCursor.close();
        }

        return ret;
    }

    /**
     * Returns the distinct ids, in cursor order, of contacts whose DISPLAY_NAME equals name
     * ignoring case; with onlyWithPhone it also requires a phone number. The list is empty when
     * nothing matches.
     */
    public static List<String> getContactIdByName(ContentResolver contentResolver, String name, boolean onlyWithPhone) {
        String[] projection;
        String selection;
        String[] selectionArgs;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            projection = new String[]{ContactsContract.Contacts._ID};
        else
            projection = new String[]{ContactsContract.Contacts._ID};
        if (onlyWithPhone) {
            selection = ContactsContract.Contacts.DISPLAY_NAME + "= ? COLLATE NOCASE AND "
                    + ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1";
        } else {
            selection = ContactsContract.Contacts.DISPLAY_NAME + "= ? COLLATE NOCASE";
        }
        // bound argument, so the name is passed unescaped
        selectionArgs = new String[]{name};

        Cursor contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                projection, selection, selectionArgs, null);

        List<String> ret = new ArrayList<>();
        if (contactsCursor != null && contactsCursor.moveToFirst()) {
            do {
                // Skips ids already collected, so each id appears once.
                if (!ret.contains(contactsCursor.getString(0))) {
                    ret.add(contactsCursor.getString(0));
                }
            } while (contactsCursor.moveToNext());
        }
        if (contactsCursor != null) {
            contactsCursor.close();
        }

        return ret;
    }

    /**
     * Finds contacts whose DISPLAY_NAME contains name as a substring, ignoring case. The returned
     * contacts carry only id and name, and their numbers stay null; Dialer.tryToFindLoose loads
     * them afterwards.
     */
    public static List<Contact> getPossibleContactsByName(ContentResolver contentResolver, String name, boolean onlyWithPhone) {
        // quotes are doubled because the name is placed inside an SQL string literal
        String cleanedName = name.replace("'", "''");
        String[] projection;
        String selection;
        String[] selectionArgs;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME_PRIMARY};
        else
            projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
        if (onlyWithPhone) {
            selection = ContactsContract.Contacts.DISPLAY_NAME + " LIKE '%" + cleanedName + "%' COLLATE NOCASE AND "
                    + ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1";
        } else {
            selection = ContactsContract.Contacts.DISPLAY_NAME + " LIKE '%" + cleanedName + "%' COLLATE NOCASE";
        }
        selectionArgs = new String[]{cleanedName};

        Cursor contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                projection, selection, null, null);

        List<Contact> ret = new ArrayList<>();
        if (contactsCursor != null && contactsCursor.moveToFirst()) {
            do {
                Contact contact = new Contact();
                // Column 1 is DISPLAY_NAME_PRIMARY or DISPLAY_NAME, depending on the API branch
                // above.
                contact.setName(contactsCursor.getString(1));
                contact.setId(contactsCursor.getString(0));
                ret.add(contact);
            } while (contactsCursor.moveToNext());
        }
        if (contactsCursor != null) {
            contactsCursor.close();
        }

        return ret;
    }

    /**
     * Returns one Number per distinct phone row of the contact. IS_SUPER_PRIMARY greater than 0
     * becomes the primary flag. When a later row compares equal to a number already kept, that row
     * is skipped and the first row's flag and statistics stay.
     */
    public static List<Number> getNumbersForContact(ContentResolver contentResolver, String contactId) {
        String[] projection;
        String selection;
        projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED,
                ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED
        };
        selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;

        Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, selection, null, null);

        List<Number> ret = new ArrayList<>();
        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            do {
                // Deduplicates by PhoneNumberUtils.compare rather than exact string equality.
                if (!containsNumber(ret, phoneCursor.getString(0))) {
                    Number number = new Number(
                            phoneCursor.getString(0),
                            phoneCursor.getInt(1) > 0,
                            phoneCursor.getLong(2),
                            phoneCursor.getInt(3)
                    );
                    ret.add(number);
                }
            } while (phoneCursor.moveToNext());
        }
        if (phoneCursor != null) {
            phoneCursor.close();
        }

        return ret;
    }

    /**
     * Returns true when any entry matches number under PhoneNumberUtils.compare, and false for an
     * empty list.
     */
    public static boolean contains(List<String> list, String number) {
        for (String num : list) {
            if (PhoneNumberUtils.compare(num, number))
                return true;
        }
        return false;
    }

    public static boolean containsNumber(List<Number> list, String number) {
        for (Number num : list) {
            if (PhoneNumberUtils.compare(num.getNumber(), number))
                return true;
        }
        return false;
    }

    /**
     * Returns the first number flagged primary, which is set from IS_SUPER_PRIMARY in
     * getNumbersForContact. Returns null when none is flagged or the list is empty.
     */
    @Nullable
    public static String getDefaultNumber(List<Number> numbers) {
        for (Number num : numbers) {
            if (num.isPrimary()) {
                return num.getNumber();
            }
        }
        return null;
    }
}
