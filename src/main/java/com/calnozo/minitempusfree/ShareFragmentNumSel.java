/*
 * Fragment with a share button whose click handler does nothing, plus sendData, which uploads
 * holidays. sendData reads every history row and stops if no own number is stored under "tlf_num"
 * (written by SMSReceiver). Otherwise it posts the "PLUS" rows to the share server with this
 * device's number and num.
 */
package com.calnozo.minitempusfree;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareFragmentNumSel extends SherlockFragment 
{
	ShareListener mListener;
	String num;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	View v = inflater.inflate(R.layout.share, container, false);
    	
    	Button send=(Button)v.findViewById(R.id.sharebtn2);
    	send.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View view) {
    		}
    	});
    	return v;
    }

	// Posts the "PLUS" holidays to the share server for the selected number
	public void sendData(){
		Map<String, String> params = new HashMap<String, String>();		
		String serverUrl="http://www.holiday-share.example/app/verification/gcm/share.php";
		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
		List<Historial> hlist=db.getAllHist();
		// The database is closed straight after reading, since only the list it returned is used
		// below.
		db.close();		
		String selfnum= getActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE).getString("tlf_num","");
		
		if(selfnum.isEmpty()){
			return;
		}
		
		int i=0;
		// Rows get keys with running indexes: two "PLUS" rows give date0, razon0, date1 and
		// razon1, and numDays becomes "2".
		for(Historial hist:hlist){
			if(hist.getTagName().equals("PLUS")){
				params.put("date"+i, hist.getFecha());
				params.put("razon"+i,hist.getMessage());
				i++;
			}
		}
			
		params.put("from", selfnum);
		params.put("to", num);
		params.put("range","xxx");
		params.put("numDays",""+i);
		// Nothing is posted when no "PLUS" row exists.
		if(i>0){
			try {
				Utility.post(serverUrl,params);
			} catch (IOException e) {
				// failure is ignored
			} 
		}
	}    
}
