/*
 * Clicks each options menu item in a freshly started app and checks what it does. The checks cover
 * the intent it starts, the clipboard, the latest toast, dialogs and what the fragment sends to
 * the WebView. convertTo() puts Nepali text in the output through the fragment's Java entry point,
 * bypassing the page script. Robolectric shadows record started activities in a queue, which
 * getNextStartedActivity() reads. Looper idling lets queued main-thread work finish before results
 * are read.
 */
package com.jalvario.typenepali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each options menu item, clicked in the running app. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Shows text in the output the way the converter page does. */
	private void convertTo(String nepali) {
		activity.frag.convertedValue(nepali);
		// The output only changes once the main looper runs what convertedValue queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		shadowOf(activity).clickMenuItem(id);
	}

	@Test
	public void shareSendsTheNepaliTextAsSubjectAndText() {
		convertTo("हामी नेपाली");
		click(R.id.action_share);
		// This takes the oldest recorded started intent off the queue, so each check sees the
		// intent from its own click.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Choose an action", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The SEND intent travels inside the chooser as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("हामी नेपाली", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("हामी नेपाली", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void selectAllSelectsTheWholeOutput() {
		convertTo("हामी नेपाली");
		click(R.id.sub_menu_select_all);
		TextView converted = activity.frag.converted;
		// Focus plus a selection running from 0 to length() means every character is selected.
		assertTrue(converted.isFocused());
		assertEquals(0, converted.getSelectionStart());
		assertEquals(converted.length(), converted.getSelectionEnd());
	}

	@Test
	public void copyPutsTheOutputOnTheClipboardOnlyWhenThereIsSome() {
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		// The clipboard is seeded first so the test can show that copying with no output leaves
		// the old clip untouched.
		clipboard.setPrimaryClip(ClipData.newPlainText("earlier", "earlier"));
		click(R.id.sub_menu_copy);
		assertEquals("No text to Copy", ShadowToast.getTextOfLatestToast());
		assertEquals("earlier", clipboard.getPrimaryClip().getItemAt(0).getText());

		convertTo("हामी");
		click(R.id.sub_menu_copy);
		assertEquals("Text Copied to Clipboard.", ShadowToast.getTextOfLatestToast());
		assertEquals("हामी", clipboard.getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void clearEmptiesTheInputAndConvertsThat() {
		EditText text = activity.frag.text;
		text.setText("haami");
		click(R.id.sub_menu_clear);
		assertEquals("", text.getText().toString());
		// Clearing must also push the empty text through the converter, and the recorded call
		// shows it did.
		assertEquals("convert('')", shadowOf(activity.frag.converter).getLastEvaluatedJavascript());
	}

	@Test
	public void helpAndAboutShowTheirTextsUntilDone() {
		assertPopup(R.id.sub_menu_help, "Help", activity.helptext);
		assertPopup(R.id.sub_menu_about, "About", activity.abouttext);
	}

	private void assertPopup(int id, String title, String content) {
		click(id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(content, shadowOf(dialog).getMessage());
		// Only the positive button is checked; it carries the "Done." label.
		Button done = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Done.", done.getText());
		done.performClick();
		// Dismissal is processed on the main looper, so the dialog still reports as showing until
		// the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateOpensTheStoreElseItsWebPage() {
		// By default Robolectric starts any intent without resolving it, so the market URI is
		// taken on the first try.
		click(R.id.sub_menu_rate);
		assertEquals("market://details?id=com.jalvario.typenepali",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// The string must equal the app's fallback URL exactly, because the resolve info is
		// matched against an intent built from it.
		String web = "http://play.google.com/store/apps/details?id=com.jalvario.typenepali";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With activity checking on, starting the market intent finds no handler and throws
		// ActivityNotFoundException. The app then falls back to the web page intent, which
		// resolves to the browser added above.
		shadowOf(activity.getApplication()).checkActivities(true);
		click(R.id.sub_menu_rate);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
