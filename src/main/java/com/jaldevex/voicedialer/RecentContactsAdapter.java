package com.jaldevex.voicedialer;

import android.content.Context;
import android.database.Cursor;

import com.jaldevex.voicedialer.contact.Contact;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Binds recent-contact cursor rows the way FrequentContactsAdapter does, but each row shows, and
 * its tap calls, the contact's most recently contacted number.
 */
public class RecentContactsAdapter extends FrequentContactsAdapter {

    public RecentContactsAdapter(Cursor cursor, ConcurrentHashMap<String, Contact> cont, Context context, ExecutorService executor) {
        super(cursor, cont, context, executor);
    }

    @Override
    protected String chooseNumber(Contact contact) {
        return contact.getLastTimeContactedNumber();
    }
}
