/*
 * Binds rows of frequently contacted people from a Cursor into a RecyclerView and fills each row's
 * number from a shared ConcurrentHashMap of contacts keyed by id. While a contact is not yet
 * cached, its row shows an empty number. Meanwhile a task on the given ExecutorService loads the
 * numbers through the ContentResolver, caches the contact and posts the chosen number back to the
 * main thread. The number view's tag holds the contact id, so a late result only lands on a row
 * that still shows that contact. Taps report the name and the number currently shown, so the click
 * listener must be set before any tap.
 */
package com.jaldevex.voicedialer;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevex.voicedialer.contact.Contact;
import com.jaldevex.voicedialer.contact.ContactsUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class FrequentContactsAdapter extends CursorRecyclerViewAdapter<FrequentContactsAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_frequent_name)
        TextView name;

        @BindView(R.id.item_frequent_number)
        TextView number;

        @BindView(R.id.item_frequent_root)
        RelativeLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private OnContactClickListener contactClickListener;
    /**
     * Passed in by the caller and written from executor threads, which is why a concurrent map is
     * used; keys are contact ids.
     */
    private ConcurrentHashMap<String, Contact> contacts;
    private ExecutorService executor;
    private Context context;
    private Handler uiHandler;
    private String datePattern = "dd/MM HH:mm:ss";
    private SimpleDateFormat dateFormat;


    public FrequentContactsAdapter(Cursor cursor, ConcurrentHashMap<String, Contact> cont, Context context, ExecutorService executor) {
        super(cursor);
        this.context = context;
        this.contacts = cont;
        this.executor = executor;
        this.dateFormat = new SimpleDateFormat(datePattern);
        // Bound to the main looper, so results posted from executor threads update views on the UI
        // thread.
        this.uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Cursor cursor) {

        final Contact c = Contact.fromContactCursor(cursor);

        String numberText = "";
        // On a cache miss a lookup starts and numberText stays empty, so a tap before it finishes
        // passes an empty number. Rebinding the same contact before then starts another lookup.
        if (contacts.get(c.getId()) == null) {
            resolveContact(c, viewHolder.number);
        }
        else if (contacts.get(c.getId()).getNumbers() != null && contacts.get(c.getId()).getNumbers().size() > 0) {
            // A cached contact whose number list is null or empty falls through here and leaves
            // the row blank.
            numberText = chooseNumber(contacts.get(c.getId()));
        }

        viewHolder.name.setText(c.getName());
        viewHolder.number.setText(numberText);
        // The tag is reset on every bind, so a recycled holder always carries the id of the
        // contact it now shows.
        viewHolder.number.setTag(c.getId());

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text at tap time, so a number posted after binding is the one passed
                // on.
                contactClickListener.onContactClick(c.getName(), viewHolder.number.getText().toString());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout = Utils.hasHoneycomb() ? R.layout.item_contact_frequent :  R.layout.item_contact_frequent_old;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Runs the lookup on the executor thread and stores the numbers on the Contact before caching
     * it. When two lookups for one id race, putIfAbsent keeps the first copy in the map.
     */
    private void resolveContact(final Contact c, final TextView number) {

        executor.submit(new Runnable() {
            @Override
            public void run() {

                List<com.jaldevex.voicedialer.contact.Number> nums = ContactsUtils.getNumbersForContact(context.getContentResolver(), c.getId());
                c.setNumbers(nums);
                contacts.putIfAbsent(c.getId(), c);

                // Only a non-empty result is posted; with no numbers the row keeps its empty text.
                if (nums != null && nums.size() > 0) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A row rebound to another contact meanwhile keeps its own number.
                            if (c.getId().equals(number.getTag())) {
                                number.setText(chooseNumber(c));
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * The number a row shows, and so the number its tap calls: here the most frequent one.
     */
    protected String chooseNumber(Contact contact) {
        return contact.getMostFrequentNumber();
    }

    public OnContactClickListener getContactClickListener() {
        return contactClickListener;
    }

    public void setContactClickListener(OnContactClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }
}
