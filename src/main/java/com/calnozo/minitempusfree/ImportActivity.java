/*
 * Runs a stepped screen for sharing the user's history. An ImportPasos fragment marks the active
 * step, while paso swaps the matching fragment into a container and sets the action bar title. A
 * contact picked with request code 1 supplies the target number, cleaned by Utility.cleanNum.
 * sendData later posts that number, the stored own number, the registration id and the dates of
 * "PLUS" history entries to a server on a background thread. Fragments trigger these actions
 * through the ImportListener methods.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.AdView;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportActivity extends SherlockFragmentActivity implements ImportListener {
	
	private AdView mAdView;
	String number;
	ImportPasos pasos;
	boolean numberChecked;
	Thread check = new Thread(new Runnable(){
		public void run(){

		}
	}); 

	/**
	 * Runs sendData away from the main thread because it does database and network work; any
	 * exception is printed and dropped.
	 */
	Thread thread = new Thread(new Runnable(){
		public void run(){
			try{
				sendData();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	});

	AsyncCheck ac;

	BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		setContentView(R.layout.import_activity);

		numberChecked = false;

		SharedPreferences prefs = this.getSharedPreferences("com.calnozo.minitempus",Context.MODE_PRIVATE);
		String tlf = prefs.getString("tlf_num", "");

		String regId = prefs.getString("registration_id", "");


		if(number==null){

			pasos = (ImportPasos) getSupportFragmentManager().findFragmentById(R.id.pasos);  

			// Only an empty stored own number changes the starting step; both regId branches lead
			// to step 2.
			if(tlf.isEmpty()){
				paso(1);
			}else{
				if(regId.isEmpty()){
					paso(2);
				}else{
					paso(2);
				}    	   
			}			
		}else{
			paso(2);
		}
		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode){
		case(1):{
			if(resultCode==Activity.RESULT_OK){
				Uri contactData = data.getData();
				String[] projection = {Phone.NUMBER};

				// Only the Phone.NUMBER column is requested and the first row's value is taken;
				// the cursor is closed before paso(0), which only updates the step display and
				// opens no fragment.
				Cursor cursor = getContentResolver().query(contactData,projection,null,null,null);
				cursor.moveToFirst();

				int column = cursor.getColumnIndex(Phone.NUMBER);
				number = cursor.getString(column);
				cursor.close();
				number = Utility.cleanNum(number);
				paso(0);
			}
			break;
		}
		}

	}

	/**
	 * Back always finishes the whole activity instead of returning to an earlier step.
	 */
	public void onBackPressed(){

		finish();
	}
	
	/**
	 * The container is made visible first; each step replaces the previous fragment, fading in on
	 * entry and out on pop.
	 */
	public void openFragment(Fragment f) {

		findViewById(R.id.fragment_container_share).setVisibility(View.VISIBLE);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.setCustomAnimations(R.anim.fadein, R.anim.nothing,R.anim.nothing,R.anim.fadeout);
		ft.replace(R.id.fragment_container_share, f);

		ft.commit();
	}
	
	public void setUpperBar(int id){
		String t= getResources().getString(id);
		ActionBar actionBar = getSupportActionBar();
		// The title is wrapped in a font tag so it renders white.
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + t + "</font>"));
	}

	/**
	 * pasos is found in onCreate and must exist before any call, since every step, including 0,
	 * forwards to it first.
	 */
	public void paso(int p){

		pasos.paso(p);
		switch(p){

		case 0:{

			break;
		}
		case 1:{
			
			openFragment(new ImportRegisterPhone());
			setUpperBar(R.string.phone_tit);

			break;
		}
		case 2:{

			openFragment(new ImportGcmFragment());
			setUpperBar(R.string.paso2);
			
			break;
		}
		
		case 3:{
			
			
			openFragment(new ImportFinal());
			setUpperBar(R.string.paso3);
			
			break;
		}
		
		}

	}

	/**
	 * Registers a new SMSReceiver for incoming SMS broadcasts; clearSMSReceiver unregisters
	 * whatever receiver this last stored.
	 */
	public void activateSMSReceiver(String pref, String num) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

		receiver = new SMSReceiver(this,pref,num);
		registerReceiver(receiver, intentFilter);

	}

	public void clearSMSReceiver() {

		unregisterReceiver(receiver);

	}

	public void sendData(){

		Map<String,String> params = new HashMap<String,String>();
		String serverUrl = "http://www.server.example/app/verification/gcm/share.php";

		DatabaseHelper db = new DatabaseHelper(this);
		List<Historial>hlist = db.getAllHist();
		db.close();
		SharedPreferences prefs = this.getSharedPreferences("com.calnozo.minitempus",Context.MODE_PRIVATE);
		String selfnum = prefs.getString("tlf_num", "");

		int i=0;

		// Nothing is posted when no own number is stored.
		if(!selfnum.isEmpty()){

			// Dates are keyed date0, date1 and so on for "PLUS" entries only, and i ends as their
			// count; for example, three such entries give date0 to date2 and numDays "3".
			for(Historial hist: hlist){

				if(hist.getTagName().equals("PLUS")){
					params.put("date"+i, hist.getFecha());
					i++;
				}

			}
			String havepre="0";
			// A plus sign is stripped from the number field itself and reported as havePre "1"
			// instead.
			if(number.contains("+")){
				havepre = "1";
				number = number.replace("+", "");
			}

			params.put("havePre", havepre);
			params.put("from", selfnum);
			params.put("to", number);
			params.put("regId", Utility.getRegistrationId(this));	
			params.put("range", "xxx");
			params.put("numDays", ""+i);
			// An IOException from the post is ignored, so a failed send gives no feedback.
			try{
				Utility.post(serverUrl, params);

			}catch(IOException e){

			}

		}
	}

	/**
	 * Runs inside AsyncCheck's background thread; an empty number returns false without calling
	 * Utility.checknum.
	 */
	public boolean checkData(){
		boolean b = false;
		if(!number.isEmpty()){
			b = Utility.checknum(number);
		}
		return b;
	}


	@Override
	public void openthread(String num){

		// The num argument is not passed on; sendData uses the number taken from the picked
		// contact.
		thread.start();

	}

	@Override
	public void startcheck(){

		// A running check is cancelled before a new one starts, so only the latest one can set
		// numberChecked; the cancelled one shows the cp_checkcancel toast.
		if (ac!=null){
			ac.cancel(true);
		}
		ac = new AsyncCheck();
		ac.execute();
	}

	private class AsyncCheck extends AsyncTask<Void, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			return checkData();
		}

		@Override
		protected void onProgressUpdate(Integer... prog) {}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onPostExecute(Boolean b) {
			
			// A false result leaves numberChecked unchanged rather than resetting it.
			if(b){
				numberChecked = true;
			}
		}

		@Override
		protected void onCancelled(){

			Toast.makeText(ImportActivity.this, getString(R.string.cp_checkcancel), Toast.LENGTH_SHORT).show();

		}
	}
}
