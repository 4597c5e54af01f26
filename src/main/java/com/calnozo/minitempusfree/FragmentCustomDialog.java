/*
 * Shows a dialog-style screen with a two-digit number wheel and a country spinner, and reports
 * country choices to the host activity. Cancel closes the screen without saving. OK stores the
 * wheel's current number under "totales" in the "com.calnozo.minitempus" preferences file, then
 * pops the back stack. The spinner is filled from parallel string arrays and preselected by the
 * default locale. Each selection sends the matching code from paisesNationalCode to the
 * MainListener that onAttach took from the activity.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.Locale;

public class FragmentCustomDialog extends SherlockFragment {

	/**
	 * One row per entry of paisesNational, in array order, so a spinner position also indexes
	 * paisesNationalCode.
	 */
	public ArrayList<SpinnerModel> countryList =new ArrayList<SpinnerModel>(); 
	SpinnerAdapter adapter;  
	AbstractWheel wheel;
	MainListener mListener;
	/**
	 * Reset to 0 in each onCreateView and changed only by changedListener; the OK handler reads
	 * the wheel directly instead.
	 */
	int total;
	/**
	 * True from onScrollingStarted until onScrollingFinished, which keeps changedListener from
	 * updating total while the wheel moves.
	 */
	private boolean wheelScrolled = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.customdialog, container, false);

		final ImageButton cancel=(ImageButton)v.findViewById(R.id.dialbtncancel);
		total=0;
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStackImmediate();

			}
		});
		final ImageButton ok=(ImageButton)v.findViewById(R.id.dialbtnok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// FragmentDemoDialog writes the same file and key, so whichever screen saved last
				// sets the value.
				SharedPreferences.Editor prefsEditor = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE).edit();

				// The adapter starts at 0, so the item index equals the shown number: item 7 is
				// displayed as "07" and stored as 7.
				int t=wheel.getCurrentItem();

				prefsEditor.putInt("totales", t);
				// commit writes synchronously, so the value is stored before the fragment leaves
				// the back stack.
				prefsEditor.commit();  

				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});

		// This must happen before initWheel, which calls methods on wheel.
		wheel = (AbstractWheel) v.findViewById(R.id.wheelDial);


		initWheel();

		/******** Take Spiner/ListView  object and pass the Data to Adapter ******/
		Spinner spinner = (Spinner) v.findViewById(R.id.spincd);

		// Fill the list of countries for the spinner
		setListData();  

		adapter=new SpinnerAdapter(this.getActivity(), R.layout.spinner_rows,countryList,getResources());

		// Set the spinner with the adapter
		spinner.setAdapter(adapter);

		// pos is an index into countryList, and 81 is kept for any locale not listed below.
		// Locale.equals compares every field, so a locale with a language but no country, or with
		// a variant, keeps the default.
		int pos=81;
		Locale l = Locale.getDefault();

		if (l.equals(Locale.US))
			pos=81;
		else if (l.equals(Locale.UK))
			pos=78;
		else if (l.equals(Locale.CANADA))
			pos=12;
		else if (l.equals(Locale.CHINA))
			pos=14;
		else if (l.equals(Locale.FRANCE))
			pos=26;
		else if (l.equals(Locale.GERMANY))
			pos=27;
		else if (l.equals(Locale.ITALY))
			pos=43;
		else if (l.equals(new Locale("es","ES")))
			pos=29;
		else if (l.equals(new Locale("es","AR")))
			pos=1;
		else if (l.equals(new Locale("es","PE")))
			pos=63;
		else if (l.equals(new Locale("es","MX")))
			pos=52;
		else if (l.equals(new Locale("nl","NL")))
			pos=54;
		else if (l.equals(new Locale("ru","RU")))
			pos=67;


		// Preselect the country matching the default locale
		spinner.setSelection(pos);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {

				// The tapped position is looked up in paisesNationalCode, so that array must
				// follow the same order as paisesNational and have at least as many entries.
				if(position>=0){

					String countryCode=getResources().getStringArray(R.array.paisesNationalCode)[position];
					// mListener is set in onAttach, which runs before the view is created.
					mListener.getHolidays(countryCode);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		return v;
	}

	/****** Function to set data in ArrayList *************/
	public void setListData()
	{  
		/******* Firstly take data in model object ******/
		String[] countries = getResources().getStringArray(R.array.paisesNational);
		// Flag names are read with the same index i, so paisesNationalFlagName needs at least as
		// many entries as paisesNational, or the loop throws ArrayIndexOutOfBoundsException.
		String[] images = getResources().getStringArray(R.array.paisesNationalFlagName);

		int size = countries.length;

		for (int i=0;i<size;i++)
		{
			SpinnerModel sched = new SpinnerModel();
			sched.setCountryName(countries[i]);
			sched.setImage(images[i]);

			countryList.add(sched);
		}
	}

	// Container Activity must implement this interface
	public interface MainListener {
		public void getHolidays(String countrycode);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mListener = (MainListener) activity;
		} catch (ClassCastException e) {
			// The failed cast is rethrown as a new ClassCastException whose message starts with
			// the activity's toString.
			throw new ClassCastException(activity.toString()
					+ " must implement addDateListener");
		}
	}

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
			// Changes reported while a scroll is in progress are ignored. Only changes made
			// outside scrolling update total.
			if(!wheelScrolled){
				total=newValue;
			}
		}
	};

	private void initWheel() {
		// The range is 0 to 99, zero-padded to two digits, so 5 shows as "05".
		NumericWheelAdapter wa=new NumericWheelAdapter(getActivity(), 0,99, "%02d");
		wa.setItemResource(R.layout.wheel_text_centered);
		wa.setItemTextResource(R.id.text);


		wheel.setViewAdapter(wa);
		// Each new view starts the wheel at 0 rather than at the value last saved in preferences.
		wheel.setCurrentItem(0);
		wheel.setEnabled(true);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
	}

}
