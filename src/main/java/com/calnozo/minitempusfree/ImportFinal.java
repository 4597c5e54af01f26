/*
 * Shows the final import step: one button posts the stored own phone number and registration id to
 * a server and toasts "Done" when a reply arrives, and a help button opens the ayu_web address in
 * a browser. Both preference values are read once in onCreateView, so a request sends the values
 * stored when the view was built. The host activity must implement ImportListener, which onAttach
 * checks.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ImportFinal extends SherlockFragment {
	
	ListView lv;
	String tf, ri;
	ImportListener mListener;
	
	
	
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
	        
		 View v = inflater.inflate(R.layout.import_final, container, false); 
		
		 SharedPreferences prefs = this.getSherlockActivity().getSharedPreferences("com.calnozo.minitempus",Context.MODE_PRIVATE); 
	        // Missing preferences give empty strings, which are still sent as they are.
	        tf = prefs.getString("tlf_num", ""); 
	        ri = prefs.getString("registration_id", ""); 
	        
	            Button comprueba = (Button) v.findViewById(R.id.impfinbtn);
	      
	            comprueba.setOnClickListener(new View.OnClickListener(){
	      
	            	public void onClick(View v){
	      
	            		lookForHolidays();
	      
	            	}
	            });

	        ImageButton ayuda = (ImageButton) v.findViewById(R.id.impfinbtn2);
	        
	       ayuda.setOnClickListener(new View.OnClickListener(){
	        	 
		   			@Override
		   			public void onClick(View v) {
		   				
		   				String url = getString(R.string.ayu_web);
		   				Intent i = new Intent(Intent.ACTION_VIEW);
		   				i.setData(Uri.parse(url));
		   				startActivity(i);
		   			}
	        	 
	         });
		

	         
	        return v;
	 
	    } 
	


	/**
	 * Asks the server for the holidays of this phone in a background task.
	 */
	private void lookForHolidays() {
		// The result is true whenever any response body was read, whatever it says; on failure
		// getHolidays returns null, so no toast is shown.
		new AsyncTask<Void, Void, Boolean>(){
	
			/**
			 * Method called in a new thread to get holidays from web.
			 */
		    protected Boolean doInBackground(Void... params) {
		    	/*
		    	 * Post phone number and registration id to the server.
		    	 */
		    	
		    	
		    	return getHolidays(tf, ri) != null;
		    }
	
		    protected void onPostExecute(Boolean result){
	            
	            if(result){
	            	Utility.toast(getSherlockActivity(), "Done");
	            }
		        
		    }
		}.execute(null, null, null);                                    
	}


	/**
	 * Get holidays from web page.
	 * @param phone Phone number
	 * @param regid Registration id
	 */
	public String getHolidays(String phone, String regid) {
		
		// Each call builds its own client, and the finally block shuts its connection manager down
		// whether the request succeeded or threw.
		HttpClient httpClient = new DefaultHttpClient();
		
		//pass the web page

		HttpPost httpPost = new HttpPost("http://www.server.example/app/gcm/tempusbasic/a2w.php");  


		//send Registration Id and phone number
		BasicNameValuePair phoneBasicNameValuePair = new BasicNameValuePair("NT", phone);
		BasicNameValuePair regIdNameValuePair = new BasicNameValuePair("RI", regid);

		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(phoneBasicNameValuePair);
		nameValuePairList.add(regIdNameValuePair);


		try {
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);

			httpPost.setEntity(urlEncodedFormEntity);

			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);

				InputStream inputStream = httpResponse.getEntity().getContent();

				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

				StringBuilder stringBuilder = new StringBuilder();

				String bufferedStrChunk = null;

				// readLine drops line breaks, so a multi-line reply is joined without separators
				// before trimming; "ok\n1\n" becomes "ok1".
				while((bufferedStrChunk = bufferedReader.readLine()) != null){
					stringBuilder.append(bufferedStrChunk);
				}

				return stringBuilder.toString().trim();

			} catch (ClientProtocolException cpe) {
				// Errors are only printed; the method falls through to return null.
				System.out.println("First Exception caz of HttpResponese :" + cpe);
				cpe.printStackTrace();
			} catch (IOException ioe) {
				System.out.println("Second Exception caz of HttpResponse :" + ioe);
				ioe.printStackTrace();
			}

		} catch (UnsupportedEncodingException uee) {
			System.out.println("An Exception given because of UrlEncodedFormEntity argument :" + uee);
			uee.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Null means encoding, sending or reading failed; an empty reply returns "" instead and
		// counts as success in lookForHolidays.
		return null;

	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails early with a ClassCastException naming the activity when the host is not an
        // ImportListener.
        try {
            mListener = (ImportListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ShareListener");
        }
    }

	
}
