/*
 * Supplies country rows for a spinner, for both the closed view and the drop-down, by inflating
 * the given layout and finding the flag by name each time a row is filled.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Country rows: the name and the flag whose drawable name SpinnerModel.getImage() gives.
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerModel> {

	Activity activity;
	int rowLayout;
	Resources res;

	public SpinnerAdapter(Activity activity, int rowLayout, ArrayList<SpinnerModel> values, Resources res) {
		super(activity, rowLayout, values);
		this.activity = activity;
		this.rowLayout = rowLayout;
		this.res = res;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		if (rowView == null) {
			rowView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
		}
		// The flag drawable is found by name in this package through getIdentifier, which returns
		// 0 when no drawable has that name.
		SpinnerModel m = getItem(position);
		((TextView) rowView.findViewById(R.id.spinnercountry)).setText(m.getCountryName());
		((ImageView) rowView.findViewById(R.id.spinnerflag)).setImageResource(
				res.getIdentifier(m.getImage(), "drawable", activity.getPackageName()));
		return rowView;
	}

	@Override
	public View getDropDownView(int position, View rowView, ViewGroup parent) {
		// Delegating makes the open list look exactly like the selected item, flag included.
		return getView(position, rowView, parent);
	}
}
