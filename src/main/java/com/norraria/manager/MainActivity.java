/*
 * Main screen, which keeps 21 subject slots in a static array shared with the cards and other
 * screens. Named subjects are expected as a prefix of the array, and determineposition returns
 * their count by stopping at the first null name. onCreate loads the slots from the "data"
 * preferences. Each onResume rebuilds one card per named subject, plus an add card, through
 * setfragments, and redraws the attendance graph in updateoverview. onStop writes every slot back,
 * stores the launch count and rating flag, then broadcasts an update to the home-screen widgets.
 */
package com.norraria.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;

public class MainActivity extends FragmentActivity implements ExampleFragment.OnbunkListener{
	
	/**
	 * Card fragments created in setfragments, index n showing subject slot n.
	 */
	public static ExampleFragment[] frag = new ExampleFragment[21];
	/**
	 * Fixed 21 slots; an unnamed slot counts as empty, and determineposition stops at the first
	 * one.
	 */
	public static Subject[] subject = new Subject[21];
	public static int position = 0;
	public static int bootcount;
	/**
	 * Slot index handed to the detail screen; a card sets it before starting that screen.
	 */
	public static int key;
	public static boolean rated;
	public static String userKey;
	
	
	//defaultpercentagecriteria to be shown graphically
	public static int defaultpercentagecriteria = 75;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// getActionBar exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		      getActionBar().setSubtitle("Life saving stats" );
		  }
		
			//initializing Subject objects
		 for (int i = 0; i <= 20; i++) {
             subject[i] =new Subject(null, 0, 0);
         }
         
         Log.v("log_tag", "loading from savedpref");
         
         String[] name = new String[21];
         int[] bunks = new int[21];
         int[] lectures = new int[21];
         SharedPreferences sharedPref = getSharedPreferences("data",
                 Context.MODE_PRIVATE);
         defaultpercentagecriteria = sharedPref.getInt("defaultpercentagecriteria", 75);
         // Defaults to 1 on first launch, which shows the toast below. onStop stores this value
         // plus one, so the count rises once per activity creation, rotations included, and the
         // rating prompt first appears when it reaches 4.
         bootcount = sharedPref.getInt("BOOTCOUNT", 1);
         rated = sharedPref.getBoolean("RATED", false);

         for (int i = 0; i <= 20; i++) {
             name[i] = sharedPref.getString("name" + i, null);
             bunks[i] = sharedPref.getInt("bunks" + i, 0);
             lectures[i] = sharedPref.getInt("lectures"+i, 0);
             subject[i] = new Subject(name[i], lectures[i], bunks[i]);
             // A slot without its own limit falls back to the overall criterion just read.
             subject[i].percentagelimit = sharedPref.getInt("percentlimit"+i, defaultpercentagecriteria);
             subject[i].color = sharedPref.getInt("color"+i, 0);
            
         }
         if(bootcount == 1){
        	 Toast.makeText(this, "Start by adding a subject.", Toast.LENGTH_LONG)
				.show();
         }
         // Choosing "Later" leaves rated false, so the prompt returns on every later launch.
         // A prompt restored after a rotation is not shown a second time.
         if(bootcount > 3 && !rated && getSupportFragmentManager().findFragmentByTag("Rate dialogue") == null){
        	 showratedialogue();
        }
	}
	public static class Rate extends DialogFragment{
		 
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the Builder class for convenient dialog construction
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage("Please take some time out to rate and review our app \n We love feedback and would love to hear from you.\nHelp other students bunk efficiently !")
	               .setNegativeButton("Later", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                       rated = false;
	                   }
	               })
	               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                   // Setting rated to true is saved in onStop, which stops the prompt from
	                   // returning on later launches.
	                   public void onClick(DialogInterface dialog, int id) {
	                       rated = true;
	                       startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norraria.manager")));
	                   }
	               });
	        // Create the AlertDialog object and return it
	        return builder.create();
	    }
	}
	private void showratedialogue() {
		DialogFragment rate = new Rate();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// The same tag is looked up in onCreate, so a prompt restored after a rotation is not
		// shown again.
		rate.show(transaction, "Rate dialogue");
		
	}


	/**
	 * Overload taking a View, shaped as a click handler; it rebuilds the cards, then redraws the
	 * graph.
	 */
	public void setfragments(View view){
		
		setfragments();
		updateoverview();
	}
	public void clearfrags(){
		ViewGroup rootview = (ViewGroup) findViewById(R.id.root);
    	rootview.removeAllViews();
    	// The cards and add card of the last call, or those restored after a rotation, leave the
    	// manager too.
    	FragmentManager manager = getSupportFragmentManager();
    	// Removes one fragment at a time and runs the pending transaction, so the next lookup sees
    	// the removal; the loop ends when the container holds no fragment.
    	for (Fragment old; (old = manager.findFragmentById(R.id.root)) != null; manager.executePendingTransactions()) {
    		manager.beginTransaction().remove(old).commitAllowingStateLoss();
    	}
	}
	@SuppressLint("ValidFragment")
	public void setfragments(){
		clearfrags();
		// Sets position to the number of named slots, so cards are made for slots 0 to position-1,
		// each told its own index.
		determineposition();
		int i = position-1;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if(position > 0){
			
			for (int n = 0; n <= i; n++) {
				frag[n] = new ExampleFragment();
				frag[n].setsubject(subject[n], n);
				transaction.add(R.id.root, frag[n]);
				
				Log.v("log_tag", "added to transaction:"+subject[n].name);
			}
		}
		// The add card is always placed last, even when all 21 slots are named.
		transaction.add(R.id.root, new Addsubfrag());
		// Allowing state loss lets the rebuild run even if the instance state has already been
		// saved.
		transaction.commitAllowingStateLoss();
		updateoverview();
	}
	/**
	 * The add card. Static and public, so the fragment manager can re-create it after a rotation.
	 */
	public static class Addsubfrag extends Fragment{
				
				@Override
				   public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
					 View view = inflater.inflate(R.layout.addsubfrag, container, false);
					 	
					 return view;
				 }

				@Override
			 	public void onStart() {
			 		super.onStart();
			 		Button addsubbutn = (Button) getView().findViewById(R.id.btnaddsubfrag);
			 		addsubbutn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(),Setsubject.class);
							startActivity(intent);
						}
					});
			 		
				}}
	/**
	 * Refreshes the shared position before opening the add screen.
	 */
	public void addSubject() {
     	determineposition();
         Intent intent = new Intent(this, Setsubject.class);
         startActivity(intent);
    }
     
     
     /**
      * Same search as the widget's copy; it returns 21 when every slot is named.
      */
     public static int determineposition(){
    	 position = 21;
    	 for (int i = 0; i <= 20; i++) {
         	if(subject[i].name == null){
         		position = i;
                 Log.v("log_tag", "position:"+position);
                 break;
         	}
         }
		return position;
    }
     
 	@Override
 	protected void onResume() {
 		super.onResume();
 		// Runs on every resume, so cards and graph show the shared array as it stands on return
 		// from other screens.
 		setfragments();
 	}
 	@Override
 	protected void onDestroy() {
 		
 		super.onDestroy();
 	}
 	@Override
 	protected void onStop() {
 		super.onStop();
 		Log.v("log_tag", "onstop called");
 		SharedPreferences sharedPref = getSharedPreferences("data", Context.MODE_PRIVATE);
 		SharedPreferences.Editor editor = sharedPref.edit();
 		editor.putInt("defaultpercentagecriteria", defaultpercentagecriteria);
 		// All 21 slots are written, unnamed ones included, under the same suffixed keys onCreate
 		// reads.
 		for (int i = 0; i <= 20; i++) {
 			editor.putString("name"+i,subject[i].getname());
 			editor.putInt("lectures"+i,subject[i].gettotallectures());
 			editor.putInt("bunks"+i,subject[i].getbunked());
 			editor.putInt("percentlimit"+i, subject[i].percentagelimit);
 			editor.putInt("color"+i, subject[i].color);
 			editor.putInt("BOOTCOUNT", bootcount+1);
 		}
 		
 		editor.putBoolean("RATED", rated);
 		// commit writes synchronously, so the preferences are on disk before the broadcast makes
 		// the widget provider reload them.
 		editor.commit();
 		Log.v("log_tag", "editor commited");
 		// Explicit broadcast to the provider with every placed widget id; its onUpdate reloads the
 		// preferences and redraws them.
 		Intent intent = new Intent(this, ExampleAppWidgetProvider.class);
 	    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
 	    // Pass all widget ids so every placed widget gets refreshed
 	    int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), ExampleAppWidgetProvider.class));
 	    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
 	    sendBroadcast(intent);
 	    Log.v("log_tag", "widget update broadcast sent");
 	    // Ends the analytics session opened in onStart.
 	    EasyTracker.getInstance(this).activityStop(this);
 	}
	/**
	 * Closes the gap at the first unnamed slot: with slots 0, 1 and 3 named and slot 2 unnamed, n
	 * is 2, slots 3 to 20 move down one, and slot 20 becomes a fresh blank.
	 */
	public static void deletesubject() {
		int n = determineposition();
		for (int i = n; i <= 19; i++) {
			subject[i] = subject[i+1];
		}
		subject[20] = new Subject(null, 0, 0);
	}
	
	/**
	 * Graph baseline: the lowest of each named subject's percentage and limit and the default
	 * criterion, starting from 100, minus 5. For example, percentages 82 and 68 with limits of 75
	 * give 68 - 5 = 63.
	 */
	public double graphlow(){
		double min = 100;
		int i = 0;
		for ( i = 0; i <= determineposition()-1; i++) {
			if(min > subject[i].getattendancepercent()){
				min = subject[i].getattendancepercent();
			}
			
			if(min > subject[i].percentagelimit){
				min = subject[i].percentagelimit;
			}
		}
		if(min > defaultpercentagecriteria)
			min = defaultpercentagecriteria;
		return(min-5);
	}
	@Override
	public void updateoverview(){
		try{
	        ViewGroup overview = (ViewGroup) findViewById(R.id.overview);
	    	overview.removeAllViews();
		}catch(Exception e){
			
		}
	 	
    	// Index of the last named slot, or -1 when none is named.
    	int length = determineposition()-1;
	 	if(determineposition()!= 0){
	 		GraphViewSeries[] subjectsseries = new GraphViewSeries[determineposition()];
	 		GraphViewSeries.GraphViewSeriesStyle[] subcolor = new GraphViewSeries.GraphViewSeriesStyle[determineposition()];
	 		GraphViewSeries.GraphViewSeriesStyle redstyle = new GraphViewSeries.GraphViewSeriesStyle();
	 		redstyle.color = Color.RED;
	 		GraphViewSeries.GraphViewSeriesStyle invisible = new GraphViewSeries.GraphViewSeriesStyle();
	 		invisible.color = Color.BLACK;
	 		String[] horizontallabels= new String[length+1];
	 		int i;
	 		for ( i = 0; i <= length; i++) {
	 			
	 			subcolor[i] = new GraphViewSeries.GraphViewSeriesStyle();
	 			subcolor[i].color = subject[i].color;
	 			horizontallabels[i] = subject[i].name;
	 			// Each subject is a four-point outline from the baseline up to its percentage,
	 			// 0.75 wide, with 0.001 offsets giving near-vertical sides: slot 2 at 80 with
	 			// baseline 63 gives (1.999,63), (2,80), (2.75,80), (2.751,63).
	 			subjectsseries[i] = new GraphViewSeries("",subcolor[i], new GraphViewData[] {
		 		      new GraphViewData(i-0.001, graphlow() )
		 		      , new GraphViewData(i, subject[i].getattendancepercent())
		 		      ,new GraphViewData(i+0.75, subject[i].getattendancepercent())
		 		      ,new GraphViewData(i+0.751, graphlow())
		 		      
		 		});
	 		}
	 	
	 		// Two points per subject, drawing its limit across the same 0.75 width. With 3
	 		// subjects, length is 2, the array holds 6, and i takes the values 0, 2 and 4.
	 		GraphViewData[] reddata = new GraphViewData[length * 2 + 2]; 
	 		int j = 0;
	 		for (i = 0; i <= (length) * 2; i = (i + 2)) {
				reddata[i] = new GraphViewData(j, subject[j].percentagelimit);
		 		reddata[i + 1] = new GraphViewData(j + 0.75, subject[j].percentagelimit);
	 			j++;
			}
	 		GraphViewSeries redseries = new GraphViewSeries("",redstyle,reddata);
	 		// A two-point series at 100 in black, so the plotted data always reaches 100 at the
	 		// top.
	 		GraphViewSeries invisibleseries = new GraphViewSeries("for100topview",invisible
	 		,    new GraphViewData[] {
		 		      new GraphViewData(0, 100.0)
		 		      , new GraphViewData(0.001, 100.0)
		 		      
		 		});
	 		// graph with dynamically generated horizontal labels 
	 		GraphView graphView = new LineGraphView(
	 		      this // context 
	 		      , "Attendance Overview" // heading
	 		);  
	 		
	 		graphView.setHorizontalLabels(horizontallabels);
	 		graphView.setGraphViewStyle(new GraphViewStyle(Color.BLACK,
	 			      Color.BLACK, Color.DKGRAY ));
	 	    graphView.addSeries(invisibleseries); 
	 	    for(i = 0 ; i <= length; i++){
	 	    	graphView.addSeries(subjectsseries[i]); // data
	 	    }
	 	
	 		graphView.addSeries(redseries);
	 	 	LinearLayout layout = (LinearLayout) findViewById(R.id.overview);
	 		layout.addView(graphView);
	 	}else{
	 		// With no named subject, the overview shows a prompt in place of the graph.
	 		TextView textView = new TextView(this);
	 		textView.setText("Add a Subject to Start");
	 		textView.setTextSize(30);
	 		textView.setGravity(Gravity.CENTER);
	 		LinearLayout layout = (LinearLayout) findViewById(R.id.overview);
	 		layout.addView(textView);
	 	}
	 	
	 	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result;
    	switch(item.getItemId())
    	{// Handle item selection
    	
        case R.id.addSub:
        {
        	
        	addSubject();
            
           result = true;
        }
        break;
        
        case R.id.Overview:
        	showoverview();
        	result = true;
        	break;
        case R.id.shareapp:
        	Intent sendIntent = new Intent();
        	sendIntent.setAction(Intent.ACTION_SEND);
        	sendIntent.putExtra(Intent.EXTRA_TEXT, "Love Bunking college but want to keep out of trouble ? Bunk Smart with Bunk Manager. \nDownload Free : https://play.google.com/store/apps/details?id=com.norraria.manager");
        	sendIntent.setType("text/plain");
        	startActivity(sendIntent);
        	result = true;
        	break;
        case R.id.Help:
        	Intent helpintent = new Intent(this, Help.class);
            startActivity(helpintent);
        	result = true;
        	break;
        case R.id.openSource:
        	// Shown under the tag "Licenses" through the support fragment manager.
        	new Licenses().show(getSupportFragmentManager(), "Licenses");
            
           result = true;
        	break;
        	
        case R.id.About:
        	Intent aboutintent = new Intent(this,About.class);
        	startActivity(aboutintent);
        	result = true;
        	break;
        	
        default:
        	
        	result = super.onOptionsItemSelected(item);
        }
    	return result;
     }
    /**
     * The licences dialog. Static and public, so the fragment manager can re-create it after a
     * rotation.
     */
    public static class Licenses extends DialogFragment {
				
        		@Override
        		public View onCreateView(LayoutInflater inflater, ViewGroup container,
        				Bundle savedInstanceState) {
        			View view = inflater.inflate(R.layout.opensource, container,false);
        		
        		 
        		 	 return view;
        		}
        		@Override
        		public Dialog onCreateDialog(Bundle savedInstanceState) {
        		    // Remove the default dialog title; the custom layout does not need it
        			Dialog dialog = super.onCreateDialog(savedInstanceState);
        			
        		    // Requested on the dialog before DialogFragment attaches the layout from
        		    // onCreateView, which this feature must precede.
        		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		    return dialog;
        		}
        	}
    
    public void showoverview(){
    	Intent intent = new Intent(this,Overview.class);
    	startActivity(intent);
    }
    @Override
	protected void onStart() {
		super.onStart();
		 // Pairs with activityStop in onStop.
		 EasyTracker.getInstance(this).activityStart(this);
		
	}
}
