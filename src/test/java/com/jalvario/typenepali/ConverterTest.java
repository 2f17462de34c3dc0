/*
 * Checks that typed romanized text comes out as Nepali by running the converter page's own script.
 * The setup starts the app, pulls the first script block out of the bundled page and runs it in
 * one Rhino scope, with the WebView's registered "Android" Java object bound as a global. type()
 * then runs the call the fragment hands to the WebView in that same scope, which calls back into
 * Java. It also lets the main looper run before it reads the output. start() must run before
 * type(), because the scope it fills holds the page's functions.
 */
package com.jalvario.typenepali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Typing into the app, with the converter page's script run by Rhino, which stands in for the
 * WebView's JavaScript engine that Robolectric lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

	private MainActivity activity;
	private WebView web;
	private Scriptable page;

	/** Starts the app and loads the converter page once, as the fragment's WebView does. */
	@Before
	public void start() throws IOException {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = activity.frag.converter;
		String html;
		// The asset folder really is spelled "Conveter". MainActivityTest checks the WebView loads
		// this same path.
		try (InputStream in = activity.getAssets().open("Conveter/index.html")) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Context cx = Context.enter();
		try {
			// Level -1 runs the script in Rhino's interpreter rather than compiling it to JVM
			// classes.
			cx.setOptimizationLevel(-1);
			page = cx.initStandardObjects();
			// This is the object the fragment registered on the WebView. Binding it lets the
			// page's calls to Android reach the fragment's Java code as they would on a device.
			ScriptableObject.putProperty(page, "Android",
					Context.javaToJS(shadowOf(web).getJavascriptInterface("Android"), page));
			// The +8 skips the eight characters of "<script>". Only the text up to the first
			// "</script>" runs, so the page's code must sit in one plain script tag.
			cx.evaluateString(page, html.substring(html.indexOf("<script>") + 8,
					html.indexOf("</script>")), "index.html", 1, null);
		} finally {
			Context.exit();
		}
	}

	/** Types into the input box, runs the call that the fragment made, and reads the output. */
	private String type(String romanized) {
		// Setting the text makes the fragment evaluate a conversion call on the WebView. The
		// shadow only records that call; it does not run it.
		activity.frag.text.setText(romanized);
		Context cx = Context.enter();
		try {
			cx.setOptimizationLevel(-1);
			// The call is replayed in the page's scope so the function it names is found there.
			cx.evaluateString(page, shadowOf(web).getLastEvaluatedJavascript(), "call", 1, null);
		} finally {
			Context.exit();
		}
		// Anything the Java callback queued on the main thread runs here. Without this, the output
		// would still hold its earlier text.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.frag.converted.getText().toString();
	}

	@Test
	public void typedWordsAndLinesBecomeNepali() {
		assertEquals("हामी नेपाली", type("haami nepaali"));
		// The line break survives conversion, so lines are converted one by one.
		assertEquals("हामी\nनेपाली", type("haami\nnepaali"));
	}

	@Test
	public void helpTextRules() {
		assertEquals("हरि", type("hari"));
		// Case picks the letter. For example, "ta" gives त and "Ta" gives ट, and the same holds
		// for each pair.
		assertEquals("त ट थ ठ द ड ध ढ न ण श ष", type("ta Ta tha Tha da Da dha Dha na Na sha Sha"));
		// A leading capital H still reads as h, and the full stop becomes the danda ।.
		assertEquals("हामी।", type("Haami."));
		assertEquals("स्वागत फुल", type("swaagat ful"));
	}

	@Test
	public void otherSignsPassAndEmptyInputEmptiesTheOutput() {
		// "a" alone gives अ, while the apostrophe and backslash have no rule and pass through
		// unchanged.
		assertEquals("अ'ब\\", type("a'b\\"));
		// This follows "a'b\\", so an empty input must clear the earlier output rather than leave
		// it.
		assertEquals("", type(""));
	}
}
