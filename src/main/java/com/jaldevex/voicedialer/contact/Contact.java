/*
 * Holds one address-book contact: its id, lookup key, display name, phone numbers and contact
 * statistics. Instances come either from a Contacts cursor row via fromContactCursor or from the
 * ContactsUtils and Dialer helpers through constructors and setters. The two picker methods choose
 * one number by recency or by count, sorting a copy so the stored list keeps its order. Equality
 * and hashing use id, lookup key, name and numbers only, so contacts that differ only in their
 * statistics compare equal.
 */
package com.jaldevex.voicedialer.contact;

import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Contact {

    private String id;
    private String lookupKey;
    private String name;
    /**
     * May be null, because the statistics constructor, the no-argument constructor and
     * fromContactCursor never set it; both pickers check for this.
     */
    private List<Number> numbers;
    /**
     * Only filled by the statistics constructor, fromContactCursor or the setter, and otherwise
     * stays 0.
     */
    private int timesContacted;
    private long lastTimeContacted;

    public Contact() {
    }

    public Contact(String name, List<Number> numbers) {
        this.name = name;
        this.numbers = numbers;
    }

    public Contact(String id, String name, List<Number> numbers) {
        this.id = id;
        this.name = name;
        this.numbers = numbers;
    }

    public Contact(String id, String lookupKey, String name, List<Number> numbers) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.name = name;
        this.numbers = numbers;
    }

    /**
     * Leaves lookupKey and numbers null; this is the form that fromContactCursor produces.
     */
    public Contact(String id, String name, long lastTimeContacted, int timesContacted) {
        this.id = id;
        this.name = name;
        this.lastTimeContacted = lastTimeContacted;
        this.timesContacted = timesContacted;
    }

    /**
     * The cursor must already sit on a row that holds _ID, the display-name column,
     * LAST_TIME_CONTACTED and TIMES_CONTACTED. A cursor from
     * ContactsUtils.getContactsWithPhoneNumber has all four. The lookup key is not read here.
     */
    public static Contact fromContactCursor(Cursor cursor) {
        String id = "";
        String name = "";
        int timesContacted = 0;
        long lastTimeContacted = 0L;
        id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        // Picks the same display-name column by API level as the projection in
        // ContactsUtils.getContactsWithPhoneNumber, so the column lookup finds what that query
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY));
        else
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        lastTimeContacted = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.LAST_TIME_CONTACTED));
        timesContacted = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED));
        return new Contact(id, name, lastTimeContacted, timesContacted);
    }

    @Nullable
    public String getLastTimeContactedNumber() {
        if(numbers != null && numbers.size() != 0){
            // Sorting a copy leaves the order of the caller's list, and of getNumbers(),
            // unchanged.
            List<Number> numbersCopy = new ArrayList<>(numbers);
            Collections.sort(numbersCopy, new Comparator<Number>() {
                @Override
                public int compare(Number lhs, Number rhs) {
                    // most recently contacted first
                    return rhs.getLastTimeContacted() > lhs.getLastTimeContacted() ? 1
                            : (rhs.getLastTimeContacted() < lhs.getLastTimeContacted() ? -1 : 0);
                }
            });
            // With lastTimeContacted values 100, 300 and 200, the descending sort puts 300 first
            // and returns that number. Ties keep list order, because Collections.sort is stable.
            return numbersCopy.get(0).getNumber();
        } else{
            return null;
        }
    }

    @Nullable
    public String getMostFrequentNumber() {
        // Returns null for a null or empty list, as getLastTimeContactedNumber does.
        if(numbers != null && numbers.size() != 0){
            List<Number> numbersCopy = new ArrayList<>(numbers);
            Collections.sort(numbersCopy, new Comparator<Number>() {
                @Override
                public int compare(Number lhs, Number rhs) {
                    // Sorts in descending order of count: counts 2, 7 and 4 give 7 first, so the
                    // number contacted 7 times is returned.
                    return rhs.getTimesContacted() - lhs.getTimesContacted();
                }
            });
            return numbersCopy.get(0).getNumber();
        } else{
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Number> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<Number> numbers) {
        this.numbers = numbers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public int getTimesContacted() {
        return timesContacted;
    }

    public void setTimesContacted(int timesContacted) {
        this.timesContacted = timesContacted;
    }

    public long getLastTimeContacted() {
        return lastTimeContacted;
    }

    public void setLastTimeContacted(long lastTimeContacted) {
        this.lastTimeContacted = lastTimeContacted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;

        // Compares the four fields null-safely, and timesContacted and lastTimeContacted are
        // ignored.
        if (id != null ? !id.equals(contact.id) : contact.id != null) return false;
        if (lookupKey != null ? !lookupKey.equals(contact.lookupKey) : contact.lookupKey != null) return false;
        if (name != null ? !name.equals(contact.name) : contact.name != null) return false;
        return !(numbers != null ? !numbers.equals(contact.numbers) : contact.numbers != null);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, so equal contacts get equal hashes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (lookupKey != null ? lookupKey.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (numbers != null ? numbers.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "id='" + id + '\'' +
                ", lookupKey='" + lookupKey + '\'' +
                ", name='" + name + '\'' +
                ", numbers=" + numbers +
                '}';
    }
}
