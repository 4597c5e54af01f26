/*
 * Shows the saved history entries either as a calendar with marked days or as a list, and lets the
 * user act on selected days through a contextual action mode. onCreateView reads all history
 * entries from the database once, sorts their dates into holiday, highlighted and event lists by
 * tag, and hands them to the picker and to the list adapter. After that, resetCalendar and
 * resetList rebuild those views from the database. The spinner and the range flag switch between
 * single-day and range selection, and selecting days starts ActionModeCalendar, whose menu depends
 * on the tags stored for the selected day. Actions that need other screens go through the host
 * activity, which must implement FragmentListener, and deletions write to the database before the
 * views are rebuilt.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import info.androidhive.sqlite.helper.DatabaseHelper;
import info.androidhive.sqlite.model.Historial;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FragmentCalendar extends SherlockFragment {
    
        /**
         * Root view kept after onCreateView so that resetList and resetCalendar can look up child
         * views again.
         */
        View v;
        CalendarPickerView calendar;
        Button btnCal,btnLis;
        ListView lvh;
        /**
         * Set only in single-day mode when a date is selected; stays null until the first
         * selection.
         */
        Date selectedDate;
        HistorialListArrayAdapter adap;
        Context context;
        /**
         * Host activity, cast in onAttach; the button, dialog and action-mode callbacks call into
         * it.
         */
        FragmentListener mListener;
		/**
		 * True while the spinner is on its second entry. It chooses between single-day and range
		 * handling in the date listener and in the action-mode menu. It is boxed and unboxed in
		 * the spinner callback, so it must be assigned before that callback runs; onCreateView
		 * sets it to false.
		 */
		Boolean range;
		/**
		 * The one open action mode; every starter finishes an existing mode first, so at most one
		 * is held.
		 */
		ActionMode mMode;
		TextView dayinfo;
		/**
		 * Dates of entries tagged PLUS; addDate and addDates append to it without touching the
		 * database.
		 */
		ArrayList<Date> vacDateL;
		/**
		 * Dates of entries tagged EVENT, passed to the picker as event dates.
		 */
		ArrayList<Date> eventDateL;
		/**
		 * Dates of entries tagged SHARE, passed to the picker as highlighted dates.
		 */
		ArrayList<Date> shareDateL;
		/**
		 * Layout holding the selection-mode spinner; hidden together with the picker when the list
		 * is shown.
		 */
		View spinner;
		View infoLay;
        
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Inflate the layout container
                v = inflater.inflate(R.layout.calendar, container, false);
                
                // The picker's window runs from the same day one year back to the same day one
                // year ahead, counted from when the view is created.
                Calendar nextYear = Calendar.getInstance();
                nextYear.add(Calendar.YEAR, 1);
                
                Calendar lastYear = Calendar.getInstance();
                lastYear.add(Calendar.YEAR, -1);           
                
                calendar = (CalendarPickerView) v.findViewById(R.id.calendar_view);
                btnCal = (Button) v.findViewById(R.id.button_cal);
                btnLis = (Button) v.findViewById(R.id.button_lis);
                Button btnFil = (Button) v.findViewById(R.id.button_filt);
                Button btnLey = (Button) v.findViewById(R.id.button_ley);
                
                Spinner spin = (Spinner) v.findViewById(R.id.calendar_spin);
                
                dayinfo = (TextView)v.findViewById(R.id.calendarinfo);
                
                infoLay = v.findViewById(R.id.infoLay);
                
                // Position 0 switches back to multiple selection only when range mode is on, so
                // picking it again does nothing. Position 1 always reapplies range mode. Both
                // paths close any open action mode, because its menu was built for the old mode.
                spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		            @Override
		            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {              
		            	switch(pos){
		            		case 0:
		            			if(range){
		            				calendar.changeSel(CalendarPickerView.SelectionMode.MULTIPLE);
		            				stopActionMode();
		            				range = false;
		            			}
		            			
		            		break;
		            		case 1:
		            			
		            			calendar.changeSel(CalendarPickerView.SelectionMode.RANGE);
		            			stopActionMode();
		            			range = true;
			            		
			            	break;
			            	
		            	}           	
		            }

		            @Override
		            public void onNothingSelected(AdapterView<?> parent) {}
                });
                
    	        // The entries in R.array.sel_mode must keep the order the listener above expects:
    	        // single-day first, range second.
    	        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getSherlockActivity(), R.array.sel_mode, android.R.layout.simple_spinner_item);

    	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    	        spin.setAdapter(adapter);
                
                spinner = v.findViewById(R.id.layspin);

                
                // The fragment opens in calendar view, so the calendar button starts disabled and
                // the list button enabled.
                btnCal.setEnabled(false);
                btnLis.setEnabled(true);
                btnFil.setEnabled(false);
                
                selectedDate = null;
                range = false;
                context = container.getContext();
                
                btnCal.setOnClickListener(btnCalListener);
                btnLis.setOnClickListener(btnLisListener);
                btnFil.setOnClickListener(btnFilListener);
                btnLey.setOnClickListener(btnLeyListener);
        		
        		
        		
        		// The helper is opened, read and closed before the loop, so the loop works only on
        		// the in-memory list.
        		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());

                List<Historial> hlist = db.getAllHist();
                
                db.close();
        		
        		vacDateL = new ArrayList<Date>();
    	        shareDateL = new ArrayList<Date>();
    	        eventDateL = new ArrayList<Date>();

                int size = hlist.size();

                ArrayList<HistRow> rows = new ArrayList<HistRow>(size);

                // Every entry becomes a list row. Its date goes into at most one of the three date
                // lists, because the tags compared are distinct; other tags add only a row.
                for (Historial hist : hlist) {
                    String fe = hist.getFecha();
                    
                    // The stored date is split on '-' as year, month, day. The month is reduced by
                    // one because Calendar months start at zero, so a stored month 03 becomes
                    // Calendar.MONTH 2. Only these three fields are set, so the time of day stays
                    // at the current time. A string with fewer than three parts or non-numeric
                    // parts throws here.
                    String[] sp = fe.split("-");
                    
                    Calendar cal = Calendar.getInstance();		//make a Calendar instance
                    
                    cal.set(Calendar.YEAR, Integer.parseInt(sp[0]));
                    cal.set(Calendar.MONTH, Integer.parseInt(sp[1])-1);
                    cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sp[2]));
                    
                    Date d = cal.getTime();
                    
                    if(hist.getTagName().equals("PLUS")){
                    	vacDateL.add(d);
                    }
                	if(hist.getTagName().equals("SHARE")){
                    	shareDateL.add(d);
                    }
                	if(hist.getTagName().equals("EVENT")){
                		eventDateL.add(d);
                	}
                    
                    HistRow row = new HistRow();

                    row.setTitle(hist.getTagName());
                    row.setSubtitle(hist.getMessage());
                    row.setId(hist.getId());
                    row.setDate(hist.getFecha());

                    rows.add(row);

                }
                
                                                     
                // The picker starts in multiple-selection mode with no selected dates and gets the
                // three tag lists as holiday, event and highlighted dates.
                calendar.init(lastYear.getTime(), nextYear.getTime()) //
                        .inMode(SelectionMode.MULTIPLE) //
                        .withHolidayDates(vacDateL) //
                        .withEventDates(eventDateL)  //
                        .withHighlightedDates(shareDateL)
                        .withSelectedDates(new ArrayList<Date>())//
                        ;
                
                
                
                lvh = (ListView) v.findViewById(R.id.datelist);
                
                adap = new HistorialListArrayAdapter(container.getContext(), rows, getSherlockActivity());

                lvh.setAdapter(adap);
             
           
                
                // When we select a date, we start the action mode
                calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                	// Keeps the picker and the action mode in step when a date is deselected.
                	@Override
                	public void onDateUnselected(final Date date) {
                		
                		// In single-date mode, unselecting rebuilds the picker, which drops all
                		// selections and reloads the marks, and closes the action mode. In range
                		// mode, the selection is cleared once only one date would remain.
                		if(!range){
	                		resetCalendar(SelectionMode.MULTIPLE);
	                		stopActionMode();
                		}else{
                			if(calendar.getSelectedDates().size() == 1){
                				calendar.clearSelections();
                			}
                		}
            		}

                	@Override
                	public void onDateSelected(final Date date) {
                		
                		// Single-day mode keeps exactly one day selected and shows what is stored
                		// for it.
                		if(!range){
	                		selectedDate = date;
	                		
	                		// The picker is in multiple mode, so tapping a second day adds it.
	                		// Clearing and reselecting leaves only the new day: with A selected,
	                		// tapping B gives A and B, then only B.
	                		if(calendar.getSelectedDates().size() > 1){
	                			calendar.clearSelections();
	                			
	                			calendar.selectDate(date);
	                			
	                		}
	                		
	                		// The day is formatted the same way dates are stored, so that the
	                		// database lookup compares like strings.
	                		DateFormat df  = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	            			
	            			String d = df.format(date);
	                		
	                		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
	            			
	            			String e = db.hasEvent(d);
	            			
	            			db.close();
	            			
	            			// An empty result from hasEvent hides the info panel; any other text
	            			// is shown.
	            			setEventMessage(e);
	                        
	                		// Restarted on every selection so that onCreateActionMode rebuilds the
	                		// menu for the new day.
	                		startActionMode();
                		}else{
                			// In range mode the action mode opens only once a second date
                			// completes the range.
                			if(calendar.getSelectedDates().size() > 1){
                				
                				startActionMode();
                				
                				
                			}
            			}
            		}

            	});

                
               
                
                return v;
        }
        
        /**
         * Hides the info panel for an empty string and otherwise shows the text; e must not be
         * null, because isEmpty is called on it.
         */
        public void setEventMessage(String e){
        	if(e.isEmpty()){
        		infoLay.setVisibility(View.GONE);
        	}else{
        		dayinfo.setText(e);
        		infoLay.setVisibility(View.VISIBLE);
        	}
        }
        
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
    		// The host must implement FragmentListener; otherwise attaching fails with a
    		// ClassCastException that names the activity.
    		try {
    			mListener = (FragmentListener) activity;
    		} catch (ClassCastException e) {
    			throw new ClassCastException(activity.toString()
    					+ " must implement addDateListener");
    		}
        }
        
    	
    	/**
    	 * Rebuilds the list from the database, keeping only entries tagged PLUS, and swaps in a
    	 * new adapter. The checked state held by the old adapter is therefore lost.
    	 */
    	public void resetList(){
    		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());

            List<Historial> hlist = db.getAllHist();
            
            db.close();
    		
            int size = hlist.size();

            ArrayList<HistRow> rows = new ArrayList<HistRow>(size);

            for (Historial hist : hlist) {
            		if(hist.getTagName().equals("PLUS")){
                        HistRow row = new HistRow();

                        row.setTitle(hist.getTagName());
                        row.setSubtitle(hist.getMessage());
                        row.setId(hist.getId());
                        row.setDate(hist.getFecha());

                        rows.add(row);
            		}
            }
            
            lvh = (ListView) v.findViewById(R.id.datelist);

            adap = new HistorialListArrayAdapter(context, rows, getSherlockActivity());

            lvh.setAdapter(adap);
       
    	}
    	
    	/**
    	 * Rereads the database, replaces the three date lists and reinitialises the picker in mode
    	 * vs with no selected date. Dates added through addDate or addDates since the last load
    	 * are replaced by what the database holds.
    	 */
    	public void resetCalendar(SelectionMode vs){
    		calendar.clearOldSelections();
    		
    		calendar = (CalendarPickerView) v.findViewById(R.id.calendar_view);
    		
    		Calendar nextYear = Calendar.getInstance();
            nextYear.add(Calendar.YEAR, 1);
            
            Calendar lastYear = Calendar.getInstance();
            lastYear.add(Calendar.YEAR, -1);           

        
    		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());

            List<Historial> hlist = db.getAllHist();
            
            db.close();
            
            vacDateL = new ArrayList<Date>();
	        shareDateL = new ArrayList<Date>();
	        eventDateL = new ArrayList<Date>();
            
            // Unlike onCreateView, the dates here are parsed with a formatter, so each one falls
            // at midnight local time.
            DateFormat df  = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            
            // Declared outside the loop. If an entry fails to parse, the previous entry's date is
            // reused for its tag, or the current time if it is the first entry.
            Date d = new Date();

            for (Historial hist : hlist) {
                try {
					d = df.parse(hist.getFecha());
				} catch (ParseException e) {
					e.printStackTrace();
				}
                
                
                if(hist.getTagName().equals("PLUS")){
                	vacDateL.add(d);
                }
            	if(hist.getTagName().equals("SHARE")){
                	shareDateL.add(d);
                }
            	if(hist.getTagName().equals("EVENT")){
            		eventDateL.add(d);
            	}

            }
        
            calendar.init(lastYear.getTime(), nextYear.getTime()) //
                    .inMode(vs) //
                    .withHolidayDates(vacDateL) //
                    .withHighlightedDates(shareDateL)
                    .withEventDates(eventDateL)
                    .withSelectedDate(null);
    		
    	}
    	
    	/**
    	 * Finishes any open mode and closes the options menu before starting a fresh calendar
    	 * mode, so the menu is always built from the current selection.
    	 */
    	public void startActionMode(){
    		if(mMode != null){
                mMode.finish();
                mMode = null;
                getSherlockActivity().closeOptionsMenu();
        	}        

        	mMode = getSherlockActivity().startActionMode(new ActionModeCalendar());
    	}
    	
    	/**
    	 * Does nothing when no mode is open.
    	 */
    	public void stopActionMode(){
    		if (mMode != null) {
                mMode.finish();
                mMode = null;
            }
    	}
        
        /**
         * Same replacement rule as startActionMode, but for checked rows in the list view.
         */
        public void startActionModeList(){
    		if(mMode != null){
                mMode.finish();
                mMode = null;
        	}        

        	mMode = getSherlockActivity().startActionMode(new ActionModeCalendarList());
    	}
    	
    	/**
    	 * Switches to calendar view: it swaps the enabled buttons, closes any action mode and
    	 * rebuilds the picker in multiple mode before showing it and the spinner.
    	 */
    	private View.OnClickListener btnCalListener = new View.OnClickListener(){
    		public void onClick(View v){
                btnCal.setEnabled(false);
                btnLis.setEnabled(true);
    	    	if(mMode != null){
                    mMode.finish();
                    mMode = null;
    	    	}
    	    	
    	    	resetCalendar(CalendarPickerView.SelectionMode.MULTIPLE);
    	    	calendar.setVisibility(View.VISIBLE);
    	    	spinner.setVisibility(View.VISIBLE);
    	    	lvh.setVisibility(View.GONE);
    	    
    	    }
    	};
    	
    	/**
    	 * Switches to list view, reloading the rows from the database before the list is shown.
    	 */
    	private View.OnClickListener btnLisListener = new View.OnClickListener(){
    		public void onClick(View v){
                btnCal.setEnabled(true);
                btnLis.setEnabled(false);
    	    	if(mMode != null){
                    mMode.finish();
                    mMode = null;
    	    	}
    	    	
    	    	resetList();	
    	    	calendar.setVisibility(View.GONE);
    	    	spinner.setVisibility(View.GONE);
    	    	lvh.setVisibility(View.VISIBLE);
    	    	
    	    	
    	    }
    	};
    	
    	private View.OnClickListener btnFilListener = new View.OnClickListener(){
    		public void onClick(View v){
    	    }
    	};
    	
    	/**
    	 * Opens the legend screen through the host activity.
    	 */
    	private View.OnClickListener btnLeyListener = new View.OnClickListener(){
    		public void onClick(View v){
    			mListener.openLeyenda();
    	    }
    	};
        
    	
    	

		/**
		 * Recounts the consumed total from the database and stores it under "consumidos" in the
		 * private preferences. commit writes synchronously before returning.
		 */
		private void modifyTotals(boolean extra) {
			

	    	SharedPreferences pref = getSherlockActivity().getSharedPreferences("com.calnozo.minitempus", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = pref.edit();
	    	
	    	DatabaseHelper db = new DatabaseHelper(getSherlockActivity());

	    	int consums = db.getConsums();

		    db.close();
	    	
	    	editor.putInt("consumidos", consums);

	    	editor.commit();
		}
    	
    	

        
  /**
   * Action-mode menu for the calendar; its items depend on the mode and on the tags stored for the
   * selected day.
   */
  private final class ActionModeCalendar implements ActionMode.Callback {
          
    			/**
    			 * Reset and recomputed each time the menu is created, so they describe only the
    			 * current day.
    			 */
    			boolean hasHoliday = false, hasIncident = false;
          
      	    @Override
      	    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      	    	hasHoliday = false;
      	    	hasIncident = false;
      	    	
      	    	Date selDate = calendar.getSelectedDate();
      	    	
      	    	DatabaseHelper db = new DatabaseHelper(getSherlockActivity());

            	List<Historial> hlist = db.getHistByDate(selDate);
      	        
      	        db.close();
      	        
      	        for (Historial hist : hlist) {
      	        	if(hist.getTagName().equals("PLUS")){
      	        		hasHoliday = true;
      	        	}else if (hist.getTagName().equals("SHARE")){
      	        		hasIncident = true;
      	        	}
      	        }
      	        
      	        if(!range && (hasHoliday || hasIncident)){
      	        	menu.add("Editar").setIcon(R.drawable.ic_action_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      	        }
      	        
      	        if(!hasHoliday){
      	        	menu.add("Asignar vacaciones").setIcon(R.drawable.ic_new_event).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      	        }
      	        
      	        if(range || hasHoliday || hasIncident){
      	        	menu.add("Borrar todo").setIcon(R.drawable.ic_paperera).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      	        }
      	        
      	        return true; 
      	    }
              
      	    /**
      	     * Returning false tells the action mode that the menu was not changed.
      	     */
      	    @Override
      	    public boolean onPrepareActionMode(ActionMode mode, Menu menu){
      	    	return false;
      	    }

      	    @Override
      	    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      	    	// Items are told apart by their titles, which must match the strings passed to
      	    	// menu.add exactly.
      	    	String tit = (String) item.getTitle();
      	    	
      	    	// Local variable that shadows the field; it is read from the picker when the item
      	    	// is clicked.
      	    	Date selectedDate = calendar.getSelectedDate();
      	    	
      	    	DateFormat df  = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      	    	
      	    	if(tit.equals("Editar")){
      	        	mListener.editDate(selectedDate);
      	        	
      	    	}else if(tit.equals("Asignar vacaciones")){
      	        	
      	        	
      	        	// Range mode hands every selected date to the host; single-day mode hands only
      	        	// the one date.
      	        	if(range){
      	        		mListener.assignHolidays(calendar.getSelectedDates());
      	        	}else{
      	        		mListener.assignHoliday(selectedDate);
      	        	}
      	        	
      	    	}else if(tit.equals("Crear incidencia")){
      	    	
      	    	}else if(tit.equals("Borrar todo")){
      	    		
      	    		String q,t;
      	    		
      	    		//get the string inside /res/values/strings.xml
      	    		if(!range){
      	    			String day = df.format(selectedDate);
          	            q = getString(R.string.vv_dcQ);
          	    		q = String.format(q, day);
      	    			
          	    		t = getString(R.string.vv_dcTit);
          	    		t = String.format(t, day);
      	    		}else{
      	    			q = getString(R.string.delDays);
          	    		
          	    		t = getString(R.string.delDaysTit);
      	    		}
      	    		
      	        	
      	    		//init alertdialog asking to confirm the deletion
      	    	    new AlertDialog.Builder(getSherlockActivity())
      	    	    .setIcon(android.R.drawable.ic_dialog_alert)
      	    	    .setTitle(t)
      	    	    .setMessage(q)
      	    	    .setNegativeButton(getString(R.string.no),null)
      	    	    .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener()
      	    	    {
      	    	        // On confirmation, range mode removes the PLUS record for each selected
      	    	        // date and rebuilds in range mode. Single-day mode removes one record,
      	    	        // refreshes the stored total and rebuilds in multiple mode. Both then ask
      	    	        // the host to reset its totals.
      	    	        public void onClick(DialogInterface dialog, int which)
      	    	        {
      	    	        	boolean ex = false;
      	    	        	
      	    	            if(range){
      	    	            	// The picker is not rebuilt until the loop ends, so the selection
      	    	            	// read on each pass stays the same.
      	    	            	int size = calendar.getSelectedDates().size();

      	        	        	DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
      	        	        	
      	        	        	for(int i=0;i<size;i++){
      	        	        		db.removeDate(calendar.getSelectedDates().get(i), "PLUS");
      	        	        	}
      	        	        	
      	        	        	db.close();
      	        	        	resetCalendar(SelectionMode.RANGE);
      	    	                	
      	    	            	}else{
      	    	            		DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
      	        	        	
      	        	        	ex = db.removeDate(selectedDate, "PLUS");
      	        	        	
      	        	        	db.close();
      	        	        	
      	        	        	modifyTotals(ex);
      	        	        	resetCalendar(SelectionMode.MULTIPLE);
      	    	            	}
      	    	            
      	    	            
      	    	            
      	    	            mListener.resetTotals();
      	    	        }
      	    	    }).show();
      	    	}
      	    	
      	        mode.finish();
      	        return true; 
  	    	}

      	    @Override
      	    public void onDestroyActionMode(ActionMode mode) {
      	        
      	    }
  	  	};
  	  
  	  /**
  	   * Action mode for the list view; it acts on the rows checked in the current adapter.
  	   */
  	  private final class ActionModeCalendarList implements ActionMode.Callback {
          
  		@Override
  	    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
  	   
  	    	boolean moreOne;
  			// The number of checked rows sets moreOne, and both branches add the same single
  			// Borrar item.
  			ArrayList<Integer> lr = adap.getChequeds();
  	        
  	        
  	        if(lr.size() > 1){
  	        	moreOne = true;
  	        }else{
  	        	moreOne = false;
  	        }
  	        
  	        if(moreOne){
  	        	menu.add("Borrar").setIcon(R.drawable.ic_paperera).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
  	        }else{
  	        	menu.add("Borrar").setIcon(R.drawable.ic_paperera).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
  	        }
  	        
  	        return true; 
  	    }
          
  	    @Override
  	    public boolean onPrepareActionMode(ActionMode mode, Menu menu){
  	    	return false;
  	    }

  	    @Override
  	    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
  	    	String tit = (String) item.getTitle();
  	    	
  	    	if(tit.equals("Editar")){
  	        	
  	    		Date selectedDate = calendar.getSelectedDate();
  	        	
  	        	mListener.editDate(selectedDate);
  	        	
  	    	}else if(tit.equals("Borrar")){
  	    		
  	    		//init alertdialog asking to confirm the deletion
  	    	    new AlertDialog.Builder(getSherlockActivity())
  	    	    .setIcon(android.R.drawable.ic_dialog_alert)
  	    	    .setTitle(getString(R.string.vv_dlTit))
  	    	    .setMessage(getString(R.string.vv_dlQ))
  	    	    .setNegativeButton(getString(R.string.no),null)
  	    	    .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener()
  	    	    {
  	    	       // Removes the checked rows through the open helper, then reloads the list and
  	    	       // asks the host to update the calendar in multiple mode, so both views match
  	    	       // the database.
  	    	       public void onClick(DialogInterface dialog, int which)
  	    	       {
  	    	            DatabaseHelper db = new DatabaseHelper(getSherlockActivity());
  	    	          	
  	    	          	adap.removeChequeds(db);
  	    	          	
  	    	          	db.close();
  	    	          	
  	    	          	resetList();
  	    	          	
  	    	          	mListener.updateCal(CalendarPickerView.SelectionMode.MULTIPLE);

  	    	       }
  	    	    }).show();
  	    		
  	    	}
  	    	
  	        mode.finish();
  	        return true; 
  	    	}

  	    @Override
  	    public void onDestroyActionMode(ActionMode mode) {
  	        
  	    }
  	  };
  	  
  	/**
  	 * Marks one holiday in the picker and the in-memory list without reading the database.
  	 */
  	public void addDate(Date d){
  		vacDateL.add(d);
  		
  	    

		calendar.selectHoliday(d);
	}

	/**
	 * Appends each date to the holiday list and then marks them all in the picker in one call.
	 */
	public void addDates(List<Date> l) {

		for (Date date : l) {
			vacDateL.add(date);
		}
  		
  	    
         
		calendar.selectHolidays(l);
	}
}
