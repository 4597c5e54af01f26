/*
 * Lists three help entries (version, web page and contact form) and routes a tap on each to the
 * host activity or a browser intent. getModel builds the rows in a fixed order, and
 * onListItemClick switches on the clicked row's id. onAttach requires the host to implement
 * FragmentListener, whose methods open the version and form screens.
 */
package com.calnozo.minitempusfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentContacto extends SherlockFragment {
    
    ListView lv;
    FragmentListener mListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.contact, container, false);
        
        lv = (ListView) v.findViewById(R.id.listviewcontact);
        
        List<Model> lm = getModel();
        
        AdapterContact ac = new AdapterContact(container.getContext(), lm);
        
        lv.setAdapter(ac);
        
        lv.setClickable(true);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	  @Override
        	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		  onListItemClick((ListView) parent, view, position, id);
        	  }
        });
        
        
       
        return v;
    }
    
    /**
     * The cases assume the adapter reports ids 0, 1 and 2 for the rows in the order getModel adds
     * them; any other id does nothing.
     */
    public void onListItemClick(ListView parent, View v, int index, long id) {
        switch ((int) id) {
            case 0:
            	mListener.openversion();

            break;
            case 1:
                // The address comes from string resources and opens in whatever app handles
                // ACTION_VIEW for it.
                String url = getString(R.string.ayu_web);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            break;
            case 2:
                mListener.openForm();
                
            break;

        }
    }
    
    /**
     * The row order here fixes which switch case each row triggers.
     */
    private List<Model> getModel() {
        List<Model> list = new ArrayList<Model>();
        list.add(get("0",getString(R.string.ayu_version),"",R.drawable.ic_tempus_barra));
        list.add(get("1",getString(R.string.ayu_pag),getString(R.string.ayu_web),R.drawable.ic_web));
        list.add(get("2",getString(R.string.ayu_contact),getString(R.string.ayu_contact2),R.drawable.ic_ajuda));
        
        return list;
      }
      
    private Model get(String id, String s, String dc, int ic) {
        return new Model(s,dc, ic);
      }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
		// Fails attaching with a ClassCastException naming the activity when the host does not
		// implement FragmentListener.
		try {
			mListener = (FragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
    }
}
