/*
 * Turns romanized text into converted script by running a JavaScript converter inside a WebView
 * that is never shown. Every change to the input box sends the whole escaped input to the page's
 * convert function. The page reports back through convertedValue, which is exposed to it as
 * "Android" and posts the result to the output view on the UI thread. A watcher on the output view
 * keeps its last lines scrolled into view. The copy, clear, share and select-all actions called
 * from the activity work on these same views.
 */
package com.jalvario.typenepali;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainFragment extends Fragment {

	EditText text;
	TextView converted;
	WebView converter;
	View rootView;
	Handler h;
	int start;
	ImageView power;
	ImageButton copy;

	String temp = "";
	public static String unicode = null;
	MainActivity parent;
	boolean update;

	/** Used when the fragment manager rebuilds the saved fragment. */
	public MainFragment() {
	}

	/**
	 * Stores the activity that copyToClipboard uses to look up the clipboard service.
	 */
	public MainFragment(MainActivity mainActivity) {
		this.parent = mainActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.main_screen, container, false);
		// Created here on the UI thread so that convertedValue, which is called from the
		// JavaScript bridge thread, can post its view updates back onto this thread.
		h = new Handler();

		// Ad view section
		final AdView adView = (AdView) rootView.findViewById(R.id.adView);

		// The banner stays hidden until the listener below reports a loaded ad, so a failed load
		// never leaves an empty slot.
		adView.setVisibility(View.GONE);
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();

		// Load ads into Banner Ads
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
				Log.i("AD", "AD");
			}
		});
		// End of ad view.

		text = (EditText) rootView.findViewById(R.id.text);
		power = (ImageView) rootView.findViewById(R.id.power);
		converted = (TextView) rootView.findViewById(R.id.converted);
		// This WebView is not attached to the layout here; it serves only as a script engine for
		// the converter page.
		converter = new WebView(getActivity());

		converter.getSettings().setJavaScriptEnabled(true);
		converter.loadUrl("file:///android_asset/Conveter/index.html");

		// Lets script on the page call this fragment's @JavascriptInterface methods, here
		// convertedValue, through the name "Android".
		converter.addJavascriptInterface(this, "Android");

		// If all lines are taller than the view, it scrolls to (lineCount + 1 - height/lineHeight)
		// * lineHeight, otherwise to 0. For example, line height 20, 10 lines and height 100 give
		// 200 > 100, so (10 + 1 - 5) * 20 = 120.
		converted.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Scroll so the last line stays in view
				converted.scrollTo(
						0,
						converted.getLineHeight() * converted.getLineCount() > converted
								.getHeight() ? (converted.getLineCount() + 1 - converted
								.getHeight() / converted.getLineHeight())
								* converted.getLineHeight() : 0);
				// Reset on every change so the output can also be scrolled by hand.
				converted.setMovementMethod(new ScrollingMovementMethod());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Backslashes are escaped before quotes so the backslashes added for quotes are not
		// doubled. For example, it's becomes convert('it\'s'). Each \n or \r becomes {<newline>},
		// and every occurrence of hari is sent as hari/. The full input is resent on every
		// keystroke, not just the change.
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Escape the text so it stays inside the JavaScript string literal
				callJavascript(converter, "convert('"
						+ text.getText().toString()
								.replace("\\", "\\\\")
								.replace("'", "\\'")
								.replaceAll("(\\n|\\r)", "{<newline>}")
								.replace("hari", "hari/") + "')");

				Log.i("text:", "changed:" + s + "," + start + "," + before + ","
						+ count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("text:", "before:" + s + "," + start + "," + count + ","
						+ after);

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		return rootView;
	}

	@JavascriptInterface
	public void convertedValue(final String txt) {

		h.post(new Runnable() {

			@Override
			public void run() {
				// Converts each <newline> marker in the page's result back into a real line break
				// before display.
				converted.setText(txt.replace("<newline>", "\n"));
			}
		});
	}

	public void clearText() {
		// Setting the text fires the input watcher, which sends an empty string to the converter.
		text.setText("");
	}

	public void copyToClipboard() {

		String copyText = converted.getText().toString();
		if (copyText.equals("")) {

			Toast.makeText(getActivity(), "No text to Copy", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Before Honeycomb only the older android.text.ClipboardManager exists; later versions
			// store the text as a plain-text ClipData.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

				ClipboardManager clipboard;
				clipboard = (ClipboardManager) parent
						.getSystemService(Activity.CLIPBOARD_SERVICE);
				clipboard.setText(copyText);

				Toast.makeText(getActivity(), "Text Copied to Clipboard.",
						Toast.LENGTH_SHORT).show();

			} else {

				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) parent
						.getSystemService(Activity.CLIPBOARD_SERVICE);

				ClipData clip = android.content.ClipData.newPlainText(
						"Copied Text", copyText);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getActivity(), "Text Copied to Clipboard.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void callJavascript(WebView web, String javascript) {
		// evaluateJavascript exists from KitKat on; older versions run the script by loading it as
		// a javascript: URL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			web.evaluateJavascript(javascript, null);
		} else {
			web.loadUrl("javascript:" + javascript);
		}
	}

	public String getUnicode() {
		return converted.getText().toString();
	}

	public void selectAll() {
		// Only drops and then requests focus on the output view; no selection range is set here.
		converted.clearFocus();
		converted.requestFocus();
	}

}
