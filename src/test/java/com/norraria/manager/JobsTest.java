/*
 * Drives each user job end to end through Robolectric. Launcher seeds the prefs and launches
 * MainActivity. Each test then clicks cards, buttons and menu items, follows every started intent
 * into the next activity, and checks views, toasts, the shared MainActivity.subject array and what
 * was saved. Graph series, labels and fragment lists are read by reflection with field(). Several
 * tests pause and resume or recreate an activity to check that its state and open dialogs survive
 * and that the main screen rebuilds its cards from the array.
 */
package com.norraria.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test for each job of the app, started the way the app starts it. */
public class JobsTest extends Launcher {

	@Test
	public void mainScreenShowsACardPerSubjectThenTheAddCardAndTheGraph() throws Exception {
		launchTwo();
		assertEquals("Life saving stats", main.getActionBar().getSubtitle());
		// Two subject cards plus the add card.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.root)).getChildCount());
		assertEquals("Maths", text(card(0), R.id.txtfragsubject));
		assertEquals("Physics", text(card(1), R.id.txtfragsubject));
		assertTrue(card(2).findViewById(R.id.btnaddsubfrag).isShown());
		assertTrue(graph().isShown());

		// Pausing, resuming and recreating must rebuild the cards without duplicating them; mAdded
		// is the support fragment manager's list of added fragments, three like the cards.
		controller.pause().resume();
		controller.recreate();
		idle();
		main = controller.get();
		assertEquals("Physics", text(card(1), R.id.txtfragsubject));
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.root)).getChildCount());
		assertEquals(3, ((List<?>) field(main.getSupportFragmentManager(), "mAdded")).size());
	}

	@Test
	public void firstLaunchAsksForASubject() {
		// Launcher seeds BOOTCOUNT 2; removing it makes this launch look like the first one.
		data.remove("BOOTCOUNT");
		launch();
		assertEquals("Start by adding a subject.", ShadowToast.getTextOfLatestToast());
		// With no subjects the overview area holds a hint text instead of the graph, and root
		// holds only the add card.
		View hint = ((ViewGroup) main.findViewById(R.id.overview)).getChildAt(0);
		assertEquals("Add a Subject to Start", ((TextView) hint).getText());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.root)).getChildCount());
	}

	@Test
	public void addSubjectFillsTheFirstEmptySlotWithTheDefaultLimit() throws Exception {
		add("Maths", 40, 6, 75, Color.RED);
		// The default is set to 80 so the new subject's limit can be told apart from Maths's 75.
		data.putInt("defaultpercentagecriteria", 80);
		launch();
		shadowOf(main).clickMenuItem(R.id.addSub);
		Setsubject set = follow(main, Setsubject.class).get();
		EditText name = set.findViewById(R.id.txtnewsubname);
		// The save button is the second child of the name field's parent.
		View save = ((ViewGroup) name.getParent()).getChildAt(1);
		save.performClick();
		// An empty name is refused with a toast and the screen stays open.
		assertEquals("Enter a subject name.", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());
		name.setText("Chemistry");
		save.performClick();
		assertTrue(set.isFinishing());
		// Slot 1 is the first empty one after Maths, and it takes the default limit of 80.
		assertEquals(80, MainActivity.subject[1].percentagelimit);

		// MainActivity rebuilds its cards from the array on resume.
		controller.pause().resume();
		assertEquals("Chemistry", text(card(1), R.id.txtfragsubject));
		assertEquals(4, ((List<?>) field(graph(), "series")).size());
		// After the two subject cards, the add card sits at index 2 and opens the same screen.
		card(2).findViewById(R.id.btnaddsubfrag).performClick();
		follow(main, Setsubject.class);
	}

	@Test
	public void bunkCountsOneMoreUpToTheTotalAndRedraws() {
		// Maths has 20 lectures, 6 bunked and limit 75; Physics already has every lecture bunked.
		add("Maths", 20, 6, 75, 0);
		add("Physics", 2, 2, 75, 0);
		launch();
		GraphView before = graph();
		card(0).findViewById(R.id.btnfragbunk).performClick();
		assertEquals(7, MainActivity.subject[0].getbunked());
		assertEquals("07", text(card(0), R.id.txtfragbunked));
		// 13 of 20 attended is 65.00 %; getremainingbunks gives 5 - 7 = -2, which the card shows
		// as 0.
		assertEquals("65.00 %", text(card(0), R.id.txtfragperc));
		assertEquals("0", text(card(0), R.id.txtsafebunks));
		// Each bunk replaces the graph view with a new one.
		assertNotSame(before, graph());

		// With bunked equal to total, the press leaves the count at 2.
		card(1).findViewById(R.id.btnfragbunk).performClick();
		assertEquals(2, MainActivity.subject[1].getbunked());
	}

	@Test
	public void detailsShowTheSubjectOfTheCard() {
		launchTwo();
		// Physics has 20 lectures, 2 bunked and limit 80, so it shows 90.00 % and (int)(20 * 20 /
		// 100.0) - 2 = 2 safe bunks.
		Subjectdetail detail = details(1).get();
		View screen = detail.getWindow().getDecorView();
		assertEquals("Physics", text(screen, R.id.txtdetailsubname));
		assertEquals("90.00 %", text(screen, R.id.txtdetailattenperc));
		assertEquals("2", text(screen, R.id.txtsafebunksindetail));
		assertEquals("2", text(screen, R.id.txtdetailbunkedlects));
		assertEquals("20", text(screen, R.id.txtdetailtotlects));
		assertEquals("80", text(screen, R.id.txtdetailperccriteria));
		assertEquals(Color.BLUE, ((ColorDrawable) detail.findViewById(R.id.imgbuttondetail).getBackground()).getColor());

		// A long press on a card also opens the details, and Subjectdetail.i records which slot is
		// shown.
		card(0).findViewById(R.id.fragroot).performLongClick();
		follow(main, Subjectdetail.class);
		assertEquals(0, Subjectdetail.i);
	}

	@Test
	public void plusAndMinusStayWithinTheirBounds() {
		// Maths has one lecture and none bunked, so both bounds of bunked are one press away.
		add("Maths", 1, 0, 75, 0);
		add("Physics", 20, 2, 75, 0);
		launch();
		Subjectdetail d = details(0).get();
		Subject maths = MainActivity.subject[0];
		// Side 0 is minus and side 2 is plus.
		button(d, R.id.txtdetailbunkedlects, 0).performClick();
		assertEquals("Bunked lectures cannot be less than zero", ShadowToast.getTextOfLatestToast());
		// The first plus makes bunked 1; the second would pass the total of 1 and is refused.
		button(d, R.id.txtdetailbunkedlects, 2).performClick();
		button(d, R.id.txtdetailbunkedlects, 2).performClick();
		assertEquals("Bunked lectures cannot be more than total lectures.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, maths.getbunked());
		button(d, R.id.txtdetailtotlects, 2).performClick();
		assertEquals(2, maths.gettotallectures());
		// Total steps from 2 to 1 and then 0, and the third press is refused.
		for (int n = 0; n < 3; n++) button(d, R.id.txtdetailtotlects, 0).performClick();
		assertEquals("Total lectures cannot be less than zero", ShadowToast.getTextOfLatestToast());
		assertEquals(0, maths.gettotallectures());
		assertEquals("0", text(d.getWindow().getDecorView(), R.id.txtdetailtotlects));
	}

	@Test
	public void saveStoresTheTypedFieldsAndCloses() {
		launchTwo();
		Subjectdetail d = details(1).get();
		((EditText) d.findViewById(R.id.txtdetailsubname)).setText("Chemistry");
		((EditText) d.findViewById(R.id.txtdetailbunkedlects)).setText("5");
		((EditText) d.findViewById(R.id.txtdetailtotlects)).setText("30");
		((EditText) d.findViewById(R.id.txtdetailperccriteria)).setText("70");
		// The typed values reach the subject only when the save menu item is chosen.
		shadowOf(d).clickMenuItem(R.id.savesub);
		Subject s = MainActivity.subject[1];
		assertEquals("Chemistry", s.getname());
		assertEquals(5, s.getbunked());
		assertEquals(30, s.gettotallectures());
		assertEquals(70, s.percentagelimit);
		assertTrue(d.isFinishing());
	}

	@Test
	public void deleteMovesLaterSubjectsUpAndCancelKeeps() {
		add("Maths", 40, 6, 75, 0);
		add("Physics", 20, 2, 75, 0);
		add("Chemistry", 10, 1, 75, 0);
		launch();
		ActivityController<Subjectdetail> detail = details(1);
		Subjectdetail d = detail.get();
		// The confirmation is an AlertDialog; idle runs the posted work that shows it.
		shadowOf(d).clickMenuItem(R.id.deletesub);
		idle();
		// Cancelling leaves the array and the screen as they were.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Physics", MainActivity.subject[1].getname());
		assertFalse(d.isFinishing());

		shadowOf(d).clickMenuItem(R.id.deletesub);
		idle();
		// The detail screen is recreated while the dialog is open, and the dialog's OK still
		// deletes and finishes the new instance.
		d = detail.recreate().get();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Chemistry moves from slot 2 to slot 1, and slot 2 is left with a null name.
		assertEquals("Maths", MainActivity.subject[0].getname());
		assertEquals("Chemistry", MainActivity.subject[1].getname());
		assertNull(MainActivity.subject[2].getname());
		assertTrue(d.isFinishing());
		controller.pause().resume();
		assertEquals("Chemistry", text(card(1), R.id.txtfragsubject));
	}

	@Test
	public void pickedColourShowsOnTheBarTheCardAndTheGraph() throws Exception {
		launchTwo();
		ActivityController<Subjectdetail> detail = details(1);
		// The colour button opens Newcolor from the detail screen, so the intent is followed from
		// there.
		detail.get().findViewById(R.id.imgbuttondetail).performClick();
		Newcolor picker = follow(detail.get(), Newcolor.class).get();
		// This is the fourth swatch inside the picker layout's root; setcolor stores its
		// background colour.
		View swatch = ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3);
		int picked = ((ColorDrawable) swatch.getBackground()).getColor();
		swatch.performClick();
		assertTrue(picker.isFinishing());
		assertEquals(picked, MainActivity.subject[1].color);

		// Resuming the detail screen and then the main screen shows the picked colour on the
		// button, on the card's colour bar and on Physics's graph series at index 2.
		detail.pause().resume();
		assertEquals(picked, ((ColorDrawable) detail.get().findViewById(R.id.imgbuttondetail).getBackground()).getColor());
		controller.pause().resume();
		assertEquals(picked, ((ColorDrawable) card(1).findViewById(R.id.newvertcolour).getBackground()).getColor());
		Object bar = ((List<?>) field(graph(), "series")).get(2);
		assertEquals(picked, field(field(bar, "style"), "color"));
	}

	@Test
	public void upClosesWithoutSavingTypedEdits() {
		launchTwo();
		Subjectdetail d = details(0).get();
		((EditText) d.findViewById(R.id.txtdetailsubname)).setText("Chemistry");
		// The typed name is discarded because up only finishes.
		shadowOf(d).clickMenuItem(android.R.id.home);
		assertTrue(d.isFinishing());
		assertEquals("Maths", MainActivity.subject[0].getname());
	}

	@Test
	public void overviewSumsAllSubjects() {
		launchTwo();
		shadowOf(main).clickMenuItem(R.id.Overview);
		View screen = follow(main, Overview.class).get().getWindow().getDecorView();
		// 40 + 20 lectures and 6 + 2 bunked give 52 * 100 / 60.0 = 86.67 %.
		assertEquals("Total lectures: 60", text(screen, R.id.txtovertotal));
		assertEquals("Bunked lectures: 8", text(screen, R.id.txtoverbunked));
		assertEquals("Attendance: 86.67 %", text(screen, R.id.txtoveratt));
	}

	@Test
	public void shareSendsTheShareTextFromBothScreens() {
		launchTwo();
		// The same menu items exist on the main and the detail screens.
		for (Activity screen : new Activity[] {main, details(0).get()}) {
			shadowOf(screen).clickMenuItem(R.id.shareapp);
			Intent send = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Love Bunking college"));
		}
	}

	@Test
	public void helpOpensFromBothScreens() {
		launchTwo();
		for (Activity screen : new Activity[] {main, details(0).get()}) {
			shadowOf(screen).clickMenuItem(R.id.Help);
			Help help = follow(screen, Help.class).get();
			assertEquals(help.getString(R.string.help_text), text(help));
		}
	}

	@Test
	public void aboutOpensFromBothScreens() {
		launchTwo();
		for (Activity screen : new Activity[] {main, details(0).get()}) {
			shadowOf(screen).clickMenuItem(R.id.About);
			About about = follow(screen, About.class).get();
			assertTrue(text(about).startsWith(about.getString(R.string.app_name)));
		}
	}

	@Test
	public void licencesShowInADialogWithoutTitle() {
		launch();
		// The licences dialog must survive recreating MainActivity.
		shadowOf(main).clickMenuItem(R.id.openSource);
		idle();
		controller.recreate();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = dialog.findViewById(android.R.id.content);
		TextView licences = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(main.getString(R.string.opensource_text), licences.getText().toString());
	}

	@Test
	public void ratePromptAfterThreeBootsOkOpensTheMarketLaterLeavesItUnrated() {
		// Four boots is past the three after which MainActivity asks for a rating.
		data.putInt("BOOTCOUNT", 4);
		launch();
		idle();
		// Recreating first checks that the dialog is restored; Later then leaves rated false and
		// removes the Rate dialogue fragment.
		controller.recreate();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(MainActivity.rated);
		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("Rate dialogue"));

		launch();
		idle();
		// On a new launch, OK sets rated and opens the store page for this package.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(MainActivity.rated);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.norraria.manager", market.getDataString());
	}

	@Test
	public void stopSavesEverySlotAndUpdatesTheWidget() {
		// Limits and colours differ per slot so each saved key can be told apart from the
		// defaults.
		add("Maths", 40, 6, 70, Color.RED);
		add("Physics", 20, 4, 75, Color.BLUE);
		data.putInt("defaultpercentagecriteria", 80);
		launch();
		AppWidgetManager widgets = AppWidgetManager.getInstance(main);
		int id = shadowOf(widgets).createWidgets(ExampleAppWidgetProvider.class, R.layout.example_appwidget, 1)[0];
		card(0).findViewById(R.id.btnfragbunk).performClick();
		// onStop writes every slot and updates the widget.
		controller.pause().stop();
		idle();
		SharedPreferences saved = main.getSharedPreferences("data", 0);
		// The launch added one to the seeded BOOTCOUNT of 2.
		assertEquals(3, saved.getInt("BOOTCOUNT", 0));
		assertEquals(7, saved.getInt("bunks0", 0));
		assertEquals(80, saved.getInt("defaultpercentagecriteria", 0));
		assertEquals(Color.BLUE, saved.getInt("color1", 0));
		assertFalse(saved.getBoolean("RATED", true));
		// Empty slot 20 is written too, with 0 lectures; the widget sums 7 + 4 bunked into 11.
		assertEquals(0, saved.getInt("lectures20", -1));
		assertEquals("11", text(shadowOf(widgets).getViewFor(id), R.id.txtbunkedlectinwid));

		// Relaunching from what onStop saved restores the bunk count, Maths's own limit of 70 and
		// the names.
		data = saved.edit();
		launch();
		assertEquals("07", text(card(0), R.id.txtfragbunked));
		assertEquals(70, MainActivity.subject[0].percentagelimit);
		assertEquals("Physics", MainActivity.subject[1].getname());
	}

	@Test
	public void widgetShowsTotalsFromTheSavedDataAndOpensTheApp() {
		// All 21 slots named; the last one holds counts too.
		add("Maths", 30, 4, 75, 0);
		while (slots < 20) add("S" + slots, 0, 0, 75, 0);
		// Physics fills slot 20, so the totals below show that the widget reads the last slot.
		add("Physics", 10, 2, 75, 0);
		// The prefs are committed without launching the app, so the widget reads them itself.
		data.commit();
		AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		int id = shadowOf(widgets).createWidgets(ExampleAppWidgetProvider.class, R.layout.example_appwidget, 1)[0];
		View widget = shadowOf(widgets).getViewFor(id);
		// 30 + 10 lectures and 4 + 2 bunked give 34 * 100 / 40.0 = 85.00, shown with two spaces
		// before %.
		assertEquals("40", text(widget, R.id.Txttotlectinwid));
		assertEquals("6", text(widget, R.id.txtbunkedlectinwid));
		assertEquals("85.00  %", text(widget, R.id.txtattinwid));
		widget.findViewById(R.id.widgetmother).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void graphHasABarPerSubjectInItsColourAndTheLimitLine() throws Exception {
		add("Maths", 20, 2, 75, Color.RED);
		add("Physics", 20, 8, 70, Color.BLUE);
		launch();
		assertEquals(55.0, main.graphlow(), 0);
		GraphView graph = graph();
		// There is one label per subject name, in slot order.
		assertArrayEquals(new String[] {"Maths", "Physics"}, (String[]) field(graph, "horizontalLabels"));
		List<?> series = (List<?>) field(graph, "series");
		// Series 1 and 2 are the subjects' bars in their own colours, and series 3 is the limit
		// line, drawn red.
		assertEquals(4, series.size());
		assertEquals(Color.RED, field(field(series.get(1), "style"), "color"));
		assertEquals(Color.BLUE, field(field(series.get(2), "style"), "color"));
		// Physics's bar is its point at x index 1: 12 of 20 attended, 60.0.
		Object physics = ((Object[]) field(series.get(2), "values"))[1];
		assertEquals(60.0, field(physics, "valueY"));
		Object[] limits = (Object[]) field(series.get(3), "values");
		assertEquals(70.0, field(limits[3], "valueY"));
		assertEquals(Color.RED, field(field(series.get(3), "style"), "color"));

		View firstcard = card(0);
		// Clicking the overview area rebuilds both the graph and the cards.
		main.findViewById(R.id.overview).performClick();
		assertNotSame(graph, graph());
		assertNotSame(firstcard, card(0));
	}

	@Test
	public void analyticsHearsStartAndStopOfBothScreens() {
		launchTwo();
		details(0).pause().stop();
		controller.pause().stop();
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) log += item.msg + ";";
		// The EasyTracker stub logs each call, so the log shows both screens starting and stopping
		// the tracker in lifecycle order.
		assertEquals("activityStart MainActivity;activityStart Subjectdetail;activityStop Subjectdetail;activityStop MainActivity;", log);
	}
}
