/*
 * Draws one subject as a card and handles its buttons. The host sets the slot index and Subject
 * through setsubject before the card starts, or the index comes back from the saved state after a
 * rotation. onStart fills the view through updatefragview and wires the bunk button, the details
 * button and a long click. A bunk increments the subject, stores it back into
 * MainActivity.subject, redraws the card and asks the host, through OnbunkListener, to redraw its
 * overview. The host activity must implement that interface, or onAttach throws.
 */
package com.norraria.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ExampleFragment extends Fragment {
	/**
	 * Slot index into MainActivity.subject; it is saved in the instance state so a re-created card
	 * finds its subject again.
	 */
	int i;
	Subject sub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A card re-created after a rotation takes back the slot saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            i = savedInstanceState.getInt(ARG_POSITION);
            sub = MainActivity.subject[i];
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.newlayout, container, false);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_POSITION, i);
    }
    /**
     * Must be called before the card starts, because onStart calls updatefragview, which
     * dereferences sub.
     */
    public void setsubject(Subject subject, int idint){
    	sub = subject;
    	i = idint;
    	Log.v("log_tag", "received by fraggment:"+sub.name);
    }
    public void updatefragview(){
    	 TextView Txtsubjectname = (TextView) getView().findViewById(R.id.txtfragsubject);
         TextView Txtattendancepercent = (TextView) getView().findViewById(R.id.txtfragperc);
         TextView Txtbunked = (TextView) getView().findViewById(R.id.txtfragbunked);
         TextView Txtbunksrem = (TextView) getView().findViewById(R.id.txtsafebunks);
       
         ImageButton im = (ImageButton) getView().findViewById(R.id.btnfragcolor);
         ImageButton vertim = (ImageButton) getView().findViewById(R.id.newvertcolour);
    
         Button fragbunkbutton = (Button) getView().findViewById(R.id.btnfragbunk);
         Log.v("log_tag", "updatefragview"+sub.getname());
         // Red when the percentage is at or below the limit. Amber when it is less than 5 points
         // above the limit, or when one more bunk would bring it down to the limit or below.
         if (sub.getattendancepercent() <= sub.percentagelimit) {
            	Txtattendancepercent.setTextColor(Color.argb(225, 197, 0, 0));
            	fragbunkbutton.setTextColor(Color.argb(225, 197, 0, 0));
            	Txtbunked.setTextColor(Color.argb(225, 197, 0, 0));
            }else if((sub.getattendancepercent() > sub.percentagelimit && sub.getattendancepercent() < sub.percentagelimit+5)||(100.0/sub.totallectures * (sub.totallectures-(sub.bunked+1)) <= sub.percentagelimit)){
            	 Txtattendancepercent.setTextColor(Color.argb(225, 233, 121, 0));
            	 fragbunkbutton.setTextColor(Color.argb(225, 233, 121, 0));
            	 Txtbunked.setTextColor(Color.argb(225, 233, 121, 0));
            }else{
            	 Txtattendancepercent.setTextColor(Color.argb(255, 0, 144, 10));
            	 fragbunkbutton.setTextColor(Color.argb(255, 0, 144, 10));
            	 Txtbunked.setTextColor(Color.argb(255, 0, 144, 10));
            }
         // A failure stops the rest of the text and color updates in this block and is only
         // logged, so the remaining views keep their old values.
         try{
        	 Txtsubjectname.setText(sub.getname());
        	 Txtattendancepercent.setText(String.format("%.2f %s", sub.getattendancepercent(), "%"));
        	 // Pads single-digit counts to two characters, e.g. 7 shows as "07".
        	 if(sub.getbunked() < 10){
        		 Txtbunked.setText("0"+Integer.toString(sub.getbunked()));
        	 }else{
        		 Txtbunked.setText(Integer.toString(sub.getbunked()));
        	 }
        	 // A negative remaining count is shown as 0.
        	 Txtbunksrem.setText(Integer.toString((sub.getremainingbunks()>0)?sub.getremainingbunks():0));
        	 // The color is read from the shared array slot i, not from sub.
        	 im.setBackgroundColor(MainActivity.subject[i].color);
        	 vertim.setBackgroundColor(MainActivity.subject[i].color);
         }catch(Exception e){
        	 Log.v("log_tag", "changing text failed");
         }
    }
    
    /**
     * Bundle key for the slot index saved in onSaveInstanceState.
     */
    static final String ARG_POSITION = "position";
	int p;
	
	OnbunkListener mCallback;

    // Container Activity must implement this interface
    public interface OnbunkListener {
        public void updateoverview();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnbunkListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnbunkListener");
        }
    }
    
    @Override
   	public void onStart() {
   		super.onStart();
   		
   		
   		// Done in onStart rather than onCreateView, because getView() only returns the layout
   		// after onCreateView has returned it.
   		updatefragview();
   		
   		Button btnbunk = (Button) getView().findViewById(R.id.btnfragbunk);
   		btnbunk.setOnClickListener(new View.OnClickListener() {

   			@Override
   			public void onClick(View arg0) {
   				try{
   					// Bunks never exceed total lectures; the check reads the shared slot.
   					if(MainActivity.subject[i].getbunked() < MainActivity.subject[i].gettotallectures()){
   						sub.incbunked();
   						// Writing back into the shared array lets MainActivity.onStop save the new
   						// count; then the card and the host's graph are redrawn.
   						MainActivity.subject[i] = sub;
   						updatefragview();
   						mCallback.updateoverview();
   					}
   					
   				}catch(Exception e){
   					Log.v("log_tag", "increment failed");
   				}
   			}
   		});
   		
   		Button btndetails = (Button) getView().findViewById(R.id.btnfragdetails);
   		btndetails.setOnClickListener(new View.OnClickListener() {

   			@Override
   			public void onClick(View arg0) {
   				try{
   					Intent intent = new Intent(getActivity(),Subjectdetail.class);
   		    		// The slot index reaches Subjectdetail through this static field, so it must
   		    		// be set before startActivity.
   		    		MainActivity.key= i;
   		    		startActivity(intent);
   				}catch(Exception e){
   					Log.v("log_tag", "details activity call failed");
   				}
   			}
   		});
   		
   		LinearLayout fragroot = (LinearLayout) getView().findViewById(R.id.fragroot);
   		fragroot.setOnLongClickListener( new View.OnLongClickListener() {

   			@Override
   			public boolean onLongClick(View arg0) {
   				try{
   					Intent intent = new Intent(getActivity(),Subjectdetail.class);
   		    		MainActivity.key= i;
   		    		startActivity(intent);
   				}catch(Exception e){
   					Log.v("log_tag", "details activity call failed");
   				}
   				
   				// Returning false reports the long click as not consumed.
   				return false;
   			}

   			
   		});
   	}
}
