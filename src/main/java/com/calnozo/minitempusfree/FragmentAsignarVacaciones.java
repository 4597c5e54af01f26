/*
 * Shows the screen for adding holidays for either one date or a selected range, writing history
 * rows and reporting the dates to the host activity. One of the init overloads must run before the
 * view is created, because onCreateView and the save handler read the date fields it sets. On
 * save, the allowance in the shared "totales" preference is compared with the holidays already
 * stored; if it is too small, a dialog offers to raise it by the shortfall before the dates are
 * added. Both paths then refresh totals through the listener and pop the fragment.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FragmentAsignarVacaciones extends SherlockFragment {

	FragmentListener mListener;
	/**
	 * d1 and d2 are the first and last dates of a range as yyyy-MM-dd text; dia is the single date
	 * in the same format.
	 */
	String d1, d2, dia;
    Date d;
    /**
     * Amount incTot adds to the allowance; the single-date init sets it to 1, and it is replaced
     * by the shortfall when the dialog opens.
     */
    int inc;
    List<Date> ds;
    EditText vvLog;
    
    /**
     * True after the list overload of init, false after the single-date one.
     */
    boolean range;
    
    public void init(Date selectedDate){
    	d=selectedDate;
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		dia=df.format(d);
		range=false;
		inc=1;
    }
    
    public void init(List<Date> selectedDates){
    	range=true;
    	ds=selectedDates;

		// The ends are the first and last list elements, not the earliest and latest dates; an
		// empty list throws IndexOutOfBoundsException.
		Date d1=ds.get(0);
		Date d2=ds.get(ds.size()-1);

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		this.d1=df.format(d1);
		this.d2=df.format(d2);

    }
    
    /**
     * Fills the vv_dia format with the single date, or the selrang format with both range ends,
     * using the default locale.
     */
    private void setTitle(TextView textView){
    	String ch;
		if(!range){
			ch=getString(R.string.vv_dia);
			ch = String.format(Locale.getDefault(),ch, dia);
			textView.setText(ch);	
		} else {
			ch=getString(R.string.selrang);
			ch = String.format(Locale.getDefault(),ch, d1,d2);
			textView.setText(ch);	
		}
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.vista_vacaciones,container, false);
		
		// Only a single date is checked for an existing event; a non-empty message from hasEvent
		// is written into the info view and made visible.
		if(!range){
			DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
			String msg = db.hasEvent(dia);
			if(!msg.isEmpty()){
				((TextView)v.findViewById(R.id.vvDiaInfo)).setText(msg);
				v.findViewById(R.id.vvDiaInfo).setVisibility(View.VISIBLE);
			}
			db.close();
		}
		
		setTitle((TextView) v.findViewById(R.id.vvDia));
		
		// Reset each time the view is created, so history rows are not marked extra unless the box
		// is checked again.
		extraCB = false; // multiple holi definition
		
		// log of holi
		vvLog = (EditText) v.findViewById(R.id.vvLog);

		// cancel button
		ImageButton cancel = (ImageButton) v.findViewById(R.id.imgbtncancelvv);
		cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// destroy view 
						getSherlockActivity().getSupportFragmentManager().popBackStackImmediate();
						
					}
				});
				
		ImageButton save = (ImageButton) v.findViewById(R.id.imgbtnokvv);
		save.setOnClickListener(new View.OnClickListener() {
							
					@Override
					public void onClick(View v) {
								
						// total holidays enough?
						int tot=getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE).getInt("totales", 0);
						DatabaseHelper db= new DatabaseHelper(getSherlockActivity());
						int asigns=db.getHolidayCount();
						db.close();
						int size;
						if(range){
							size=getSize();
						} else {
							size=1;
						}

						// message
						if(tot<(asigns+size)){
									
							String alq=getString(R.string.vv_noTotQ);
							// set the number of new vacations to add
							FragmentAsignarVacaciones.this.inc= asigns - tot + size;
							alq = String.format(Locale.getDefault(),alq, inc);
							new AlertDialog.Builder(getSherlockActivity())
						    .setIcon(android.R.drawable.ic_dialog_alert)
						    .setTitle(getString(R.string.vv_noTotTit))
						    .setMessage(alq)
						    .setNegativeButton(getString(R.string.no),null)
						    .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
		                    // Raises the allowance before adding dates, so the totals refreshed
		                    // afterwards include both the new allowance and the new dates.
		                    public void onClick(DialogInterface dialog, int which) { 
		                        
		                    	//increase number of total holidays
								incTot();
		                        
								// add date
								if(range){
									int size= ds.size();
									DatabaseHelper db= new DatabaseHelper(getSherlockActivity());
									String txt=vvLog.getText().toString();
									// History rows are written only for dates without a holiday
									// yet, but the whole list is then passed to the listener.
									for(int i=0;i<size;i++){
										if(!db.haveHoly(ds.get(i))){
											createLog(txt,ds.get(i));		
										}
									}
									db.close();
									mListener.addDates(ds);
								} else {
									createLog(vvLog.getText().toString(),d);
									mListener.addDate(d);
								}
								
								// update fragments
								mListener.resetTotals();

		                		// destroy view 
		        				getActivity().getSupportFragmentManager().popBackStackImmediate();
		                    }
		                	}).show();
						
						} else {
		
		                	// add date
		            		if(range){
		            			// Same adding steps as the dialog path, without changing the
		            			// allowance.
		            			String txt=vvLog.getText().toString();
		            			DatabaseHelper db2= new DatabaseHelper(getSherlockActivity());
		            			for(int i=0;i<ds.size();i++){ 
		            				if(!db2.haveHoly(ds.get(i))){
		            					createLog(txt,ds.get(i));		
		            				}
		            			}
		            			db2.close();
		    					mListener.addDates(ds);
		            		} else {
		            			createLog(vvLog.getText().toString(),d);
		            			mListener.addDate(d);
		            		}
		                
		    				// update fragments
		                	mListener.resetTotals();
		                	
		            		// destroy view 
		    				getActivity().getSupportFragmentManager().popBackStackImmediate();
		                }
					}   
					
					// number of selected dates that are not holidays yet
					private int getSize(){
						int s=0;
						// Each haveHoly check is a separate database query; a range where every
						// date already holds a holiday gives 0.
						int size=ds.size();
						DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
						for(int i=0;i<size;i++){
							if(!db.haveHoly(ds.get(i))){
								s++;
							}
						}
						db.close();
						return s;
					}
					
				});
			
		CheckBox cb = (CheckBox) v.findViewById(R.id.vvCB);
		// The stored flag is read when each history row is created, so toggling only affects later
		// saves.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					extraCB = isChecked;
				}
			});
		
		return v;
	}
	
	
	boolean extraCB;
	
	/**
	 * Creates a row in historial table for a new holi
	 */
	public void createLog(String msg, Date sd){
		// Each row gets 0 as its first constructor argument, the extra flag (1 when the checkbox
		// is checked, else 0), the PLUS tag, the entered text, the holiday date and the current
		// time, in that order.
		String TAG="PLUS";
		Date date=new Date();
		int extra=0;
		if(extraCB) extra=1;

		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
		Historial h = new Historial(0,extra,TAG,msg,sd,date);
		db.createHistorial(h);
		db.close();
	}
		
	
	/**
	 * Increments number of total holidays
	 */
	public void incTot(){
		SharedPreferences p=getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
		// A missing key counts as 0, so with no stored total and inc 3 the total becomes 3.
		int t=p.getInt("totales", 0);
		SharedPreferences.Editor e=p.edit();
		e.putInt("totales", t+inc);
		e.commit();
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement FragmentListener; otherwise the cast failure is rethrown
			// with the activity named in the message.
			mListener = (FragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement addDateListener");
		}
	}
}
