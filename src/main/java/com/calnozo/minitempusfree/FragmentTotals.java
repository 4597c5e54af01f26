/*
 * Shows days consumed, assigned and available, and lets the user set the total through a locked
 * number wheel. Consumed and assigned counts come from DatabaseHelper. The total is the "totales"
 * preference, and horDays sums "findays0" and "findays1", the days FragmentHores has pushed. The
 * lock button unlocks the wheel on one press; on the next it writes the chosen total back and
 * calls resetTotals(), which reloads every value and rebuilds the wheel.
 */
package com.calnozo.minitempusfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import info.androidhive.sqlite.helper.DatabaseHelper;

public class FragmentTotals extends SherlockFragment {

	View v;
	Boolean locked;
	DatabaseHelper db;
	FragmentListener mListener;
	ImageButton ib;
	AbstractWheel wheel;
	/**
	 * horDays is compared with assigns so that the wheel's lower bound is the larger of the two.
	 */
	int consumidos, assigns, total, numtut, horDays;
	int newVal;
	private boolean wheelScrolled = false;

	/**
	 * Flags a scroll in progress so changedListener records into newVal only changes that happen
	 * outside a scroll.
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(AbstractWheel wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(AbstractWheel wheel) {
			wheelScrolled = false;
		}
	};

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				newVal = newValue;
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.totals, container, false);
		SharedPreferences prefs = getActivity()
				.getSharedPreferences("com.calnozo.minitempus",
						Context.MODE_PRIVATE);
		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
		consumidos = db.getConsums();
		assigns = db.getHolidayCount();
		db.close();
		
		total = prefs.getInt("totales", 0);
		int f1 = prefs.getInt("findays0", 0);
		int f2 = prefs.getInt("findays1", 0);
		horDays = f1+f2;
		
		// The wheel is built disabled, so locked starts true to match it.
		locked = true;

		numtut = 0;

		((TextView) v.findViewById(R.id.editCons)).setText(Integer
				.toString(consumidos));
		((TextView) v.findViewById(R.id.editAss)).setText(Integer
				.toString(assigns) + "/" + total);
		((TextView) v.findViewById(R.id.editDisp)).setText(Integer
				.toString(total - consumidos));

		// Example: assigns 5 and horDays 3 give val 5; horDays 7 would give 7.
		int val = assigns;
		if (horDays>assigns)
			val = horDays;
		initWheel(R.id.wheelInicial, val, total);
		ib = (ImageButton) v.findViewById(R.id.btneditini);
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				if (locked) {
					ib.setImageResource(R.drawable.ic_action_device_access_not_secure);
					wheel.setEnabled(true);
					locked = false;
				}

				else {
					locked = true;
					wheel.setEnabled(false);

					ib.setImageResource(R.drawable.ic_action_device_access_secure);
					SharedPreferences pref = getSherlockActivity()
							.getSharedPreferences("com.calnozo.minitempus",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					// The stored total is the wheel's index added to the same base initWheel
					// started from. With base 5 and total 12 the wheel sits at index 7; moving it
					// three steps to index 10 stores 15.
					newVal = wheel.getCurrentItem();
					int oldv = assigns;
					if (horDays>assigns)
						oldv = horDays;
					editor.putInt("totales", oldv + newVal);
					editor.commit();

					// resetTotals() re-reads the stored total and rebuilds the wheel, which
					// disables it again and positions it at the new total.
					resetTotals();
				}
			}

		});
		
		setHelpListeners();

		return v;
	}

	public void setHelpListeners(){
		Button h1 = (Button) v.findViewById(R.id.helptotals1);
		h1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v1) {
				View vis = v.findViewById(R.id.helptotals1txt);
				if(vis.isShown()){
					vis.setVisibility(View.GONE);
				}else{
					vis.setVisibility(View.VISIBLE);
				}
			}
		});
		
		Button h2 = (Button) v.findViewById(R.id.helptotals2);
		h2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v1) {
				View vis = v.findViewById(R.id.helptotals2txt);
				if(vis.isShown()){
					vis.setVisibility(View.GONE);
				}else{
					vis.setVisibility(View.VISIBLE);
				}
			}
		});
		
		Button h3 = (Button) v.findViewById(R.id.helptotals3);
		h3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v1) {
				View vis = v.findViewById(R.id.helptotals3txt);
				if(vis.isShown()){
					vis.setVisibility(View.GONE);
				}else{
					vis.setVisibility(View.VISIBLE);
				}
			}
		});
		
		Button h4 = (Button) v.findViewById(R.id.helptotals4);
		h4.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v1) {
				View vis = v.findViewById(R.id.helptotals4txt);
				if(vis.isShown()){
					vis.setVisibility(View.GONE);
				}else{
					vis.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Repeats the loading done in onCreateView without inflating, so it needs v from onCreateView.
	 * The database stays open until the wheel is rebuilt.
	 */
	public void resetTotals() {
		SharedPreferences prefs = getSherlockActivity()
				.getSharedPreferences("com.calnozo.minitempus",Context.MODE_PRIVATE);
		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
		consumidos = db.getConsums();
		total = prefs.getInt("totales", 0);
		assigns = db.getHolidayCount();
		
		int f1 = prefs.getInt("findays0", 0);
		int f2 = prefs.getInt("findays1", 0);
		horDays = f1+f2;
		
		locked = true;

		((TextView) v.findViewById(R.id.editCons)).setText(Integer
				.toString(consumidos));
		((TextView) v.findViewById(R.id.editAss)).setText(Integer
				.toString(assigns) + "/" + total);
		((TextView) v.findViewById(R.id.editDisp)).setText(Integer
				.toString(total - consumidos));

		int val = assigns;
		if (horDays>assigns)
			val = horDays;
		initWheel(R.id.wheelInicial, val, total);

		db.close();
	}

	/**
	 * The adapter covers valCons to valTot+100, and setCurrentItem(valTot - valCons) selects the
	 * entry for valTot counted from the start of that range. The wheel is left disabled until the
	 * lock button unlocks it.
	 */
	private void initWheel(int id, int valCons, int valTot) {
		wheel = getWheel(id);
		NumericWheelAdapter wa = new NumericWheelAdapter(getActivity(),
				valCons, valTot + 100, "%02d");
		wa.setItemResource(R.layout.wheel_text_centered);
		wa.setItemTextResource(R.id.text);
		wheel.setViewAdapter(wa);
		wheel.setCurrentItem(valTot - valCons);
		wheel.setEnabled(false);

		// set listeners, dropping those of an earlier init (every resetTotals inits again)
		wheel.removeChangingListener(changedListener);
		wheel.removeScrollingListener(scrolledListener);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);

	}

	private AbstractWheel getWheel(int id) {
		return (AbstractWheel) v.findViewById(id);
	}

}
