/*
 * Turns a list of HistRow items into ListView rows with a title, subtitle, date and check box, and
 * lets the user tick rows to select them. getView reuses row views through a HolderHistorial kept
 * in each view's tag. Each tick updates the item's checked flag, the row background and the shared
 * showmenu counter. The hosting activity, reached as a FragmentListener, then gets split(1) while
 * the counter is above zero and split(0) otherwise. The host acts on the selection through
 * removeChequeds, getChequed, getChequeds or clearChequeds, which read the flags stored in the
 * items, not in the views.
 */
package com.calnozo.minitempusfree;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import info.androidhive.sqlite.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class HistorialListArrayAdapter extends ArrayAdapter<HistRow> {
	 
	 /**
	  * Running count of ticks minus unticks seen by the check box listeners; removeChequeds sets
	  * it back to 0, clearChequeds does not.
	  */
	 int showmenu = 0;
	 private LayoutInflater layoutInflater;
	 FragmentListener mListener; 
	 SherlockFragmentActivity sfa;
	 
	 /**
	  * Resource id 0 is passed because getView inflates its own layout instead of letting
	  * ArrayAdapter do it. The activity must implement FragmentListener, or the constructor
	  * rethrows the ClassCastException with the activity's text.
	  */
	 public HistorialListArrayAdapter(Context context, List<HistRow> objects, SherlockFragmentActivity act) { 
	        super(context, 0, objects); 
	        layoutInflater = LayoutInflater.from(context);
	        try {
	            mListener = (FragmentListener) act;
	        } catch (ClassCastException e) {
	            throw new ClassCastException(act.toString()
	                    + " must implement addDateListener");
	        }
	        sfa=act;
	    } 
	
	
	 @Override 
	 public View getView(int position, View rowView, ViewGroup parent) { 
	         HolderHistorial holder;
	         // A null rowView means there is no recycled row, so the layout is inflated and its
	         // child views are looked up once and stored in the holder tag; recycled rows take the
	         // holder back from the tag.
	         if(rowView==null){
	 			holder = new HolderHistorial();
	 		    rowView =layoutInflater.inflate(R.layout.histolist_row,null);
	 		   holder.setTextViewTitle((TextView)rowView.findViewById(R.id.histTit));
	 		  holder.setTextViewSubtitle((TextView)rowView.findViewById(R.id.histSub));
	 		    holder.setCheckBox((CheckBox)rowView.findViewById(R.id.histCB));
	 		    holder.setTextViewDate((TextView)rowView.findViewById(R.id.histDate));
	 		    rowView.setTag(holder);     		
	         }else{
	        	holder = (HolderHistorial)rowView.getTag();
	         }
	         
	         final HistRow row = this.getItem(position); 
	         
	         String t ;
	 
	         // Only the exact title "PLUS" selects lis_vaca; any other title, including an empty
	         // one, shows lis_sha.
	         if(row.getTitle().equals("PLUS")){
	        	 t = sfa.getString(R.string.lis_vaca);
	         }else{
	        	 t = sfa.getString(R.string.lis_sha);
	         }	         

	         holder.getTextViewTitle().setText(t); 
	         
	         // An empty subtitle is replaced by the lis_voidtxt string so the line is never blank.
	         if(row.getSubtitle().isEmpty()){
	        	 holder.getTextViewSubtitle().setText(sfa.getString(R.string.lis_voidtxt)); 
	         }else{
	        	 holder.getTextViewSubtitle().setText(row.getSubtitle());
	         }	         
	         
	         
	         // The old listener is detached before setChecked, because on a recycled row
	         // setChecked would otherwise fire the listener bound to the previous item and change
	         // that item's flag and the counter.
	         holder.getCheckBox().setOnCheckedChangeListener(null);
	         holder.getCheckBox().setChecked(row.isChecked());
	         changeBackground(getContext(), rowView, row.isChecked());
	         // The item id is stored in the check box tag so the listener can test that the box
	         // still belongs to the row it was bound for.
	         holder.getCheckBox().setTag(row.getId());
	         holder.getTextViewDate().setText(row.getDate());        
	         
	         // Final copy of the row view so the anonymous listener can repaint this row's
	         // background.
	         final View fila = rowView;
	    
	         holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	 
	             @Override
	             public void onCheckedChanged(CompoundButton view, boolean isChecked) {
	            	            	 
	                 
	                 	// Example: ticking two rows makes showmenu 2 and calls split(1); unticking
	                 	// one leaves 1 and split(1); unticking the second gives 0 and split(0).
	                 	if(isChecked){
	                 		
	                 		showmenu=showmenu+1;
	                 		
	                 	}else{
	                 		
	                 		showmenu=showmenu-1;	                 		
	                 	}  
	                 	Log.d("DB",""+showmenu);
	                  // The item's flag and the background change only while the tag still holds
	                  // this row's id.
	                  if(Integer.toString(row.getId()).equals(view.getTag().toString())){
	                     row.setChecked(isChecked);
	                     changeBackground(getContext(),fila,isChecked);
	                 }
	                  if(showmenu>0){
	                	  
	                	  mListener.split(1);
	                  }else if(showmenu<1){
	                	  
	                	  mListener.split(0);
	                  }
	             }
	         });
	 
	         return rowView; 
	 } 
	
	
	private void changeBackground(Context co,View row, boolean ch){
		if(ch){
			row.setBackgroundDrawable(co.getResources().getDrawable(R.drawable.listview_selector_checked));
		}else{
			row.setBackgroundDrawable(co.getResources().getDrawable(R.drawable.listview_selector));
		}
	}
	
	/**
	 * Checked items are collected first and deleted afterwards, because removing from the adapter
	 * inside the first loop would shift positions and skip items. Each one is deleted from the
	 * database by id, then removed from the adapter.
	 */
	public void removeChequeds(DatabaseHelper db){
	         	                 
	        List<HistRow> lr = new ArrayList<HistRow>();
	        int size;

	        for(int i = 0; i<getCount();i++){
	        	if(this.getItem(i).isChecked()){
	        		lr.add(this.getItem(i));
	        	}
	        }
	       size = lr.size();  
	        for(int j = 0; j<size;j++){
	        	int id = lr.get(j).getId();
	        	db.deleteHistById(id);
	        	this.remove(lr.get(j));
	        }
	        showmenu = 0;
	      
	}
	
	public int getNumChequeds(){

        List<HistRow> lr = new ArrayList<HistRow>();
        int size = 0;

        for(int i = 0; i<getCount();i++){
        	
        }
        
		return size;
	}
	
	
	/**
	 * Returns 0 when nothing is checked, 1 when exactly one item is, and -1 for more than one; for
	 * example, three ticked rows give -1.
	 */
	public int getChequed(){

        List<HistRow> lr = new ArrayList<HistRow>();

        for(int i = 0; i<getCount();i++){
        	if(this.getItem(i).isChecked()){
        		lr.add(this.getItem(i));
        	}
        }
       
       if(lr.size()>1) {
    	   return -1;
       }
       
       return lr.size();
	}
	
	/**
	 * Ids of the checked items in list order; an empty list when none is checked.
	 */
	public ArrayList<Integer> getChequeds(){
		
		ArrayList<Integer> lr = new ArrayList<Integer>();

        for(int i = 0; i<getCount();i++){
        	if(this.getItem(i).isChecked()){
        		lr.add(this.getItem(i).getId());
        	}
        }
      
		return lr;
		
	}
	
	/**
	 * Only the items' flags are cleared; visible check boxes show the change the next time getView
	 * binds them.
	 */
	public void clearChequeds(){
		 for(int i = 0; i<getCount();i++){
			 this.getItem(i).setChecked(false);
	        }
	}
	
	 
}
