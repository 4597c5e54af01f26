/*
 * Shows a text box whose contents are sent as the body of an email through an app chooser, with
 * the subject taken from resources, and a cancel button that leaves the screen.
 */
package com.calnozo.minitempusfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;

public class FragmentContactForm extends SherlockFragment {
    
    EditText et;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.contactform, container, false);
        
        et = (EditText) v.findViewById(R.id.formedit);
        
        ImageButton b = (ImageButton) v.findViewById(R.id.btnformsend);
        
        b.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View vi){
    	              
    	         String body = et.getText().toString();
    	         
    	             
    	            // ACTION_SENDTO with a mailto URI limits the offered apps to ones that handle
    	            // mail, and the chooser lets the user pick among them.
    	            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
    	                  "mailto","contact@mail.example", null));
    	            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report));
    	            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
    	            startActivity(Intent.createChooser(emailIntent, getString(R.string.sendmail)));
    		}
    	});
        
        ImageButton cancel = (ImageButton) v.findViewById(R.id.btnformcancel);
        
        cancel.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    			// Pops the back stack synchronously, returning to the previous fragment.
    			getActivity().getSupportFragmentManager().popBackStackImmediate();

    		}
    	});
        
        
       
        return v;
    }
}
