/*
 * Drives ResultScreenTwo under Robolectric from an Intent built by searchFor, and checks the
 * results both through the ListView's adapter and through PillList.getInstance(), the shared list
 * whose contents change with each filter. Filters are set the way a user sets them: by typing in
 * the imprint field, by choosing from the color or shape dialog with pick, by returning a score
 * from ScoringActvity, and by confirming the size dialog. All clears the filters and More loads
 * the next page. The paging tests start extra servers holding 250 pills and put the proxy back on
 * stub in finally, so each test leaves the same server behind for the next.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbetor.android.pillidentifier.bean.Pill;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** The results list, its filters, All, More and a row's details. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTwoTest extends AppTestSupport {

	private ResultScreenTwo screen;
	private ListView list;

	/**
	 * Every test calls this first: setup() takes the activity through create, start and resume
	 * with the given Intent, so the list is already filled when the helpers below read screen and
	 * list.
	 */
	private void open(Intent results) {
		screen = Robolectric.buildActivity(ResultScreenTwo.class, results).setup().get();
		list = (ListView) screen.findViewById(R.id.list);
	}

	/**
	 * Reads order and contents from the PillList singleton rather than from the adapter, so the
	 * assertions see exactly what the last filter, All or More left there; the result is empty
	 * after a filter that matches nothing.
	 */
	private List<String> imprints() {
		List<String> imprints = new ArrayList<String>();
		for (Pill pill : PillList.getInstance()) {
			imprints.add(pill.imprint);
		}
		return imprints;
	}

	/**
	 * Opens the dialog behind the label and clicks each entry whose text equals name; with no such
	 * entry nothing is clicked and nothing fails, so a misspelt name shows up only in the
	 * assertions that follow.
	 */
	private void pick(int label, String name) {
		screen.findViewById(label).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_list);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (name.equals(choices.getAdapter().getItem(i))) {
				choices.performItemClick(null, i, 0);
			}
		}
	}

	@Test
	public void listsSortedPillsWithImagesAndOpensARowsDetails() {
		open(searchFor("IBU"));
		assertEquals(3, list.getAdapter().getCount());

		// getView with a null convertView inflates a fresh row, so its text and image can be
		// checked without the list being laid out.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(": IBU;200", ((TextView) row.findViewById(R.id.text2)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.image);
		// The image arrives from the server after the row is built, so waitFor polls for it; the
		// third row is expected never to show one.
		waitFor(() -> showsDownloadedImage(image));
		ImageView none = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.image);
		assertFalse(showsDownloadedImage(none));

		// The view passed in is row 0, but the started ResultScreen gets position 2, so the extra
		// follows the clicked position and not the view.
		list.performItemClick(row, 2, list.getAdapter().getItemId(2));
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(ResultScreen.class.getName(), details.getComponent().getClassName());
		assertEquals(2, details.getIntExtra("position", -1));
	}

	@Test
	public void filtersNarrowTheListAndAllRestoresIt() {
		// Every imprint here contains ';', so all eight pills come back; CX;10 first and LZ;1 last
		// pin the screen's own sort, which is not the alphabetical order of the imprints.
		open(searchFor(";"));
		assertEquals(List.of("CX;10", "GN;5", "RX;77"), imprints().subList(0, 3));
		assertEquals("LZ;1", imprints().get(7));

		((EditText) screen.findViewById(R.id.imprint)).setText("ibu");
		// Typing alone narrows the list, with no click, and the match ignores case: "ibu" keeps
		// the three IBU pills.
		assertEquals(List.of("IBU;200", "IBU;400", "IBU;800"), imprints());

		// Filters combine: Blue on top of the imprint text leaves nothing, and the screen then
		// shows an alert as well as the empty list.
		pick(R.id.txtColor, "Blue");
		assertEquals(0, PillList.getInstance().size());
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No records found", shadowOf(none).getMessage().toString());

		screen.findViewById(R.id.btn_all).performClick();
		// All drops the imprint text as well as the color, since the count is back to the full
		// eight, and the color label returns to its placeholder.
		assertEquals(8, PillList.getInstance().size());
		assertEquals("Color", ((TextView) screen.findViewById(R.id.txtColor)).getText().toString());

		pick(R.id.txtShape, "Capsule");
		// The shape filter alone keeps the two capsules, in the order RX;77 then AP;500; All is
		// clicked again so that only the score counts in the next step.
		assertEquals(List.of("RX;77", "AP;500"), imprints());
		screen.findViewById(R.id.btn_all).performClick();

		screen.findViewById(R.id.txtScoring).performClick();
		// The score comes back as the result of ScoringActvity, so receiveResult is given the same
		// Intent that was started; "2" is shown as Two and narrows the list to three pills.
		Intent scoring = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(scoring, Activity.RESULT_OK, new Intent().putExtra("result", "2"));
		assertEquals("Two", ((TextView) screen.findViewById(R.id.txtScoring)).getText().toString());
		assertEquals(List.of("IBU;400", "IBU;800", "LZ;1"), imprints());

		// The seek bar in the size dialog is set to 14, and after OK the label reads (12-16), the
		// progress minus and plus 2; with the score still Two, only IBU;400 is left.
		screen.findViewById(R.id.txtSize).performClick();
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) sizes.findViewById(R.id.seekBarDistance)).setProgress(14);
		sizes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the OK click posted before the label and the list
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("(12-16)", ((TextView) screen.findViewById(R.id.txtSize)).getText().toString());
		assertEquals(List.of("IBU;400"), imprints());
	}

	@Test
	public void lockedFiltersKeepTheSearchsChoice() {
		// Color and size passed in by the search lock those filters: the color control is
		// disabled, and size 25 shows (23-25), which is 25 minus 2 at the bottom but is not
		// widened above 25 at the top.
		Intent results = searchFor("IBU").putExtra("color", "White").putExtra("size", 25);
		open(results);
		assertFalse(screen.findViewById(R.id.colorSpinner).isEnabled());
		assertEquals("White", ((TextView) screen.findViewById(R.id.txtColor)).getText().toString());
		assertEquals("(23-25)", ((TextView) screen.findViewById(R.id.txtSize)).getText().toString());
		screen.findViewById(R.id.btn_all).performClick();
		// All clears the other filters but keeps a locked color.
		assertEquals("White", ((TextView) screen.findViewById(R.id.txtColor)).getText().toString());
	}

	/**
	 * Keeps the header row and writes 250 copies of the first pill row with the imprints MANY;000
	 * to MANY;249; this relies on that row containing IBU;200, and the zero padding keeps every
	 * number the same width.
	 */
	private static List<String> manyPills() throws Exception {
		List<String> lines = stubPills();
		List<String> many = new ArrayList<String>(List.of(lines.get(0)));
		for (int i = 0; i < 250; i++) {
			many.add(lines.get(1).replace("IBU;200", String.format("MANY;%03d", i)));
		}
		return many;
	}

	@Test
	public void moreFetchesTheNextPage() throws Exception {
		StubServer big = serve(manyPills());
		try {
			open(searchFor("MANY"));
			// One answer holds at most StubServer.PAGE (200) pills while record_count says 250, so
			// only the first page is listed and the More footer is added.
			assertEquals(200, PillList.getInstance().size());
			assertEquals(1, list.getFooterViewsCount());
			View more = screen.findViewById(R.id.btn_more);
			((EditText) screen.findViewById(R.id.imprint)).setText("none");
			// A filter that matches nothing hides More, and All shows it again.
			assertEquals(View.GONE, more.getVisibility());
			screen.findViewById(R.id.btn_all).performClick();
			assertEquals(View.VISIBLE, more.getVisibility());

			// More loads asynchronously, so waitFor polls until all 250 pills are in; the footer
			// is then removed because nothing is left to fetch.
			more.performClick();
			waitFor(() -> PillList.getInstance().size() == 250);
			assertEquals(List.of("MANY;000", "MANY;249"), List.of(imprints().get(0), imprints().get(249)));
			assertEquals(0, list.getFooterViewsCount());
		} finally {
			// The extra server is stopped and the proxy put back on stub even when an assertion
			// fails, so later tests do not reach a stopped port.
			big.stop();
			pointProxyAt(stub);
		}
	}

	@Test
	public void aNextPageThatFailsToParseIsNotAskedForAgainAndAgain() throws Exception {
		StubServer big = serve(manyPills());
		// This second server counts each request and answers every one with an HTML page and
		// status 200, so the next page fails in parsing rather than at the HTTP level.
		HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		AtomicInteger requests = new AtomicInteger();
		broken.createContext("/", exchange -> {
			requests.incrementAndGet();
			byte[] page = "<html><body>Service unavailable<br></body></html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		broken.start();
		try {
			open(searchFor("MANY"));
			// Only the port changes, and only after the first page has come from big, so just the
			// More request reaches broken.
			System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
			screen.findViewById(R.id.btn_more).performClick();
			waitFor(() -> requests.get() > 0);
			// About a second of sleeping and idling the main looper gives any retry the chance to
			// send a second request; exactly one request must arrive.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(1, requests.get());
		} finally {
			broken.stop(0);
			big.stop();
			pointProxyAt(stub);
		}
	}
}
