/*
 * When the save button is clicked, savesubject reads the typed name and checks it and the slot
 * count. It then writes a new Subject into the shared MainActivity.subject array and closes, so
 * MainActivity shows the new card when it resumes.
 */
package com.norraria.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Adds a subject with the typed name to the first empty slot, with the default limit; with no
 * empty slot it is refused.
 */
public class Setsubject extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setsubject);
	}

	public void savesubject(View view){
		EditText subname = (EditText)findViewById(R.id.txtnewsubname);
		String name = subname.getText().toString();
		// Only the exact empty string is refused; a name made of spaces passes.
		if(name.equals("")){
			Toast.makeText(this, "Enter a subject name.", Toast.LENGTH_SHORT).show();
			return;
		}
		int n = MainActivity.determineposition();
		// determineposition gives 21 once slots 0 to 20 are all named.
		if(n > 20){
			Toast.makeText(this, "All 21 subject slots are in use.", Toast.LENGTH_SHORT).show();
			return;
		}
		MainActivity.subject[n] = new Subject(name, 0, 0);
		// The constructor leaves the limit at 0, so the default is set here; the colour stays 0.
		MainActivity.subject[n].percentagelimit = MainActivity.defaultpercentagecriteria;
		finish();
	}
}
