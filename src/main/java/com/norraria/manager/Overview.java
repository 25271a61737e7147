/*
 * Sums the lecture and bunk counts of the named subjects in MainActivity.subject and shows the two
 * totals with the overall attendance.
 */
package com.norraria.manager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Totals over all named subjects.
 */
public class Overview extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overview);
		int inttotallects = 0 , intbunkedlects = 0 ;
		// This is the first empty slot index, which is also the count of named subjects because a
		// delete moves later subjects up.
		int count = MainActivity.determineposition();
		for (int n = 0; n < count; n++) {
			inttotallects = inttotallects + MainActivity.subject[n].gettotallectures();
			intbunkedlects = intbunkedlects + MainActivity.subject[n].getbunked();
		}
		// With 60 lectures and 8 bunked this gives 52 * 100 / 60.0 = 86.67; with no lectures 0 /
		// 0.0 is NaN, which is printed as it is.
		double attendancepercent = ((inttotallects - intbunkedlects) * 100) / (double) inttotallects;
		((TextView)findViewById(R.id.txtovertotal)).setText("Total lectures: " + inttotallects);
		((TextView)findViewById(R.id.txtoverbunked)).setText("Bunked lectures: " + intbunkedlects);
		((TextView)findViewById(R.id.txtoveratt)).setText("Attendance: " + String.format("%.2f %s", attendancepercent, "%"));
	}
}
