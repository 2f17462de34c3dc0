/*
 * Starts the app through Robolectric, as the launcher would, and checks what the first screen
 * holds. The fragment held in the activity's frag field must be the one placed in frame_container.
 * The banner must stay hidden, and the converter WebView must have loaded the bundled page. The
 * options menu must offer Share plus a submenu with six items in a fixed order. A second test
 * recreates the activity and checks that frag points at the fragment the manager restored.
 */
package com.jalvario.typenepali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does: the screen, its menu and the converter page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithItsScreenAndMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertSame(activity.frag, activity.getSupportFragmentManager()
				.findFragmentById(R.id.frame_container));
		// The stub AdView never loads an ad, so the banner is expected to stay GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		WebView converter = activity.frag.converter;
		assertEquals("file:///android_asset/Conveter/index.html",
				shadowOf(converter).getLastLoadedUrl());

		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals("Share", menu.findItem(R.id.action_share).getTitle());
		// The submenu is found by position, so it must remain the menu's second item.
		Menu sub = menu.getItem(1).getSubMenu();
		int[] ids = { R.id.sub_menu_select_all, R.id.sub_menu_copy, R.id.sub_menu_clear,
				R.id.sub_menu_help, R.id.sub_menu_about, R.id.sub_menu_rate };
		String[] titles = { "Select All", "Copy", "Clear", "Help", "About", "Rate" };
		// Checking the size first means an extra or missing item fails here, not as a confusing
		// mismatch inside the loop.
		assertEquals(ids.length, sub.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(titles[i], sub.getItem(i).getTitle());
			assertEquals(ids[i], sub.getItem(i).getItemId());
		}
	}

	@Test
	public void startsAgainFromSavedState() {
		// recreate() tears the activity down and rebuilds it from its saved state, as a
		// configuration change does. assertSame shows that frag refers to the restored fragment,
		// not to a second copy.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate()
				.get();

		assertSame(activity.frag, activity.getSupportFragmentManager()
				.findFragmentById(R.id.frame_container));
	}
}
