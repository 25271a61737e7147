/*
 * Checks the rules behind the jobs with Launcher's fixture: card colours set by the remaining
 * bunks, the validation done when the detail screen saves, and the 21-slot cap with delete moving
 * later subjects up.
 */
package com.norraria.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: card colours, the limits of a save, all slots full. */
public class RulesTest extends Launcher {

	/**
	 * Reads the current text colour of one view on a card.
	 */
	static int colour(View card, int id) {
		return ((TextView) card.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void cardIsRedAtTheLimitOrangeNearItElseGreen() {
		// Remaining bunks, (int)(lectures * (100 - limit) / 100.0) - bunked, are 0, 3, 1 and 8 for
		// these four cards.
		add("Red", 20, 5, 75, 0);
		add("Near", 100, 22, 75, 0);
		add("OneBunkAway", 20, 4, 75, 0);
		add("Green", 40, 12, 50, 0);
		launch();
		// Red and orange use alpha 225, but green uses 255.
		int red = Color.argb(225, 197, 0, 0), orange = Color.argb(225, 233, 121, 0);
		// At 0 remaining, both the percentage and the bunk button are red.
		assertEquals(red, colour(card(0), R.id.txtfragperc));
		assertEquals(red, colour(card(0), R.id.btnfragbunk));
		// At 3 and at 1 remaining the colour is orange; at 8 it is green.
		assertEquals(orange, colour(card(1), R.id.txtfragbunked));
		assertEquals(orange, colour(card(2), R.id.txtfragperc));
		assertEquals(Color.argb(255, 0, 144, 10), colour(card(3), R.id.txtfragperc));
		// Bunked counts are padded to two digits.
		assertEquals("05", text(card(0), R.id.txtfragbunked));
		assertEquals("12", text(card(3), R.id.txtfragbunked));
		assertEquals("0", text(card(0), R.id.txtsafebunks));
		assertEquals("8", text(card(3), R.id.txtsafebunks));

		Subjectdetail d = details(0).get();
		// At exactly 75 % against limit 75, the detail screen shows its percentage in Color.RED.
		assertEquals(Color.RED, ((TextView) d.findViewById(R.id.txtdetailattenperc)).getCurrentTextColor());
	}

	@Test
	public void saveRefusesBunkedOverTotalAndLimitsOutside0To100AndKeepsEmptyFields() {
		add("Maths", 40, 6, 75, 0);
		add("Physics", 20, 2, 80, 0);
		launch();
		Subjectdetail d = details(1).get();
		EditText bunked = d.findViewById(R.id.txtdetailbunkedlects);
		EditText limit = d.findViewById(R.id.txtdetailperccriteria);
		// 21 bunked out of 20 lectures is refused.
		bunked.setText("21");
		shadowOf(d).clickMenuItem(R.id.savesub);
		assertEquals("Bunked lectures cannot be more than total lectures.", ShadowToast.getTextOfLatestToast());
		bunked.setText("3");
		// Limits outside 0 to 100 at both ends are refused with the same toast, and nothing is
		// stored.
		for (String outside : new String[] {"101", "-1"}) {
			limit.setText(outside);
			shadowOf(d).clickMenuItem(R.id.savesub);
			assertEquals("percentage can only be between 0% to 100%", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(d.isFinishing());
		assertEquals(2, MainActivity.subject[1].getbunked());

		// Empty fields keep the subject's old values, and the save then succeeds.
		for (int id : new int[] {R.id.txtdetailsubname, R.id.txtdetailbunkedlects, R.id.txtdetailtotlects, R.id.txtdetailperccriteria}) {
			((EditText) d.findViewById(id)).setText("");
		}
		shadowOf(d).clickMenuItem(R.id.savesub);
		assertTrue(d.isFinishing());
		Subject s = MainActivity.subject[1];
		assertEquals("Physics 20 2 80", s.getname() + " " + s.gettotallectures() + " " + s.getbunked() + " " + s.percentagelimit);
	}

	@Test
	public void allTwentyOneSlotsShowRefuseAnotherAndDeletingLeavesTheLastEmpty() {
		// Slots 0 to 20 are all named.
		for (int n = 0; n <= 20; n++) add("S" + n, 10, 1, 75, 0);
		launch();
		// 21 subject cards plus the add card.
		assertEquals(22, ((ViewGroup) main.findViewById(R.id.root)).getChildCount());
		card(21).findViewById(R.id.btnaddsubfrag).performClick();
		EditText name = follow(main, Setsubject.class).get().findViewById(R.id.txtnewsubname);
		name.setText("S21");
		((ViewGroup) name.getParent()).getChildAt(1).performClick();
		// determineposition gives 21, past the last index 20, so Setsubject refuses the new
		// subject.
		assertEquals("All 21 subject slots are in use.", ShadowToast.getTextOfLatestToast());
		assertEquals("S20", MainActivity.subject[20].getname());
		shadowOf(details(0).get()).clickMenuItem(R.id.deletesub);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting slot 0 moves each later subject up one, which leaves slot 20 empty and makes 20
		// the first empty index.
		assertEquals("S20", MainActivity.subject[19].getname());
		assertNull(MainActivity.subject[20].getname());
		assertEquals(20, MainActivity.determineposition());
	}
}
