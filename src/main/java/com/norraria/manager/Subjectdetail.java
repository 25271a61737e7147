/*
 * Shows and edits one subject from the shared MainActivity.subject array, chosen by the index
 * MainActivity.key copied in onCreate. The plus and minus button handlers change the subject
 * directly and then call updateview, which re-reads every field and recolors the attendance
 * figure. savechanges instead copies the typed values back into the subject and closes the screen
 * once they pass its checks. Deleting goes through a confirmation dialog that clears the subject's
 * name, calls MainActivity.deletesubject and finishes the activity. onResume reapplies the
 * subject's color, and onStart and onStop report the screen to EasyTracker.
 */
package com.norraria.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

public class Subjectdetail extends FragmentActivity {

	/**
	 * Static, so the dialog class confirmdelete reads the same index as the button
	 * handlers.
	 */
	public static int i;
	/**
	 * Read once in onCreate and used by updateview; the button handlers index
	 * MainActivity.subject[i] instead, which reaches the same object.
	 */
	Subject sub;
	String position = "position";
	/**
	 * Taken from the percentage view before updateview ever recolors it, so the neutral case can
	 * restore the layout's own colors.
	 */
	ColorStateList defaultcolors;
	
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectdetail);
		LinearLayout myLayout = (LinearLayout)findViewById(R.id.clearfocus);
		// Focus goes to a plain layout so none of the edit fields is focused when the screen
		// opens.
		myLayout.requestFocus();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	getActionBar().setDisplayHomeAsUpEnabled(true);
        }
		TextView attendanceperc = (TextView)findViewById(R.id.txtdetailattenperc);
		// Must run before the first updateview call, which may overwrite the text color.
		defaultcolors = attendanceperc.getTextColors();
		// Must be set before sub is read and before any handler or the delete dialog indexes the
		// array.
		i = MainActivity.key;
		sub = MainActivity.subject[i];
		// The hint toast appears only while MainActivity.bootcount equals 1.
		if(MainActivity.bootcount == 1){
		Toast.makeText(this, "Tap the color bar above to change the color of subject", Toast.LENGTH_LONG).show();
		}
		updateview();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_subjectdetail, menu);
		return true;
	}
	
	public void updateview(){
		EditText subname = (EditText)findViewById(R.id.txtdetailsubname);
		TextView attendanceperc = (TextView)findViewById(R.id.txtdetailattenperc);
		TextView safebunks = (TextView)findViewById(R.id.txtsafebunksindetail);
		EditText bukedcount = (EditText)findViewById(R.id.txtdetailbunkedlects);
		EditText totallectscount = (EditText)findViewById(R.id.txtdetailtotlects);
		EditText percentedit = (EditText)findViewById(R.id.txtdetailperccriteria);

		// red when at or below the limit, orange when close to it or when one more bunk would cross it
		if(sub.getattendancepercent() <= sub.percentagelimit){
			attendanceperc.setTextColor(Color.RED);
		}else if((sub.getattendancepercent() > sub.percentagelimit && sub.getattendancepercent() < sub.percentagelimit +5) || (100.0 / sub.totallectures * (sub.totallectures - (sub.bunked+1)) <= sub.percentagelimit)){
			attendanceperc.setTextColor(Color.argb(225, 255, 144, 0));
		}else{
			attendanceperc.setTextColor(defaultcolors);
		}
		
		
		try {
			subname.setText(sub.getname());
			attendanceperc.setText(String.format("%.2f %s",sub.getattendancepercent(),"%"));
			// A negative count of remaining bunks is shown as 0.
			safebunks.setText(Integer.toString(sub.getremainingbunks()>0 ? sub.getremainingbunks() : 0));
			bukedcount.setText(String.valueOf(sub.getbunked()));
			totallectscount.setText(String.valueOf(sub.gettotallectures()));
			percentedit.setText(String.valueOf(sub.percentagelimit));
		} catch (Exception e) {
			// An exception here is only logged, and fields after the failing call keep their old
			// text.
			Log.v("log_tag", "something snapped");
		}
	}
	
	public void incrementbunk(View view){
		// Bunked may rise only while it is below total, so bunked never passes total through this
		// button.
		if(MainActivity.subject[i].getbunked()<MainActivity.subject[i].gettotallectures()){
		MainActivity.subject[i].incbunked()	;
		}else{
			Toast.makeText(this, "Bunked lectures cannot be more than total lectures.", Toast.LENGTH_SHORT).show();
		}
		updateview();	
	}
	
	public void decrementbunk(View view){
		// Bunked stops at zero; at zero only a toast is shown.
		if((MainActivity.subject[i].getbunked()-1)>=0){
		MainActivity.subject[i].decbunked();
		}else{
			Toast.makeText(this, "Bunked lectures cannot be less than zero", Toast.LENGTH_SHORT).show();
		}
		updateview();
	}
	
	public void incrementtotal(View view){
		// Total has no upper bound here, so this needs no check.
		MainActivity.subject[i].inctotallectures();
		updateview();
	}
	
	public void decrementtotal(View view){
		// Total stops at zero; this check does not compare it against bunked.
		if((MainActivity.subject[i].gettotallectures()-1)>=0){
		MainActivity.subject[i].dectotallectures();
		}else{
			Toast.makeText(this, "Total lectures cannot be less than zero", Toast.LENGTH_SHORT).show();
		}
		updateview();
	}
	
	public void savechanges(){
		EditText subname = (EditText)findViewById(R.id.txtdetailsubname);
		EditText bukedcount = (EditText)findViewById(R.id.txtdetailbunkedlects);
		EditText totallectscount = (EditText)findViewById(R.id.txtdetailtotlects);
		EditText percentedit = (EditText)findViewById(R.id.txtdetailperccriteria);
		// empty fields fall back to the current values
		if(bukedcount.getText().toString().equals("")){bukedcount.setText(String.valueOf(MainActivity.subject[i].getbunked()));}
	    if(totallectscount.getText().toString().equals("")){totallectscount.setText(String.valueOf(MainActivity.subject[i].gettotallectures()));}
	    if(percentedit.getText().toString().equals("")){percentedit.setText(String.valueOf(MainActivity.subject[i].percentagelimit));}
	    if(subname.getText().toString().equals("")){subname.setText(String.valueOf(MainActivity.subject[i].getname()));}
		// Both counts are compared as doubles, so any numeric text passes this check, even though
		// the setters below parse integers.
		if(Double.valueOf(bukedcount.getText().toString())<=Double.valueOf(totallectscount.getText().toString())){
			// The limit must lie in 0 to 100 inclusive; for example, 100 is accepted and 101 shows
			// the toast.
			if((Double.valueOf(percentedit.getText().toString())>=0 && Double.valueOf(percentedit.getText().toString())<=100)){
			try {
				MainActivity.subject[i].setname(subname.getText().toString());
				MainActivity.subject[i].setbunked(Integer.valueOf(bukedcount.getText().toString()));
				MainActivity.subject[i].settotallectures(Integer.valueOf(totallectscount.getText().toString()));
				// finish() follows the catch, so the screen closes even if a parse in this block
				// throws, and setters that already ran keep their new values.
				MainActivity.subject[i].percentagelimit = Integer.valueOf(percentedit.getText().toString());
				
			} catch (Exception e) {}finish();
		}else{
			Toast.makeText(this, "percentage can only be between 0% to 100%", Toast.LENGTH_SHORT).show();
		}}else{
			Toast.makeText(this, "Bunked lectures cannot be more than total lectures.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Static and public, so the fragment manager can re-create it after a rotation.
	 */
	public static class confirmdelete extends DialogFragment{
			
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				
				builder.setMessage("Delete this subject ?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	try {
							// The name is cleared before MainActivity.deletesubject runs; a
							// failure here is logged and deletion still goes ahead.
							MainActivity.subject[i].setname(null);
						} catch (Exception e) {Log.v("log_tag", "setting main name to null failed");}
		            	MainActivity.deletesubject();
		            	// Closes the detail screen, because the subject it showed is being
		            	// removed.
		            	getActivity().finish();
		            }
		        })
		        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	
		            }
		        });
		 // Create the AlertDialog
		return builder.create();
		}
		}
	
	public void deletesubject(){
		
		confirmdelete cd = new confirmdelete();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The tag lets the fragment manager find this dialog again.
		cd.show(transaction, "delete dialogue");
	}
	
	public void setnewcolor(View view){
		Intent intent = new Intent(this,Newcolor.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The action-bar up arrow only closes this screen.
	        case android.R.id.home:{finish();break;}
	        case R.id.Help:{Intent helpintent = new Intent(this,Help.class);
	        startActivity(helpintent);break;}
	        case R.id.About:{Intent aboutintent = new Intent(this,About.class);
	        startActivity(aboutintent);break;}
	        case R.id.shareapp:{Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,"Love Bunking college but want to keep out of trouble ? Bunk Smart with Bunk Manager. \nDownload Free : https://play.google.com/store/apps/details?id=com.norraria.manager");
				sendIntent.setType("text/plain");
				startActivity(sendIntent);break;}
	        case R.id.deletesub:{deletesubject();break;}
	        // Saving happens only from this menu item; the plus and minus buttons change the
	        // subject at once.
	        case R.id.savesub: {savechanges();break;}
	        default: return super.onOptionsItemSelected(item);
	    }
	    return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ImageButton im = (ImageButton)findViewById(R.id.imgbuttondetail);
        // Runs each time the screen returns to the front, so a color change to subject[i] made
        // while it was hidden is shown here.
        im.setBackgroundColor(MainActivity.subject[i].color);
        
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
