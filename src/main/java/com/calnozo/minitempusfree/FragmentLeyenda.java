/*
 * Shows the legend layout and closes it on a tap anywhere on its root layout.
 */
package com.calnozo.minitempusfree;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;

public class FragmentLeyenda extends SherlockFragment {

	Button i1;	
	

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {      
        
        View v =inflater.inflate(R.layout.vista_leyenda, container, false);
        
        View ll = v.findViewById(R.id.leylay);
        ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// popBackStackImmediate pops the top back-stack entry at once, returning to
				// whatever was shown before the legend.
				getSherlockActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
        
        return v;
        
    }

	
}
