/*
 * Gives the app tests a shared fixture. Each test seeds subjects into an editor on the "data"
 * prefs with add, then commits and launches MainActivity with launch. follow opens whatever
 * activity a click started, and the view helpers find cards, buttons and texts by their position
 * in the layouts.
 */
package com.norraria.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Seeds the "data" prefs as MainActivity.onStop writes them, launches the app and follows it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Launcher {
	/**
	 * BOOTCOUNT 2 puts the app past its first launch and below the rate prompt; tests change or
	 * remove it before launching.
	 */
	SharedPreferences.Editor data = RuntimeEnvironment.getApplication()
			.getSharedPreferences("data", 0).edit().putInt("BOOTCOUNT", 2);
	/**
	 * This is the next slot index for add; JUnit makes a new instance per test, so it starts at 0.
	 */
	int slots;
	ActivityController<MainActivity> controller;
	MainActivity main;

	void add(String name, int total, int bunked, int limit, int color) {
		// The slot index rises only in the last key, so all five keys share one index.
		data.putString("name" + slots, name).putInt("lectures" + slots, total).putInt("bunks" + slots, bunked)
				.putInt("percentlimit" + slots, limit).putInt("color" + slots++, color);
	}

	MainActivity launchTwo() {
		add("Maths", 40, 6, 75, Color.RED);
		add("Physics", 20, 2, 80, Color.BLUE);
		return launch();
	}

	MainActivity launch() {
		// Keys added after an earlier launch are seen only once they are committed again here.
		data.commit();
		// setup runs create, start and resume, so the cards and the graph exist when it returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return main = controller.get();
	}

	/** Launches the activity that the last start from {@code from} asked for. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the same intent passes its extras to the new activity.
		return Robolectric.buildActivity(type, intent).setup();
	}

	View card(int n) {
		return ((ViewGroup) main.findViewById(R.id.root)).getChildAt(n);
	}

	ActivityController<Subjectdetail> details(int n) {
		card(n).findViewById(R.id.btnfragdetails).performClick();
		return follow(main, Subjectdetail.class);
	}

	/** The - (side 0) or + (side 2) button beside a count field of Subjectdetail. */
	static View button(Activity a, int field, int side) {
		return ((ViewGroup) a.findViewById(field).getParent()).getChildAt(side);
	}

	/** The text of a screen whose layout is one TextView. */
	static String text(Activity screen) {
		return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	GraphView graph() {
		return (GraphView) ((ViewGroup) main.findViewById(R.id.overview)).getChildAt(0);
	}

	/** Reads a field of the graph stand-in, which has no getters. */
	static Object field(Object o, String name) throws Exception {
		// The loop walks up the superclasses; a name declared nowhere ends in a
		// NullPointerException once the class becomes null.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
	}

	static void idle() {
		// Runs the tasks posted to the main looper, such as showing dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
