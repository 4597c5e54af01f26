/*
 * Lists every history record in the database as title and subtitle rows, and deletes rows that are
 * checked in the list. onCreateView reads all records through DatabaseHelper and copies each one's
 * tag name, message and id into a HistRow for the adapter. removeCheckeds asks the adapter to
 * delete its checked rows through the same helper. It then rebuilds the rows from the database, so
 * the list matches what is stored.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistorial extends SherlockFragment{

	DatabaseHelper db;
	HistorialListArrayAdapter adap;
	ListView lvh;
	View v;
	FragmentListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {		
		 v=inflater.inflate(R.layout.historial,container, false);


		// Kept in a field because removeCheckeds reuses it after the view is built.
		db=new DatabaseHelper(getActivity());

		List<Historial> hlist=db.getAllHist();
		ArrayList<HistRow> rows = new ArrayList<HistRow>(hlist.size());

		for (Historial hist:hlist){
			HistRow row=new HistRow();
			row.setTitle(hist.getTagName());
			row.setSubtitle(hist.getMessage());
			Log.d("DB", "id:"+hist.getId());
			row.setId(hist.getId());


			rows.add(row);

		}


		lvh=(ListView)v.findViewById(R.id.histlist);
		// The ListView's context and the activity both go to the adapter.
		adap=new HistorialListArrayAdapter(container.getContext(),rows,getSherlockActivity());
		lvh.setAdapter(adap);


		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mListener = (FragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement addDateListener");
		}
	}


	/**
	 * Needs onCreateView to have run first, because it uses adap, db and v. A new adapter replaces
	 * the old one, so no checked state carries over.
	 */
	public void removeCheckeds(){
		adap.removeChequeds(db);

		lvh=(ListView)v.findViewById(R.id.histlist);

		List<Historial> hlist=db.getAllHist();
		ArrayList<HistRow> rows = new ArrayList<HistRow>(hlist.size());

		for (Historial hist:hlist){
			HistRow row=new HistRow();
			row.setTitle(hist.getTagName());
			row.setSubtitle(hist.getMessage());
			Log.d("DB", "id:"+hist.getId());
			row.setId(hist.getId());

			rows.add(row);

		}
		adap=new HistorialListArrayAdapter(getSherlockActivity(),rows,getSherlockActivity());

		lvh.setAdapter(adap);
		adap.notifyDataSetChanged();
	}


}
