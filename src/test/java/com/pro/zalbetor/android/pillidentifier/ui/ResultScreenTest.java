/*
 * Opens a pill's detail screen the way a user reaches it: searching an imprint against the stub
 * server and clicking the only result. Then it checks the fields, the image, the fallbacks and the
 * help dialogs. The imprints CX, GN and LZ select stub rows with full data, missing fields and
 * another CSA schedule. The image dialog's WebView is caught through a layout inflater factory so
 * that the test can finish its page load by hand.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A pill's details, its image and its help pages. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest extends AppTestSupport {

	private ResultScreen screen;

	/** Opens the details of the only pill that the imprint finds, from the results list. */
	private void openDetails(String imprint) {
		// The intent that searchFor returns builds the results screen directly.
		ResultScreenTwo results = Robolectric.buildActivity(ResultScreenTwo.class, searchFor(imprint))
				.setup().get();
		ListView list = (ListView) results.findViewById(R.id.list);
		// The item id is taken from the adapter, so the click carries the same values as a real
		// tap.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		Intent details = shadowOf(results).getNextStartedActivity();
		screen = Robolectric.buildActivity(ResultScreen.class, details).setup().get();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsEveryFieldAndTheMediumImage() {
		openDetails("CX");
		assertEquals("Oxycodone Hydrochloride 10 mg Oral Tablet", text(R.id.txtDrugName));
		assertEquals("CX;10", text(R.id.txtXmlImprint));
		assertEquals("Blue", text(R.id.txtXmlColor));
		assertEquals("8", text(R.id.txtXmlSize));
		assertEquals("Round", text(R.id.txtXmlShape));
		assertEquals("Lactose Monohydrate", text(R.id.txtXmlInactive));
		assertEquals("Schedule 2 - Very Highly Abusive", text(R.id.txtXmlCsaSchedule));
		assertEquals("Charlie Medical Co", text(R.id.txtXmlManufact));
		assertEquals("60003-301", text(R.id.txtXmlNdc));
		assertEquals("Oxycodone Hydrochloride 10 mg", text(R.id.txtXmlActiveIngre));
		// The pill image must be a bitmap decoded from a downloaded file, not the placeholder.
		assertTrue(showsDownloadedImage((ImageView) screen.findViewById(R.id.pillImg)));

		// Catches the image dialog's WebView, which stays hidden until its page has loaded.
		List<WebView> webViews = new ArrayList<WebView>();
		LayoutInflater inflater = LayoutInflater.from(screen);
		// LayoutInflater accepts only one factory, so the private mFactorySet flag is cleared in
		// case one is already set.
		ReflectionHelpers.setField(inflater, "mFactorySet", false);
		inflater.setFactory2(new LayoutInflater.Factory2() {
			public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
				// The parent-aware call delegates, so both entry points behave the same way.
				return onCreateView(name, context, attrs);
			}

			public View onCreateView(String name, Context context, AttributeSet attrs) {
				if (!name.equals("WebView")) {
					// Returning null makes the inflater create every other view itself.
					return null;
				}
				WebView webView = new WebView(context, attrs);
				webViews.add(webView);
				return webView;
			}
		});
		screen.findViewById(R.id.pillImg).performClick();
		// The click first shows a progress dialog, which must close once the WebView reports that
		// its page has finished.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		WebView image = webViews.get(0);
		assertEquals("http://pillbox.nlm.nih.gov/assets/medium/cx10md.jpg",
				shadowOf(image).getLastLoadedUrl());
		// Robolectric loads nothing, so onPageFinished is called by hand on the client the screen
		// installed.
		shadowOf(image).getWebViewClient().onPageFinished(image, shadowOf(image).getLastLoadedUrl());
		assertFalse(progress.isShowing());
		// Once the progress dialog has closed, the latest dialog must be the image dialog with its
		// title.
		assertEquals("Pill Image", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());

		screen.findViewById(R.id.btn_home).performClick();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(PillIdentifierScreen.class.getName(), home.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void missingFieldsFallBackAndMissingImageSaysSo() {
		openDetails("GN");
		// The GN row lacks these fields, so each shows N/A and the schedule shows Not Controlled.
		assertEquals("N/A", text(R.id.txtXmlNdc));
		assertEquals("N/A", text(R.id.txtXmlActiveIngre));
		assertEquals("N/A", text(R.id.txtXmlManufact));
		assertEquals("N/A", text(R.id.txtXmlInactive));
		assertEquals("Not Controlled", text(R.id.txtXmlCsaSchedule));

		screen.findViewById(R.id.pillImg).performClick();
		// When no image is available, the click shows only a toast.
		assertEquals("Pill Image Is Not Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpButtonsOpenTheirPages() throws Exception {
		openDetails("LZ");
		// The trailing space is part of the schedule text the screen shows.
		assertEquals("Schedule 4 - Moderately Abusive ", text(R.id.txtXmlCsaSchedule));
		int[] buttons = { R.id.imgHelpCsa, R.id.imgHelpActiveIngre, R.id.imgHelpInactive };
		String[] pages = { "csa_schedule.html", "active_ingredients.html", "inactive_ingredients.html" };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			Dialog help = ShadowDialog.getLatestDialog();
			assertTrue(help.isShowing());
			WebView page = (WebView) help.findViewById(R.id.web_pill_help);
			// Each help button must load its own page from the app's assets into the dialog's
			// WebView.
			assertEquals("file:///android_asset/" + pages[i], shadowOf(page).getLastLoadedUrl());
			// The shadow only records the URL, so opening the asset confirms that the page file
			// exists.
			screen.getAssets().open(pages[i]).close();
		}
	}
}
