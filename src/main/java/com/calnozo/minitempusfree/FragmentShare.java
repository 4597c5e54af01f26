/*
 * Builds a plain-text message listing the dates of all history entries tagged "PLUS" and hands it
 * to the system share chooser. The text starts with the holidays string, adds one bullet line per
 * matching entry and ends with the closing and store strings.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.util.List;

public class FragmentShare extends SherlockFragment{

	ShareListener mListener;
	ListView lv;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    	
		View v = inflater.inflate(R.layout.share, container, false);
		
		Button sharebtn = (Button) v.findViewById(R.id.sharebtn2);
		sharebtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v1) {
				String body = buildShare();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, body);
				startActivity(Intent.createChooser(shareIntent, getString(R.string.sh_dialtit)));	
			}
		});
		
		ImageButton share1 = (ImageButton) v.findViewById(R.id.sharebtn1);
		// The image share button is shown but disabled; only the text button shares.
		share1.setEnabled(false);
		
		return v;
	 }
	
	protected String buildShare(){
		String res ="";
		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
        List<Historial> hlist = db.getAllHist();		
        res+=getString(R.string.holidays);
        for(Historial hist:hlist){
        	// Entries with any other tag are skipped. With none tagged "PLUS", the message holds
        	// just the header and the closing text.
        	if(hist.getTagName().equals("PLUS")){
        		// Each '-' in the stored date becomes '/', and the date goes on its own line after
        		// a bullet.
        		String fecha = hist.getFecha().replace("-", "/");
        		res+=" \u2022 "+fecha+"\n"; 
        	}
        }
        db.close();
		res+=getString(R.string.sh_final) + getString(R.string.googleplay);
		return res;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement ShareListener or attaching throws ClassCastException.
			mListener = (ShareListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ShareListener");
		}
	}
	 
}
