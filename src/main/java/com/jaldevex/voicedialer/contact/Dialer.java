/*
 * Finds contacts that match speech-recognition results and places phone calls for the host
 * Activity. tryToFindExact reports the first voice result that matches a display name exactly.
 * tryToFindLoose gathers substring matches across all results. Both load each contact's numbers
 * and answer through listener callbacks. Calls go out either at once through an ACTION_CALL intent
 * or after a CountDownTimer whose length comes from the countdown preference, which this object
 * keeps current by listening for preference changes until destroy is called.
 */
package com.jaldevex.voicedialer.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;

import com.jaldevex.voicedialer.model.Pref;

import java.util.ArrayList;
import java.util.List;

public class Dialer implements SharedPreferences.OnSharedPreferenceChangeListener {

    @SuppressWarnings("FieldCanBeLocal")
    private static final long COUNTDOWN_INTERVAL = 1000;

    private Activity activity;
    private ContentResolver contentResolver;
    /**
     * Countdown length in milliseconds, passed as the millisInFuture of CountDownTimer.
     */
    private long countdownTime;
    /**
     * The single pending countdown, or null when none is running.
     */
    private CountdownCaller countdownCaller;

    /**
     * Registers this object as a preference listener, so destroy must be called to unregister it.
     * The preference is stored as a string, and a non-numeric value makes Long.parseLong throw
     * NumberFormatException.
     */
    public Dialer(Activity activity) {
        this.activity = activity;
        this.contentResolver = activity.getContentResolver();
        countdownTime = Long.parseLong(
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("key_countdown_time", Long.toString(Pref.DEFAULT_COUNTDOWN_TIME)));
        PreferenceManager.getDefaultSharedPreferences(activity).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other key are ignored.
        if (key.equals("key_countdown_time")) {
            countdownTime = Long.parseLong(sharedPreferences.getString("key_countdown_time", Long.toString(Pref.DEFAULT_COUNTDOWN_TIME)));
        }
    }

    /**
     * Stops at the first voice result that has any exact match. For example, with results "jon"
     * then "john", where only "john" matches two ids, the listener gets two contacts, each named
     * "john".
     */
    public void tryToFindExact(List<String> voiceResults, ExactListener listener) {
        List<String> possibleIds = null;
        for (String result : voiceResults) {
            possibleIds = ContactsUtils.getContactIdByName(contentResolver, result, true);
            if (possibleIds.size() > 0) {
                List<Contact> contacts = new ArrayList<>();
                for (String possibleId : possibleIds) {
                    List<Number> contactsNumbers = ContactsUtils.getNumbersForContact(contentResolver, possibleId);
                    // The name is the voice result text, not the stored display name.
                    Contact contact = new Contact(possibleId, result, contactsNumbers);
                    contacts.add(contact);
                }
                listener.onExactMatchFound(contacts);
                return;
            }
        }
        // possibleIds stays null when voiceResults is empty, and that case also reports no match.
        if (possibleIds == null || possibleIds.size() == 0)
            listener.onNoExactMatchFound(voiceResults);
    }

    /**
     * Matches from every voice result are concatenated, so a contact that matches both "ann" and
     * "anna" appears twice.
     */
    public void tryToFindLoose(List<String> voiceResults, LooseListener listener) {
        List<Contact> possibleContacts = new ArrayList<>();
        List<Contact> temp;
        for (int i = 0; i < voiceResults.size(); i++) {
            String result = voiceResults.get(i);
            temp = ContactsUtils.getPossibleContactsByName(contentResolver, result, true);
            for (Contact tempItem : temp) {
                tempItem.setNumbers(ContactsUtils.getNumbersForContact(contentResolver, tempItem.getId()));
            }
            possibleContacts.addAll(temp);
            // The match callback fires at most once, after the last result has been queried.
            if (i == voiceResults.size() - 1 && possibleContacts.size() > 0) {
                listener.onLooseMatchFound(possibleContacts);
                break;
            }
        }
        if (possibleContacts.size() == 0)
            listener.onNoLooseMatchFound(voiceResults);
    }

    /**
     * Cancels any earlier countdown first, so only one call can be pending.
     */
    public void callNumber(String contactNumber, String contactName, CallListener countDownListener) {
        cancelCountdown();
        countdownCaller = new CountdownCaller(countdownTime, contactNumber, contactName, countDownListener);
        countdownCaller.start();
    }

    public void callNumberImmediately(String contactNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + contactNumber));
        // The outcome comes back to the host Activity's onActivityResult under this request code.
        activity.startActivityForResult(callIntent, 444);
    }

    /**
     * Does nothing when no countdown is pending.
     */
    public void cancelCountdown() {
        if (countdownCaller != null) {
            countdownCaller.cancel();
            countdownCaller = null;
        }
    }

    public void destroy() {
        PreferenceManager.getDefaultSharedPreferences(activity).unregisterOnSharedPreferenceChangeListener(this);
    }

    public interface ExactListener {
        void onExactMatchFound(List<Contact> contacts);

        void onNoExactMatchFound(List<String> voiceResults);
    }

    public interface LooseListener {
        void onLooseMatchFound(List<Contact> contacts);

        void onNoLooseMatchFound(List<String> voiceResults);
    }

    public interface CallListener {
        void onCountdown(String number, String contactName, long remainingTime);

        void onCalling(String onlyNumber, String contactName);
    }

    /**
     * Reports the remaining time to the listener every COUNTDOWN_INTERVAL ms and dials when the
     * time runs out.
     */
    private class CountdownCaller extends CountDownTimer {

        private CallListener listener;
        private String number;
        private String contactName;

        public CountdownCaller(long millisInFuture, String number, String contactName, CallListener listener) {
            super(millisInFuture, COUNTDOWN_INTERVAL);
            this.number = number;
            this.contactName = contactName;
            this.listener = listener;
        }

        @Override
        public void onFinish() {
            // Reports a final 0 before the calling callback and the actual dial.
            listener.onCountdown(number, contactName, 0);
            listener.onCalling(number, contactName);
            callNumberImmediately(number);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            listener.onCountdown(number, contactName, millisUntilFinished);
        }
    }
}
