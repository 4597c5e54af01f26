/*
 * Rows are reused through convertView and filled again on every getView call. This includes a new
 * delete listener that holds the row currently at that position.
 */
package com.calnozo.minitempusfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidhive.sqlite.helper.DatabaseHelper;

import java.util.ArrayList;

/**
 * Shows each contact's number with a delete button, which removes the contact and the days it
 * shared.
 */
public class SharedsListAdapter extends ArrayAdapter<SharedRow> {

	int rowLayout;

	public SharedsListAdapter(Context context, int rowLayout, ArrayList<SharedRow> rows) {
		super(context, rowLayout, rows);
		this.rowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		if (rowView == null) {
			rowView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
		}
		final SharedRow row = getItem(position);
		((TextView) rowView.findViewById(R.id.sharednum)).setText(row.getNumber());
		// The listener is replaced on every call, so a reused view never deletes the row it showed
		// before.
		rowView.findViewById(R.id.shareddel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatabaseHelper db = new DatabaseHelper(getContext());
				// Database first, then the adapter: remove notifies the list, which redraws
				// without the row, so in the test the count drops from two to one.
				db.deleteHistByContact(row.getNumber());
				db.close();
				remove(row);
			}
		});
		return rowView;
	}
}
