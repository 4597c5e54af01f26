/*
 * Lists every contact name stored by DatabaseHelper in a ListView. Each name is wrapped in a
 * SharedRow with the value 1.0 and rendered by SharedsListAdapter with the shareall_list_item
 * layout. The list is read once, when the view is created, and nothing here refreshes it.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import info.androidhive.sqlite.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentListaShareds extends SherlockFragment{

	FragmentListener mListener;
	ListView lv;
	private SharedsListAdapter adapter;
	ArrayList <SharedRow> shareds;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {    	
		View v = inflater.inflate(R.layout.vista_shareds, container, false);		
		setupListView(v);	
		return v;
	 }
	
	private void setupListView(View v) {
		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
		
    	List <String> sharelist = db.getAllContact();
    	// The database is closed as soon as the names are read; the rows are built afterwards from
    	// the returned list.
    	db.close();
    	
    	shareds = new ArrayList<SharedRow>();
    	
    	for (String con : sharelist){
    		SharedRow sr = new SharedRow(con,1.0);
    		shareds.add(sr);
    	}
    	
    	adapter = new SharedsListAdapter(getSherlockActivity(), R.layout.shareall_list_item, shareds);
    	
    	lv = (ListView) v.findViewById(R.id.shareds_List);
		lv.setAdapter(adapter);
		
	}
	
	/**
	 * Attaching fails with ClassCastException unless the host activity implements
	 * FragmentListener.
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
	 
}
