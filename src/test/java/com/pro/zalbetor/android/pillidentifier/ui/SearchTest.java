/*
 * Runs the search form of HomeFragment, which PillIdentifierScreen hosts in R.id.parent_layout,
 * under Robolectric. start builds the activity and keeps the fragment's view, and pick and search
 * click through that view. The outcome is read from the Intent the activity starts, Session's pill
 * list, dialogs and toasts. Answers come from stub through the HTTP proxy, except where a test
 * swaps in a server with no data, a socket that holds back its reply, or changed pill rows; in
 * each case the proxy goes back on stub in finally. The last test hands XML straight to XMLParser
 * with no screen at all.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briroza.fragments.HomeFragment;
import com.zalbetor.android.pillidentifier.bean.Pill;
import com.zalbetor.android.pillidentifier.bean.Session;
import com.zalbetor.android.pillidentifier.handler.XMLParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The search form on PillIdentifierScreen's HomeFragment, against the stub pill service. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

	private PillIdentifierScreen screen;

	private View form;

	/**
	 * All the form's views are found through form, the fragment's root view, not through the
	 * activity, so start must run before pick, search or any lookup.
	 */
	private void start() {
		screen = Robolectric.buildActivity(PillIdentifierScreen.class).setup().get();
		form = screen.getSupportFragmentManager().findFragmentById(R.id.parent_layout).getView();
	}

	/**
	 * The button opens a list dialog, and every entry equal to name is clicked; an unknown name
	 * clicks nothing.
	 */
	private void pick(int button, String name) {
		form.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.alert_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, 0);
			}
		}
	}

	private void search() {
		form.findViewById(R.id.lin_search).performClick();
	}

	/**
	 * The answer comes after the click returns, so this polls for the toast; a toast left over
	 * from an earlier search would end the wait at once, which is why ShadowToast.reset is called
	 * before a second search.
	 */
	private String toastAfterSearch() {
		search();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void everyFieldReachesTheRequestAndTheResultsOpen() {
		start();
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.parent_layout) instanceof HomeFragment);
		// After setup the back stack holds exactly one entry, the state in which Back asks to exit
		// in backWithOnlyTheSearchAsksToExit.
		assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
		((EditText) form.findViewById(R.id.edit)).setText("IBU");
		pick(R.id.btn_color, "White");
		pick(R.id.btn_shape, "Oval");
		assertEquals("White", ((Button) form.findViewById(R.id.btn_color)).getText().toString());
		assertEquals("Oval", ((Button) form.findViewById(R.id.btn_shape)).getText().toString());

		form.findViewById(R.id.btn_scoring).performClick();
		// The form asks ScoringActvity for a result and tells it, through resultBack, to return to
		// the first screen; receiveResult then plays back the score "2", which the button shows as
		// Two.
		Intent scoring = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ScoringActvity.class.getName(), scoring.getComponent().getClassName());
		assertEquals("firstScreen", scoring.getStringExtra("resultBack"));
		shadowOf(screen).receiveResult(scoring, Activity.RESULT_OK, new Intent().putExtra("result", "2"));
		assertEquals("Two", ((Button) form.findViewById(R.id.btn_scoring)).getText().toString());

		((SeekBar) form.findViewById(R.id.seekBarDistance)).setProgress(15);
		// Progress 15 shows as (13-17), two either side of it.
		assertEquals("(13-17)", ((TextView) form.findViewById(R.id.txt_sizes_val)).getText().toString());

		search();
		// The results screen starts only after the server answers, so the test waits for it to
		// start.
		Intent results = waitForStart(screen);
		assertEquals(ResultScreenTwo.class.getName(), results.getComponent().getClassName());
		// The request carries imprint, color, shape, size and score in that order; color and shape
		// are sent as the service's codes rather than the names on the buttons, and size is sent
		// as the raw progress 15, not as the range.
		assertEquals("http://pillbox.nlm.nih.gov/PHP/pillboxAPIService.php?&key=YOUR_API_KEY"
				+ "&imprint=IBU&color=C48325&shape=C48345&size=15&score=2", results.getStringExtra("url"));
		assertEquals("IBU", results.getStringExtra("mEnteredImprint"));
		assertEquals("White", results.getStringExtra("color"));
		assertEquals("Oval", results.getStringExtra("shape"));
		assertEquals("2", results.getStringExtra("score"));
		assertEquals(15, results.getIntExtra("size", 0));
		// record is expected to be 200 while Session holds the one pill that matches every field,
		// so record is not the number of matches.
		assertEquals(200, results.getIntExtra("record", 0));
		assertEquals(1, Session.getInstance().getPillList().size());
	}

	@Test
	public void resetClearsTheFormAndAnEmptyFormAsksForAField() {
		start();
		((EditText) form.findViewById(R.id.edit)).setText("IBU");
		pick(R.id.btn_color, "White");
		((SeekBar) form.findViewById(R.id.seekBarDistance)).setProgress(1);
		// Progress 1 gives (0-3): 1 minus 2 is held at 0, and the top is 1 plus 2; after Reset the
		// label is (0-2), the same rule applied at progress 0.
		assertEquals("(0-3)", ((TextView) form.findViewById(R.id.txt_sizes_val)).getText().toString());
		form.findViewById(R.id.lin_reset).performClick();

		assertEquals("", ((EditText) form.findViewById(R.id.edit)).getText().toString());
		assertEquals("Select Color", ((Button) form.findViewById(R.id.btn_color)).getText().toString());
		assertEquals("(0-2)", ((TextView) form.findViewById(R.id.txt_sizes_val)).getText().toString());
		search();
		// With every field empty, the form only shows a toast: no ProgressDialog opens, so the
		// search does not start.
		assertEquals("Please enter atleast one field", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void noMatchAndServerErrorsShowTheirMessage() throws Exception {
		start();
		((EditText) form.findViewById(R.id.edit)).setText("ZZZ");
		// ZZZ is in no imprint, so stub answers with the plain text No records found instead of
		// XML, and the app shows it as a toast; the progress dialog is still the latest dialog but
		// is no longer showing.
		assertEquals("No records found", toastAfterSearch());
		assertTrue(ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

		// An existing but empty folder has no pills.tsv, so StubServer's file read fails inside
		// guarded and the answer has status 500; the form reports this as Internal server error.
		File empty = new File(System.getProperty("java.io.tmpdir"), "no-pill-data");
		empty.mkdirs();
		StubServer broken = StubServer.start(0, empty);
		pointProxyAt(broken);
		try {
			// Cleared so that the toast from the first search does not satisfy the wait.
			ShadowToast.reset();
			assertEquals("Internal server error", toastAfterSearch());
		} finally {
			broken.stop();
			pointProxyAt(stub);
		}
	}

	@Test
	public void cancelStopsTheRequest() throws Exception {
		start();
		((EditText) form.findViewById(R.id.edit)).setText("IBU");
		CountDownLatch cancelled = new CountDownLatch(1);
		// The socket accepts one connection and sends nothing until the latch is counted down, so
		// the search is still waiting when the progress dialog's button cancels it; only then does
		// an empty 200 reply go out.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread answer = new Thread(() -> {
				try (Socket socket = slow.accept()) {
					cancelled.await();
					socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n"
							+ "Connection: close\r\n\r\n").getBytes("US-ASCII"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			answer.start();
			// Only the proxy port is pointed at the socket; the proxy host stays as it was.
			System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
			search();
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			progress.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			cancelled.countDown();
			// join waits until the reply has been written; the sleep and idle after finally give a
			// late answer time to reach the main looper, after which neither a started activity
			// nor a toast may appear.
			answer.join();
		} finally {
			pointProxyAt(stub);
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void backWithOnlyTheSearchAsksToExit() {
		start();
		// With only the search on the back stack, Back asks before leaving; OK finishes the
		// activity and starts an Intent in the HOME category.
		screen.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Do you want to exit the application",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals(Intent.CATEGORY_HOME,
				shadowOf(screen).getNextStartedActivity().getCategories().iterator().next());
	}

	@Test
	public void anImprintWithASpaceReachesTheServiceEncoded() throws Exception {
		List<String> pills = stubPills();
		// These are the same three pill rows, except that the second imprint has a space in it.
		StubServer spaced = serve(List.of(pills.get(0), pills.get(1).replace("IBU;200", "IBU 200"), pills.get(2)));
		try {
			Intent results = searchFor("IBU 200");
			// The space is sent as %20 and the server decodes it, so the imprint matched is IBU
			// 200 with its space, and exactly one pill comes back.
			assertTrue(results.getStringExtra("url").endsWith("&imprint=IBU%20200"));
			assertEquals(1, Session.getInstance().getPillList().size());
			assertEquals("IBU 200", Session.getInstance().getPillList().get(0).imprint);
		} finally {
			spaced.stop();
			pointProxyAt(stub);
		}
	}

	@Test
	public void aPillWithoutShapeOrColorTakesNoneFromThePillBefore() throws Exception {
		// record_count says 3 and three pills follow: A has both color and shape, B has no color,
		// and C has no shape.
		String xml = "<Pills><record_count>3</record_count>"
				+ "<pill><SPLIMPRINT>A</SPLIMPRINT><SPLCOLOR>C48325</SPLCOLOR><SPLSHAPE>C48348</SPLSHAPE></pill>"
				+ "<pill><SPLIMPRINT>B</SPLIMPRINT><SPLSHAPE>C48345</SPLSHAPE></pill>"
				+ "<pill><SPLIMPRINT>C</SPLIMPRINT><SPLCOLOR>C48325</SPLCOLOR></pill></Pills>";
		// The parser is run directly, with null given to XMLParser, and its results are read back
		// from Session.
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new XMLParser(null));
		List<Pill> pills = Session.getInstance().getPillList();
		// Only two pills are kept: A, whose color shows as White, and B, whose color is empty
		// rather than A's White; C, which has no shape, is not among them.
		assertEquals(2, pills.size());
		assertEquals("White", pills.get(0).color);
		assertEquals("", pills.get(1).color);
	}
}
