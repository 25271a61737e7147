/*
 * Shows a home-screen widget with attendance totals across all subjects. Each update first
 * rebuilds the 21 static subject slots from the "data" preferences in initialize.
 * determineposition then counts the named slots, and onUpdate sums lectures and bunks over them.
 * It writes the totals and the percentage into every widget id it is given, and a tap on a widget
 * opens MainActivity.
 */
package com.norraria.manager;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

public class ExampleAppWidgetProvider extends AppWidgetProvider {

    public static ExampleFragment[] frag = new ExampleFragment[21];
    /**
     * Holds 21 slots filled by initialize; determineposition reads every slot up to the first
     * unnamed one, so it must run after initialize.
     */
    public static Subject[] subject = new Subject[21];
    public static int bootcount;
    public static int position = 0;
    public static int key;
    public static boolean rated;
    public static int defaultpercentagecriteria = 75;

    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {

    	// Must run before determineposition, since that method dereferences each slot and the
    	// array starts out holding nulls.
    	initialize(context);
        // Index of the first unnamed slot, which is the count of named subjects summed below.
        int i = determineposition();
    	int inttotallects = 0 , intbunkedlects = 0 ;
    			
    	for (int n = 0; n < i; n++) {
    		inttotallects = inttotallects + subject[n].gettotallectures();
    		intbunkedlects = intbunkedlects + subject[n].getbunked();		
    	}
    	
    	// Share of lectures attended, e.g. 40 total and 6 bunked gives 34*100/40.0 = 85.0; with no
    	// lectures at all it is 0/0.0, which is NaN.
    	double attendancepercent = (inttotallects - intbunkedlects)*100 / (double) inttotallects;
    	
        final int N = appWidgetIds.length;

        for (int j = 0; j < N; j++) {
            int appWidgetId = appWidgetIds[j];

            Intent intent = new Intent(context, MainActivity.class);
            // One PendingIntent with request code 0 serves every widget, since they all open the
            // same screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);


            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.example_appwidget);
           
            views.setTextViewText(R.id.Txttotlectinwid,String.valueOf(inttotallects));
            views.setTextViewText(R.id.txtbunkedlectinwid,String.valueOf(intbunkedlects));
            // The pattern puts a space before " %", so 85.0 shows as "85.00  %".
            views.setTextViewText(R.id.txtattinwid,String.format("%.2f %s", attendancepercent, " %"));
        
            views.setOnClickPendingIntent(R.id.widgetmother, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
    /**
     * Returns the first index from 0 to 20 whose name is null, or 21 if all 21 slots are named.
     * Every slot must be non-null first.
     */
    public static int determineposition(){
    	 // Stays 21 when no slot has a null name, meaning all slots are in use.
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
    
    void initialize(Context context){
    	for (int k = 0; k <= 20; k++) {
            subject[k] =new Subject(null, 0, 0);
        }
        
        Log.v("log_tag", "loading from savedpref");
        
        String[] name = new String[21];
        int[] bunks = new int[21];
        int[] lectures = new int[21];
        SharedPreferences sharedPref = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // Read before the loop because it is the fallback limit for any slot without its own
        // "percentlimit" key.
        defaultpercentagecriteria = sharedPref.getInt("defaultpercentagecriteria", 75);
        bootcount = sharedPref.getInt("BOOTCOUNT", 1);
        rated = sharedPref.getBoolean("RATED", false);

        for (int k = 0; k <= 20; k++) {
            // Keys are suffixed with the slot index, e.g. "name0" to "name20", matching what
            // MainActivity.onStop writes.
            name[k] = sharedPref.getString("name" + k, null);
            bunks[k] = sharedPref.getInt("bunks" + k, 0);
            lectures[k] = sharedPref.getInt("lectures"+k, 0);
            subject[k] = new Subject(name[k], lectures[k], bunks[k]);
            subject[k].percentagelimit = sharedPref.getInt("percentlimit"+k, defaultpercentagecriteria);
            subject[k].color = sharedPref.getInt("color"+k, 0);
           
        }
    	
    }

}
