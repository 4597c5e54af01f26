/*
 * Shows a confirmation screen for holiday dates received in intent extras: "message" holds
 * "#"-separated yyyy-MM-dd dates, "fromnum" the sender and "numD" how many dates to take. onCreate
 * reads the extras and picks a flow: a sender of "TMBPC" goes to w2aNotif, any other sender goes
 * to shareNotif. On "yes", w2aNotif calls addToDb2, which replaces every holiday with "PLUS"
 * entries and resets saved counters. shareNotif instead calls addToDb, which adds "SHARE" entries
 * and refreshes the sender's contact row. Either button closes the activity.
 */
package com.calnozo.minitempusfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Notification extends SherlockActivity {
	static final String EXTRA_MESSAGE = "message";
	Context c;
	String message, from = "",data="";
	TextView lblNot;
	int numD=0;
	
	@Override
	protected void onNewIntent(Intent i) {
		// Keeps getIntent() pointing at the newest intent, but the extras are read only in
		// onCreate, so the screen already shown is not rebuilt here.
		setIntent(i);
		super.onNewIntent(i);
	}

	public void init(String m) {
		message = m;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationshare);

		data = getIntent().getExtras().getString(EXTRA_MESSAGE);
		from = getIntent().getExtras().getString("fromnum");
		numD = getIntent().getExtras().getInt("numD");
		lblNot = (TextView) findViewById(R.id.nottextViewMenu);
		
		// "TMBPC" is the only sender that takes the replace-all import path; every other sender is
		// handled as a shared contact.
		if(from.equals("TMBPC"))
			w2aNotif();
		else
			shareNotif();
	}
	
	public void w2aNotif(){
		lblNot.setText(getString(R.string.impnot1)+"\n"+getString(R.string.impnot2));
		c = this;
		Button yesB = (Button) findViewById(R.id.notbtnyes);
		yesB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addToDb2(from, data,numD);
				Utility.toast(Notification.this, "Done");
				// Disables the button so that a second tap before the activity closes does not
				// write the dates twice.
				v.setEnabled(false);
				finish();
			}		
		});
		
		Button noB = (Button) findViewById(R.id.notbtnno);
		noB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});	
		setUpperBar();
	}
	
	public void shareNotif(){
		lblNot.setText(from+" "+getString(R.string.not_shareconf));
		c = this;
		Button yesB = (Button) findViewById(R.id.notbtnyes);
		yesB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addToDb(from, data,numD);
				Utility.toast(Notification.this, "Done");
				v.setEnabled(false);
				finish();
			}		
		});
		
		Button noB = (Button) findViewById(R.id.notbtnno);
		noB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});	
		setUpperBar();
	}
	public void setUpperBar(){
    	ActionBar actionBar = getSupportActionBar();
    	actionBar.setIcon(R.drawable.ic_tempus_barra);		
    	Spanned t = Html.fromHtml("<font color='#ffffff'>TempusBasic</font>");
    	actionBar.setTitle(t);
     
    	Spanned t2 = Html.fromHtml("<font color='#99CC33'>Vacation time!</font>");
    	actionBar.setSubtitle(t2);
       
	}
	
	// Stores the "#"-separated shared dates, skipping ones already present
	private void addToDb(String from,String cadena,int numD){
    	String TAG = "SHARE";
    	// A single timestamp taken before the loop is stored on every row this call creates.
    	Date date = new Date();
    	DatabaseHelper db = new DatabaseHelper(this);
    	String[] dates = cadena.split("#");
    	Date d;
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	    boolean created=false;
    	// At most numD entries are read, and never more than the split yields; three entries with
    	// numD 2 give a count of 2, so the third is ignored.
    	int count=Math.min(numD, dates.length);
    	for(int i=0;i<count;i++){
    		try {
    			d=df.parse(dates[i]);
    			Historial h = new Historial(0,0,TAG,from,d,date);
				if(!db.exist(h)){
					db.createHistorial(h);
			    	created=true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
    		
    	    // Once any row has been created, the sender's contact is deleted and created again.
    	    if(created){
    	    	db.deleteContact(from);
    	    	db.createContact(from);
    	    }
    	}
    	db.close();
	}
	
	// Replaces all holidays with the "#"-separated imported dates
	private void addToDb2(String from,String cadena,int numD){
    	DatabaseHelper db = new DatabaseHelper(this);
    	// Every holiday is cleared before any date is parsed, so if no entry parses the table is
    	// simply left empty.
    	db.deleteAllHolidays();
    	
    	String TAG = "PLUS";
    	Date date = new Date();
    	String[] dates = cadena.split("#");
    	Date d;
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    	int count=Math.min(numD, dates.length);
    	for(int i=0;i<count;i++){
    		try {
    			d=df.parse(dates[i]);
    			Historial h = new Historial(0,0,TAG,from,d,date);
				db.createHistorial(h);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	}
    	
    	// Uses the same preferences file that SMSReceiver and ShareFragmentNumSel use.
    	SharedPreferences preferences = getSharedPreferences("com.calnozo.minitempus", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stores numD as it was given, not the number of dates actually written.
		editor.putInt("totales", numD);
		editor.putInt("findays0", 0);
		editor.putInt("findays1", 0);
		editor.commit();
    	
    	db.close();
	}
}
