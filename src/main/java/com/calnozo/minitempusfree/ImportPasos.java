/*
 * Keeps the three step views found in onCreateView and enables only the one that matches the
 * current step.
 */
package com.calnozo.minitempusfree;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * The three import steps at the top of ImportActivity; the current one is shown enabled.
 */
public class ImportPasos extends SherlockFragment {

	View[] steps;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.import_pasos, container, false);
		steps = new View[] { v.findViewById(R.id.pasostep1), v.findViewById(R.id.pasostep2),
				v.findViewById(R.id.pasostep3) };
		return v;
	}

	/**
	 * Marks step p (1 to 3) as the current one; 0 marks none.
	 */
	public void paso(int p) {
		// Call only after onCreateView, since steps is null before then. For p=2 only index 1 is
		// enabled; any value outside 1 to 3 disables all three.
		for (int i = 0; i < steps.length; i++) {
			steps[i].setEnabled(i + 1 == p);
		}
	}
}
