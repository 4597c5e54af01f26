/*
 * Hosts the sharing flow: it loads a banner ad and shows FragmentShare in a single container. When
 * a contact is picked with request code 1, it reads the first phone number, cleans it into number,
 * and shows a fresh FragmentShare. openFragment replaces whatever is in the container, so only one
 * fragment is ever hosted there.
 */
package com.calnozo.minitempusfree;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShareActivity extends SherlockFragmentActivity implements ShareListener 
{
	private AdView mAdView;
    boolean numberChecked=false;
    String number;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_share);
  	   	mAdView = (AdView) findViewById(R.id.adView2);
  	   	AdRequest ar= new AdRequest.Builder().build();
	    mAdView.loadAd(ar);
    	openFragment(new FragmentShare());
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled; any other result is ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri contactData = data.getData();
			String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER };
			Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);
		    // Reads only the first row that the picked contact URI returns.
		    cursor.moveToFirst();
		    int colTel = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		    number = cursor.getString(colTel);
		    cursor.close();
		    number = Utility.cleanNum(number);		    
			openFragment(new FragmentShare());
		}
	}
	    
	public void openFragment(Fragment f){	    
		View container=findViewById(R.id.fragment_container_share);
		// The container is made visible before the fragment is placed into it.
		container.setVisibility(View.VISIBLE);
	    FragmentManager fragmentManager = this.getSupportFragmentManager();
	    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    
	    // The four animations apply, in order, to enter, exit, pop-enter and pop-exit.
	    fragmentTransaction.setCustomAnimations(R.anim.fadein,R.anim.nothing,R.anim.nothing,R.anim.fadeout);
	    // replace is committed without adding it to the back stack, so Back cannot return to the
	    // previous fragment.
	    fragmentTransaction.replace(R.id.fragment_container_share, f);
	    fragmentTransaction.commit();
	}
	
   	/**
   	 * Takes a string resource id and shows that text in white as the action bar title.
   	 */
   	public void setUpperBar(int title){
   		String t=getResources().getString(title);
   		
   		ActionBar actionBar = getSupportActionBar();
   		Spanned t2 = Html.fromHtml("<font color='#ffffff'>"+t+"</font>");
   		actionBar.setTitle(t2);
   	}
   	
	@Override
	public void onBackPressed() {
    	// Back always closes the whole activity.
    	finish();
	}
}
