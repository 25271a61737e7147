/*
 * Starts the app as a launcher would and prints the view tree of its overview and card areas,
 * without assertions. Nothing is seeded, so the prefs hold no BOOTCOUNT and the first-launch
 * screen shows.
 */
package com.norraria.manager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches MainActivity as the manifest's launcher and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norraria.manager");
		// setup runs the lifecycle through resume, so the views are filled.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println(main.getTitle() + " - " + main.getActionBar().getSubtitle());
		print(main.findViewById(R.id.overview), "overview:");
		print(main.findViewById(R.id.root), "cards:");
	}

	static void print(View view, String indent) {
		// A TextView prints its text and a group prints its class name before its children, each
		// level indented two more spaces; other views print nothing.
		if (view instanceof TextView) {
			System.out.println(indent + " " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			System.out.println(indent + " " + view.getClass().getSimpleName());
			for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
				print(((ViewGroup) view).getChildAt(n), "  " + indent);
			}
		}
	}
}
