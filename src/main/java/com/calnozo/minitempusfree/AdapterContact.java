/*
 * Fills contact_row views from a list of Model entries, putting each entry's icon, title and
 * description into the row at its position; ListView passes back scrolled-off rows for reuse.
 */
package com.calnozo.minitempusfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the help menu: icon, title and description.
 */
public class AdapterContact extends ArrayAdapter<Model> {

	public AdapterContact(Context context, List<Model> models) {
		super(context, R.layout.contact_row, models);
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// A recycled row already holds the inflated layout, so inflating happens only when none is
		// offered; all three fields are set again either way, so no old content is left.
		if (rowView == null) {
			rowView = LayoutInflater.from(getContext()).inflate(R.layout.contact_row, parent, false);
		}
		Model m = getItem(position);
		((ImageView) rowView.findViewById(R.id.contacticon)).setImageResource(m.icon);
		((TextView) rowView.findViewById(R.id.contacttitle)).setText(m.title);
		((TextView) rowView.findViewById(R.id.contactdesc)).setText(m.description);
		return rowView;
	}
}
