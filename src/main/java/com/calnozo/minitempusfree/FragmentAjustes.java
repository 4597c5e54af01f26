/*
 * Builds the settings screen: a wheel listing countries with their flags, preselected from the
 * device locale, plus buttons that load the selected country's holidays, open the list of shared
 * entries, or erase all stored data. Button actions go through the hosting activity, which
 * onAttach casts to FragmentListener, so the buttons rely on onAttach having run. Country names,
 * flag resources and national codes come from three resource arrays read with the same wheel
 * index, so those arrays must stay in the same order.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import info.androidhive.sqlite.helper.DatabaseHelper;

import java.util.Locale;

public class FragmentAjustes extends SherlockFragment {

	/**
	 * Wheel whose current item index selects an entry in the parallel country arrays.
	 */
	AbstractWheel country;
	/**
	 * Holds the wheel position as text after a scroll ends; it is reset to empty each time the
	 * view is created.
	 */
	String code;
	FragmentListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.settings, container, false);

		code = "";

		// Pais
		country = (AbstractWheel) v.findViewById(R.id.holiCountry);
		// Only numCountry rows are shown at once; the item count itself comes from the adapter.
		country.setVisibleItems(numCountry);
		country.setViewAdapter(new CountryAdapter(getSherlockActivity()));
		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			}
		});

		country.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				scrolling = false;
				// Stores the index as text, for example "29" for position 29, not the national
				// code looked up when a country is selected.
				code = "" + country.getCurrentItem();
			}
		});

		// Maps the exact default locale, language and country together, to a wheel position; any
		// locale not listed keeps position 1. These positions are indexes into
		// R.array.paisesNational, so reordering that array means updating them.
		Locale l = Locale.getDefault();
		int pos = 1;
		if (l.equals(Locale.US)) {
			pos = 81;
		} else if (l.equals(Locale.UK)) {
			pos = 78;
		} else if (l.equals(Locale.CANADA)) {
			pos = 12;
		} else if (l.equals(Locale.CHINA)) {
			pos = 14;
		} else if (l.equals(Locale.FRANCE)) {
			pos = 26;
		} else if(l.equals(Locale.GERMANY)){
			pos=27;
		} else if (l.equals(Locale.ITALY)) {
			pos = 43;
		} else if (l.equals(new Locale("es","ES"))) {
			pos = 29;
		} else if (l.equals(new Locale("es","AR"))) {
			pos = 1;
		} else if(l.equals(new Locale("es","PE"))){
			pos=63;
		} else if (l.equals(new Locale("es","MX"))) {
			pos = 52;
		}else if (l.equals(new Locale("nl","NL"))) {
			pos = 54;
		}else if (l.equals(new Locale("ru", "RU"))) {
			pos = 67;
		}

		country.setCurrentItem(pos);

		// Borrar todo
		ImageButton btn = (ImageButton) v.findViewById(R.id.btnremoveall);
		// Asks for confirmation first; answering no does nothing, while answering yes erases
		// everything and closes the activity.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getSherlockActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.stg_ditit))
                .setMessage(getString(R.string.stg_diquestion))
                .setNegativeButton(getString(R.string.no),null)
                .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { 
				         // deleting all workdays from database
						DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
						// Workdays are removed from the database first. The counters in the shared
						// "com.calnozo.minitempus" preferences are then zeroed, and the activity
						// closes last.
						db.removeAll();
						db.close();

						//deleting shared values
						SharedPreferences shr = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = shr.edit();
						// Each counter is overwritten with 0 rather than removed, so later reads
						// with a default of 0 see the same value.
						editor.putInt("firstTime", 0);
						editor.putInt("totales", 0);
						editor.putInt("consumidos", 0);
						editor.putInt("findays0", 0);
						editor.putInt("findays1", 0);
						editor.putInt("hores1", 0);
						editor.putInt("hores0", 0);
						editor.putInt("ratio1", 0);
						editor.putInt("ratio0", 0);
						// commit writes synchronously, so the values are stored before the
						// activity is finished.
						editor.commit();
						
						// creating a toast
				    	Toast.makeText(getSherlockActivity(), getString(R.string.stg_delmess), Toast.LENGTH_SHORT).show();
				    	
				    	// finishing activity
				    	getSherlockActivity().finish();
                    }
                }).show();
			}
		});
		
		// Borrar alguien
		Button btn2 = (Button) v.findViewById(R.id.btnremovesomeone);
		// The host activity decides how the list of shared entries is shown.
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.openListShareds();
			}
		});
		
		// Seleccionar un pais
		btn2 = (Button) v.findViewById(R.id.btnselectcountry);
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The code array is read with the same wheel position as the names, so it needs at
				// least as many entries as there are countries.
				String[] codes = getResources().getStringArray(R.array.paisesNationalCode);
				String code = codes[country.getCurrentItem()];
				
				// The listener loads the holidays for that code; the toast is shown and the
				// activity closed afterwards.
				mListener.getHolidays(code);
				Utility.toast(getSherlockActivity(), "Events loaded");
				getSherlockActivity().finish();
				
			}
		});

		return v;
	}
	
	/**
	 * Country wheel scrolled flag
	 */
	private boolean scrolling = false;

	/**
	 * Number of rows visible in the wheel at one time.
	 */
	static final int numCountry = 5;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time when the host does not implement FragmentListener, rethrowing a
			// ClassCastException whose message names the activity.
			mListener = (FragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement addDateListener");
		}
	}

	/**
	 * Adapter for country flag and name
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		// Country flags
		private Integer flags[] = null;
		// Country names
		private String countries[] = getResources().getStringArray(
				R.array.paisesNational);

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context) {
			super(context, R.layout.country_item, NO_RESOURCE);

			// Resolves every flag drawable id once; an entry without a resource yields -1.
			TypedArray taf = getResources().obtainTypedArray(
					R.array.paisesNationalFlag);
			int s = taf.length();
			flags = new Integer[s];
			for (int i = 0; i < s; i++) {
				flags[i] = taf.getResourceId(i, -1);
			}
			// The TypedArray must be recycled once its ids have been copied out.
			taf.recycle();

			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The superclass inflates or reuses the row and sets its name text; only the flag
			// image is set here, from the flag at the same index.
			View view = super.getItem(index, cachedView, parent);
			ImageView img = (ImageView) view.findViewById(R.id.flag);
			img.setImageResource(flags[index]);
			return view;
		}

		@Override
		public int getItemsCount() {
			// The name array alone sets the count, so the flag array must have at least as many
			// entries.
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

}
