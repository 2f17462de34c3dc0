/*
 * Hosts the single screen, whose conversion work is done by MainFragment, and turns options-menu
 * choices into actions. onCreate builds the fragment with a reference back to this activity and
 * places it in the layout's container. Menu handlers then call into that fragment to share,
 * select, copy or clear the converted text, open dialogs with fixed help or about text, or open
 * the app's store listing.
 */
package com.jalvario.typenepali;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends ActionBarActivity {

	MainFragment frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The fragment is given this activity so it can reach system services when copying to the
		// clipboard.
		frag = new MainFragment(this);
		FragmentManager fragManager = getSupportFragmentManager();
		fragManager.beginTransaction()
				.replace(R.id.frame_container, frag).commit();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shown by popup when the Help menu item is chosen; abouttext below serves the About item the
	 * same way.
	 */
	String helptext = "Type romanize Nepali words in the text box on homepage. As you press spacebar, the words will be converted into unicode Nepali and displayed inside the text area above. Example: typing \"haami nepali\" becomes \"हामी नेपाली\".\n\nWhen done typing, press \"Select All\" from menu to highlight then press \"Copy\" and Paste where needed.\n\nमुख्य पृष्ठमा भएको दोस्रो सेतो बक्स भित्र अंग्रेजी अक्षरमा नेपाली शब्दहरु टाइप गर्नुस् । टाइप गर्दा स्पेसबार थिचे पछि शब्दहरु माथिल्लो सेतो बक्स भित्र नेपालीमा रुपान्तरण भएर देखिने छन् । जस्तै उदारणको लागि \"haami nepali \" टाइप गर्दा \"हामी नेपाली\" बन्छ ।\n\nटाइप गरिसके पछि मेनु बाट \"Select All\" थिचेर सबै शब्दहरुलाई रोज्नुस, त्यसपछि \"Copy\" थिच्नुस अनि चाहिएको ठाउँमा लगेर टास्न (paste) गर्न सक्नुहुन्छ ।\n\nTips for Typing:\n. = । (dot / थोप्लो = पूर्ण बिराम)\nह्रस्व इकार - i  (sita = सित)\nदीर्घ इकार  - ee (seeta = सीता)\nह्रस्व उकार  - u (ful = फुल)\nदीर्घ उकार - oo (fool = फूल)\nta = त Ta = ट\ntha = थ Tha = ठ\nda = द Da = ड\ndha = ध Dha = ढ\nna = न Na = ण\nsha = श Sha = ष";
	String abouttext = "Type Nepali app provides an easy way to type in Unicode Nepali right on your mobile device.\n\nThis is the official Android app from keyboard-site.example, brought to you by Example Studio.\n\nComments or compliments: Please email to contact@keyboard-site.example\n\nटाइप नेपाली एप् बाट सजिलो संग युनिकोड नेपाली मा टाइप गर्न सकिन्छ।\n\nप्रतिक्रिया र सुझाव को लागि हामी लाइ यो ठेगाना मा इमेल गर्नु होला: contact@keyboard-site.example";

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Sends the converted output text as a plain-text share, using the same string as both
		// subject and body, through a system chooser.
		case R.id.action_share:

			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					frag.getUnicode());
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					frag.getUnicode());
			startActivity(Intent.createChooser(sharingIntent,
					"Choose an action"));
			break;

		// These items only delegate to the fragment, so each depends on its views having been
		// created in onCreateView.
		case R.id.sub_menu_select_all:
			frag.selectAll();
			break;
		case R.id.sub_menu_copy:
			frag.copyToClipboard();
			break;
		case R.id.sub_menu_clear:
			frag.clearText();
			break;
		case R.id.sub_menu_help:
			popup("Help", helptext);
			break;
		case R.id.sub_menu_about:
			popup("About", abouttext);
			break;

		// Tries the store app's own URI scheme first; if no activity can handle it,
		// ActivityNotFoundException is caught and the same listing is opened as a web page
		// instead.
		case R.id.sub_menu_rate:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.jalvario.typenepali")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id=com.jalvario.typenepali")));
			}
			break;
		default:
			break;

		}
		// Every branch falls through to the superclass result, including items handled above, so
		// the return value does not signal whether an item was handled here.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds and shows a modal dialog with the given title and message and a single button whose
	 * only action is to dismiss it.
	 */
	public void popup(String title, String content) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(content);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setPositiveButton("Done.",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

}
