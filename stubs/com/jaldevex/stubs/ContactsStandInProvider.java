// A stand-in for the host's contacts provider (Android's ContactsContract provider under the
// authority "com.android.contacts"), not the real one: a small ContentProvider over an in-memory
// SQLite database. It serves Contacts.CONTENT_URI and CommonDataKinds.Phone.CONTENT_URI (and
// their id-appended URIs) with ContactsContract's column names; tests register it with
// Robolectric.setupContentProvider(ContactsStandInProvider.class, "com.android.contacts").
package com.jaldevex.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContactsStandInProvider extends ContentProvider {

    private static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
    private static final Uri PHONES_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    private static final int CONTACTS = 1;
    private static final int CONTACT_ID = 2;
    private static final int PHONES = 3;
    private static final int PHONE_ID = 4;

    /**
     * Only these four paths match here, so Data.CONTENT_URI, RawContacts.CONTENT_URI and other
     * contacts URIs end in IllegalArgumentException from match(), though the real contacts
     * provider serves them.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT_ID);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, lookup TEXT, starred INTEGER NOT NULL DEFAULT 0,"
                        + " times_contacted INTEGER NOT NULL DEFAULT 0,"
                        + " last_time_contacted INTEGER NOT NULL DEFAULT 0,"
                        + " photo_uri TEXT, photo_thumb_uri TEXT)");
                // Stats and primary flags left null fall back to the contact's / each other below;
                // computed view columns are CAST so that string selection args compare as numbers.
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER NOT NULL, data1 TEXT, data2 INTEGER, data3 TEXT,"
                        + " is_primary INTEGER, is_super_primary INTEGER,"
                        + " times_contacted INTEGER, last_time_contacted INTEGER)");
                db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id,"
                        + " c.display_name AS display_name,"
                        + " CAST(COALESCE(c.lookup, c._id) AS TEXT) AS lookup, c.starred AS starred,"
                        + " c.times_contacted AS times_contacted,"
                        + " c.last_time_contacted AS last_time_contacted,"
                        + " c.photo_uri AS photo_uri, c.photo_thumb_uri AS photo_thumb_uri,"
                        + " CAST(EXISTS (SELECT 1 FROM phones p WHERE p.contact_id = c._id) AS INTEGER)"
                        + " AS has_phone_number"
                        + " FROM contacts c");
                db.execSQL("CREATE VIEW view_phones AS SELECT p._id AS _id, p.contact_id AS contact_id,"
                        + " p.data1 AS data1, p.data2 AS data2, p.data3 AS data3,"
                        + " CAST(COALESCE(p.is_primary, p.is_super_primary, 0) AS INTEGER) AS is_primary,"
                        + " CAST(COALESCE(p.is_super_primary, p.is_primary, 0) AS INTEGER) AS is_super_primary,"
                        + " CAST(COALESCE(p.times_contacted, c.times_contacted) AS INTEGER) AS times_contacted,"
                        + " CAST(COALESCE(p.last_time_contacted, c.last_time_contacted) AS INTEGER)"
                        + " AS last_time_contacted,"
                        + " c.display_name AS display_name, c.lookup AS lookup, c.starred AS starred,"
                        + " c.photo_uri AS photo_uri, c.photo_thumb_uri AS photo_thumb_uri,"
                        + " c.has_phone_number AS has_phone_number"
                        + " FROM phones p JOIN view_contacts c ON c._id = p.contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = match(uri);
        String view = match == CONTACTS || match == CONTACT_ID ? "view_contacts" : "view_phones";
        if (match == CONTACT_ID || match == PHONE_ID) {
            selectionArgs = withId(uri, selectionArgs);
            selection = withIdSelection(selection);
        }
        Cursor cursor = helper.getReadableDatabase()
                .query(view, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match != CONTACTS && match != PHONES) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        // Rows go straight into the contacts or phones table. The real provider refuses inserts
        // into Contacts.CONTENT_URI, since it builds aggregate contacts from raw contacts.
        long id = helper.getWritableDatabase().insertOrThrow(table(match), null, values);
        Uri inserted = ContentUris.withAppendedId(match == CONTACTS ? CONTACTS_URI : PHONES_URI, id);
        notifyChange(inserted);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        if (match == CONTACT_ID || match == PHONE_ID) {
            selectionArgs = withId(uri, selectionArgs);
            selection = withIdSelection(selection);
        }
        int count = helper.getWritableDatabase().update(table(match), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        if (match == CONTACT_ID || match == PHONE_ID) {
            selectionArgs = withId(uri, selectionArgs);
            selection = withIdSelection(selection);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete(table(match), selection, selectionArgs);
        // A deleted contact takes its phones with it.
        db.delete("phones", "contact_id NOT IN (SELECT _id FROM contacts)", null);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every URI, unlike the real provider, which reports MIME types
        // such as Contacts.CONTENT_TYPE and Phone.CONTENT_TYPE.
        return null;
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static String table(int match) {
        return match == CONTACTS || match == CONTACT_ID ? "contacts" : "phones";
    }

    private static String withIdSelection(String selection) {
        return selection == null || selection.isEmpty() ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] withId(Uri uri, String[] selectionArgs) {
        String[] args = selectionArgs == null ? new String[0] : selectionArgs;
        String[] result = Arrays.copyOf(args, args.length + 1);
        result[args.length] = uri.getLastPathSegment();
        return result;
    }

    private void notifyChange(Uri uri) {
        Set<Uri> uris = new LinkedHashSet<>(Arrays.asList(uri, CONTACTS_URI, PHONES_URI));
        for (Uri changed : uris) {
            getContext().getContentResolver().notifyChange(changed, null);
        }
    }
}
