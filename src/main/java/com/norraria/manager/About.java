/*
 * Shows the about screen from the activity_about layout and has no other behaviour.
 */
package com.norraria.manager;

import android.app.Activity;
import android.os.Bundle;

public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
