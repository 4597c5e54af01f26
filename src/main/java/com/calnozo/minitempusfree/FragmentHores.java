/*
 * Tracks accumulated hours per category chosen in a spinner, turns them into whole days, and lets
 * the user push those days into the shared "totales" count. All state lives in the app's shared
 * preferences under keys suffixed with the spinner position: "hores"+tip for hours, "ratio"+tip
 * for hours per day and "findays"+tip for days already pushed. load() copies those keys into the
 * fields and labels. The buttons edit the fields, commit them and refresh the labels through
 * calculDias(). addTotals() settles the gap between days and addedDays against "totales", which
 * FragmentTotals reads back.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import info.androidhive.sqlite.helper.DatabaseHelper;

public class FragmentHores extends SherlockFragment{

	FragmentListener mListener;
	View v;
	DatabaseHelper db;
	/**
	 * tip is the spinner position used as the key suffix; hores, ratio, days and addedDays mirror
	 * the preferences for that tip and are overwritten by each load().
	 */
	int tip,hores,ratio,days,addedDays;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		v = inflater.inflate(R.layout.hores, container, false);
		// tip must be set before load() because load() reads the keys built from it, so the first
		// view always starts on position 0.
		tip = 0;
		load();
		
		Spinner spin = (Spinner) v.findViewById(R.id.horspin);
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Switching category reloads every field, so hours entered for one category are
				// never mixed into another's.
				tip = position;
				load();				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {				
			}
		});
		
		setHelpListeners();
		
		Button clearbtn = (Button) v.findViewById(R.id.horclear);
		clearbtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View vi) {
				SharedPreferences pref = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// Only the hours are cleared and "findays"+tip keeps its value. After load(), days
				// drops to 0 while addedDays stays, so the next addTotals() offers to take those
				// days back out of "totales".
				hores = 0;
				editor.putInt("hores"+tip, 0);
				editor.commit();
				Utility.toast(getSherlockActivity(), getString(R.string.horcleared));
				load();
				
			}
		});
		
		Button horadddays = (Button) v.findViewById(R.id.horaddtip1);
		horadddays.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View vi) {
				EditText e = (EditText) v.findViewById(R.id.horput1);
				String aux = e.getText().toString();
				if (!aux.isEmpty()){
					int val = Integer.parseInt(aux);
					// Only the text box changes here; nothing is stored until the add or subtract
					// button is pressed.
					val++;
					e.setText(""+val);
				}
			}
		});
		
		Button addbtn = (Button) v.findViewById(R.id.horMas);
		addbtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View vi) {
				SharedPreferences pref = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				EditText e = (EditText) v.findViewById(R.id.horput1);
				String aux = e.getText().toString();
				if (!aux.isEmpty()){
					int val = Integer.parseInt(aux);
					// The box holds an amount to add, not a new total: with hores 17 and 8 typed,
					// hores becomes 25.
					hores+=val;
					editor.putInt("hores"+tip, hores);
					editor.commit();
					TextView hrs = (TextView)v.findViewById(R.id.horTot1);
					hrs.setText(Integer.toString(hores));
					calculDias();
				}
			}
		});
		
		Button restdays = (Button) v.findViewById(R.id.horresttip1);
		restdays.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View vi) {
				EditText e = (EditText) v.findViewById(R.id.horput1);
				String aux = e.getText().toString();
				if (!aux.isEmpty()){
					int val = Integer.parseInt(aux);
					val--;
					// The step-down stops at 0, so the amount box stays non-negative.
					if (val < 0) val=0;
					e.setText(""+val);
				}
			}
		});
		
		Button rstbtn = (Button) v.findViewById(R.id.horMenos);
		rstbtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View vi) {
				SharedPreferences pref = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				EditText e = (EditText) v.findViewById(R.id.horput1);
				String aux = e.getText().toString();
				if (!aux.isEmpty()){
					int val = Integer.parseInt(aux);
					hores-=val;
					// Subtracting more than is stored clamps to 0 rather than storing a negative
					// count.
					if (hores<0) hores = 0;
					editor.putInt("hores"+tip, hores);
					editor.commit();
					TextView hrs = (TextView)v.findViewById(R.id.horTot1);
					hrs.setText(Integer.toString(hores));	
					calculDias();
				}
			}
		});
		
		Button addDias = (Button) v.findViewById(R.id.horadddays);
		addDias.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View vi) {
				addTotals();
			}
		});
		
		
		Button modrat = (Button) v.findViewById(R.id.hormodrat);
		modrat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View vi) {
				SharedPreferences pref = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				EditText aux = (EditText) v.findViewById(R.id.horConfEd);
				String text = aux.getText().toString();
				if (text.isEmpty()) return;
				int val = Integer.parseInt(text);
				editor.putInt("ratio"+tip,val);
				// The field is updated along with the preference so calculDias() uses the new
				// ratio immediately.
				ratio = val;
				editor.commit();
				calculDias();
				Utility.toast(getSherlockActivity(), getString(R.string.horratiomod));
			}
		});
		
		return v;
	 }
	
	/**
	 * Derives whole days by integer division: hores 17 and ratio 8 give 2, and the left-over hour
	 * is dropped. With ratio 0 nothing is computed and the label keeps its previous value.
	 */
	public void calculDias(){
		if (ratio >0){
			days = hores / ratio;
			TextView hrs = (TextView)v.findViewById(R.id.hordias);
			hrs.setText(Integer.toString(days));
		}
	}
	
	/**
	 * Compares the days earned with addedDays already pushed to "totales" and, after a yes/no
	 * dialog, moves the difference in either direction. Example: days 3 and addedDays 1 ask to add
	 * 2; on yes "totales" grows by 2 and "findays"+tip becomes 3.
	 */
	public void addTotals(){
		if(days == addedDays){
			Utility.toast(getSherlockActivity(), getString(R.string.horyaupdate));
		}
		else if(days>addedDays){
			String q = getString(R.string.hor_dialQ);
			q = String.format(q, days-addedDays, addedDays);
			new AlertDialog.Builder(getSherlockActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(R.string.hordiasbtn))
			.setMessage(q)
			.setNegativeButton(getString(R.string.no), null)
			.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences pref = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
					int totals = pref.getInt("totales", 0);
					// The difference is recomputed from the fields at click time rather than
					// captured when the dialog was built.
					int val = days-addedDays;
					SharedPreferences.Editor e = pref.edit();
					e.putInt("totales", totals+val);
					// Storing days as addedDays and "findays"+tip marks them as pushed, so an
					// immediate second call takes the equal branch and only shows a toast.
					addedDays = days;
					e.putInt("findays"+tip, addedDays);
					e.commit();
					Utility.toast(getSherlockActivity(), String.format(getString(R.string.hordaysadded), val));
				}

			}).show();
		}
		else{
			String q = getString(R.string.hor_dialQ2);
			q = String.format(q, addedDays-days, addedDays);
			new AlertDialog.Builder(getSherlockActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(R.string.hordiasbtn))
			.setMessage(q)
			.setNegativeButton(getString(R.string.no), null)
			.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences pref = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
					int totals = pref.getInt("totales", 0);
					// Example: days 1 and addedDays 3 remove 2 from "totales" and store 1 as
					// "findays"+tip.
					int val = addedDays-days;
					SharedPreferences.Editor e = pref.edit();
					e.putInt("totales", totals-val);
					addedDays = days;
					e.putInt("findays"+tip, addedDays);
					e.commit();
					Utility.toast(getSherlockActivity(), String.format(getString(R.string.hordaysrested), val));

				}

			}).show();
		}
	}
	
	/**
	 * Reads the three preferences for the current tip, each defaulting to 0, and recomputes days
	 * as calculDias() does. It needs v already inflated because it writes the labels and the ratio
	 * box.
	 */
	public void load(){
		SharedPreferences pref = getActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
		hores = pref.getInt("hores"+tip, 0);
		ratio = pref.getInt("ratio"+tip, 0);
		days = 0;
		if (ratio >0)
			days = hores / ratio;
		addedDays = pref.getInt("findays"+tip, 0);
		((TextView)v.findViewById(R.id.horTot1)).setText(Integer.toString(hores));
		((TextView)v.findViewById(R.id.hordias)).setText(Integer.toString(days));
		((EditText)v.findViewById(R.id.horConfEd)).setText(Integer.toString(ratio));
	}
	
	/**
	 * The hosting activity must implement FragmentListener; otherwise attaching fails with a
	 * ClassCastException carrying the activity's string.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (FragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement addDateListener");
		}
	}
	
	/**
	 * Each of the three help buttons toggles its own text view between GONE and VISIBLE. isShown()
	 * is false when the view or any parent is hidden, and in that case the click makes it VISIBLE.
	 */
	public void setHelpListeners(){
		Button h1 = (Button) v.findViewById(R.id.helphors1);
		h1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View vi) {
				View vis = v.findViewById(R.id.helphors1txt);
				if(vis.isShown()){
					vis.setVisibility(View.GONE);
				}else{
					vis.setVisibility(View.VISIBLE);
				}
			}
		});
		
		Button h2 = (Button) v.findViewById(R.id.helphors2);
		h2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View vi) {
				View vis = v.findViewById(R.id.helphors2txt);
				if(vis.isShown()){
					vis.setVisibility(View.GONE);
				}else{
					vis.setVisibility(View.VISIBLE);
				}
			}
		});
		
		Button h3 = (Button) v.findViewById(R.id.helphors3);
		h3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View vi) {
				View vis = v.findViewById(R.id.helphors3txt);
				if(vis.isShown()){
					vis.setVisibility(View.GONE);
				}else{
					vis.setVisibility(View.VISIBLE);
				}
				}
		});
	}
	 
}
