/*
 * Holds one phone number of a contact, its super-primary flag and its recency and frequency
 * statistics, as read from a Phone row in ContactsUtils.getNumbersForContact. Equality covers all
 * four fields, so the same digits with different statistics are unequal. Loose number matching
 * goes through PhoneNumberUtils.compare instead, as in ContactsUtils.containsNumber.
 */
package com.jaldevex.voicedialer.contact;

public class Number {

    private String number;
    private boolean primary;
    private int timesContacted;
    private long lastTimeContacted;

    public Number() {
    }

    public Number(String number) {
        this.number = number;
    }

    /**
     * The argument order is the last-contacted time (long) before the count (int), which differs
     * from the field order.
     */
    public Number(String number, boolean isPrimary, long lastTimeContacted, int timesContacted) {
        this.number = number;
        this.primary = isPrimary;
        this.lastTimeContacted = lastTimeContacted;
        this.timesContacted = timesContacted;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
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

        Number number1 = (Number) o;

        if (primary != number1.primary) return false;
        if (timesContacted != number1.timesContacted) return false;
        if (lastTimeContacted != number1.lastTimeContacted) return false;
        return !(number != null ? !number.equals(number1.number) : number1.number != null);

    }

    @Override
    public int hashCode() {
        int result = number != null ? number.hashCode() : 0;
        result = 31 * result + (primary ? 1 : 0);
        result = 31 * result + timesContacted;
        // Folds the 64-bit time into an int by XOR of its high and low halves, the same scheme as
        // Long.hashCode.
        result = 31 * result + (int) (lastTimeContacted ^ (lastTimeContacted >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Number{" +
                "number='" + number + '\'' +
                ", primary=" + primary +
                ", timesContacted=" + timesContacted +
                ", lastTimeContacted=" + lastTimeContacted +
                '}';
    }
}
