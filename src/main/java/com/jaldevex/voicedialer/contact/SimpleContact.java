package com.jaldevex.voicedialer.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact name paired with one of its numbers, for lists that offer each number as its own
 * item.
 */
public class SimpleContact {

    private final String name;
    private final String number;

    private SimpleContact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    /**
     * One entry per contact and number, in the order of contacts and then of their numbers.
     */
    public static List<SimpleContact> fromContacts(List<Contact> contacts) {
        List<SimpleContact> ret = new ArrayList<>();
        for (Contact contact : contacts) {
            for (Number number : contact.getNumbers()) {
                ret.add(new SimpleContact(contact.getName(), number.getNumber()));
            }
        }
        return ret;
    }

    /**
     * Labels in the same order as the list, each "name number".
     */
    public static String[] toStringItems(List<SimpleContact> contacts) {
        String[] items = new String[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            items[i] = contacts.get(i).name + " " + contacts.get(i).number;
        }
        return items;
    }

    public String getNumber() {
        return number;
    }
}
