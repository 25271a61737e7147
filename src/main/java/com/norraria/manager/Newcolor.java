/*
 * Picks a colour for one subject: each swatch in the layout calls setcolor, which stores that
 * swatch's background colour in the shared array and closes, so the screen below shows the new
 * colour when it resumes.
 */
package com.norraria.manager;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

/**
 * Colour picker for the subject at Subjectdetail.i; each swatch's background is its colour.
 */
public class Newcolor extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcolor);
	}

	public void setcolor(View view){
		MainActivity.subject[Subjectdetail.i].color = ((ColorDrawable) view.getBackground()).getColor();
		finish();
	}
}
