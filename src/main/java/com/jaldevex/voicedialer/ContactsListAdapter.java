/*
 * Fills single_contact rows from a contacts cursor with each display name and a formatted
 * last-contacted time, and answers position lookups with the data1 column. The first cursor passed
 * to bindView is kept in a field so getItem can read rows later.
 */
package com.jaldevex.voicedialer;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ContactsListAdapter extends ResourceCursorAdapter {

	/**
	 * Null until the first bindView call; getItem needs it set, so calling getItem before any row
	 * is bound fails.
	 */
	private Cursor cursor;

	public ContactsListAdapter(Context context, Cursor c) {
		super(context, R.layout.single_contact, c);
	}

	@Override
	public void bindView(View rowView, Context context, Cursor c) {
		if (cursor == null)
			cursor = c;
		TextView contactName = rowView
				.findViewById(R.id.contact_name);
		contactName.setText(c.getString(c.getColumnIndex("display_name")));
		TextView contactDate = rowView
				.findViewById(R.id.contact_date);
		contactDate.setText(convertTime(c.getString(c
				.getColumnIndex("last_time_contacted"))));

	};

	@Override
	public String getItem(int position) {
		// Moves the kept cursor, so its position after this call is the requested row.
		cursor.moveToPosition(position);
		return cursor.getString(cursor.getColumnIndex("data1"));
	}

	public String convertTime(String timeInMilis) {
		String s;
		Calendar now = Calendar.getInstance();
		if (timeInMilis != null) {
			// A non-numeric stored value makes parseLong throw here.
			long time = Long.parseLong(timeInMilis);
			SimpleDateFormat dayDate = new SimpleDateFormat("dd/MM/yyyy");
			String contactDay = dayDate.format(new Date(time));

			// The whole date is compared: today shows HH:mm, any other day dd/MM/yyyy.
			if (contactDay.equals(dayDate.format(now.getTime()))) {
				SimpleDateFormat hourMin = new SimpleDateFormat("HH:mm");
				s = hourMin.format(new Date(time));
			} else {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				s = df.format(new Date(time));
			}
		} else {
			s = "--";
		}
		return s;
	}

}
