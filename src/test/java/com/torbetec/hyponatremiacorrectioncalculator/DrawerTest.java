/*
 * Robolectric tests of MainActivity's drawer, home button and options menu, and of the About and
 * References screens. Setup accepts the terms, so no AcceptActivity start is queued. Items are
 * chosen by clicking the drawer's ListView by position. settle advances the clock in small steps
 * and draws the window after each one, so the DrawerLayout slide has finished before isDrawerOpen
 * is read.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import static com.torbetec.hyponatremiacorrectioncalculator.MainActivityTest.prefs;
import static com.torbetec.hyponatremiacorrectioncalculator.MainActivityTest.shown;
import static com.torbetec.hyponatremiacorrectioncalculator.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** DrawerLayout only slides while it is drawn, hence native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

	private MainActivity activity;
	private DrawerLayout layout;
	private ListView drawer;

	@Before
	public void startWithTermsAccepted() {
		Helper.weight = -1;
		Helper.person = null;
		// Robolectric starts each test with empty preferences, so this must be set again before
		// every start().
		prefs().edit().putBoolean("hasAccepted", true).commit();
		activity = start();
		layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		drawer = (ListView) activity.findViewById(R.id.drawer);
	}

	private void settle() {
		View root = activity.getWindow().getDecorView();
		// The bitmap is the window's size, so the whole tree, drawer included, is drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 steps of 20 ms give 1.2 s of clock time, with a draw after every step.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			root.draw(canvas);
		}
	}

	private View open(int position) {
		// No row view is passed; the click listener gets only the position and id. Position 0 is
		// the header, so items start at 1.
		drawer.performItemClick(null, position, position);
		settle();
		return shown(activity).getView();
	}

	@Test
	public void eachItemOpensItsScreenAndClosesTheDrawer() {
		// These are in drawer order after the header, so position p maps to screens[p − 1].
		Class<?>[] screens = { MainActivity.InputFragment.class, MainActivity.AboutFragment.class,
				MainActivity.TermsFragment.class, MainActivity.ReferencesFragment.class,
				MainActivity.SettingsFragment.class };
		for (int position = 1; position <= screens.length; position++) {
			// The drawer is reopened each round, because choosing an item closes it.
			layout.openDrawer(drawer);
			settle();
			assertTrue(layout.isDrawerOpen(drawer));
			open(position);
			assertEquals(screens[position - 1], shown(activity).getClass());
			assertFalse(layout.isDrawerOpen(drawer));
		}
		// The settings screen shows the unit in use, kg by default.
		assertTrue(((Checkable) activity.findViewById(R.id.radio_kg)).isChecked());
	}

	@Test
	public void homeButtonTogglesTheDrawer() {
		// android.R.id.home is the action bar's home button; true means MainActivity handled the
		// press.
		RoboMenuItem home = new RoboMenuItem(android.R.id.home);
		assertTrue(activity.onOptionsItemSelected(home));
		settle();
		assertTrue(layout.isDrawerOpen(drawer));
		// A second press on the open drawer closes it.
		activity.onOptionsItemSelected(home);
		settle();
		assertFalse(layout.isDrawerOpen(drawer));
	}

	@Test
	public void optionsMenuHidesSettings() {
		// The options menu is built, but its settings item is hidden; Settings is reached from the
		// drawer.
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_settings).isVisible());
	}

	@Test
	public void aboutButtonsViewTheirAddressesAndLinksAreClickable() {
		// Position 2 is About.
		View about = open(2);
		int[] buttons = { R.id.tw, R.id.fb, R.id.play };
		String[] addresses = { "https://twitter.com/example_publisher", "http://facebook.com/ExamplePublisher",
				"market://search?q=pub:Example Publisher" };
		for (int i = 0; i < buttons.length; i++) {
			about.findViewById(buttons[i]).performClick();
			// Each click queues one started intent, which is taken off the queue here in click
			// order.
			Intent sent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, sent.getAction());
			assertEquals(addresses[i], sent.getData().toString());
		}
		for (int id : new int[] { R.id.website, R.id.contact }) {
			TextView link = (TextView) about.findViewById(id);
			// LinkMovementMethod is what makes the ClickableSpan respond to taps, and each
			// TextView must hold exactly one span.
			assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
			assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class).length);
		}
	}

	@Test
	public void referencesRenderTheFormulaWithALink() {
		// Position 4 is References.
		TextView formula = (TextView) open(4).findViewById(R.id.formula);
		String text = formula.getText().toString();
		// No "<" left in the text means the HTML markup was rendered, not shown as literal text.
		assertTrue(text.contains("total body water") && !text.contains("<"));
		assertEquals(1, ((Spanned) formula.getText()).getSpans(0, text.length(), ClickableSpan.class).length);
	}
}
