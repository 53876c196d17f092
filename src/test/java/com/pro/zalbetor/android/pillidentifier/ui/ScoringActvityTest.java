/*
 * Starts ScoringActvity under Robolectric, with a resultBack extra or with none. It checks that
 * tapping one of the four images finishes the activity with RESULT_OK and the score as a string.
 * It also checks that Back opens the screen that resultBack names or, without that extra, just
 * finishes.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Each scoring image returns its score; Back follows resultBack. */
@RunWith(RobolectricTestRunner.class)
public class ScoringActvityTest extends AppTestSupport {

	private static ScoringActvity start(String resultBack) {
		Intent intent = new Intent().putExtra("resultBack", resultBack);
		return Robolectric.buildActivity(ScoringActvity.class, intent).setup().get();
	}

	@Test
	public void eachImageReturnsItsScore() {
		int[] images = { R.id.img_score1, R.id.img_score2, R.id.img_score3, R.id.img_score4 };
		for (int i = 0; i < images.length; i++) {
			// A fresh activity is built for each image, since each tap finishes the one it is on;
			// the image at index i returns i + 1, so the four images give "1" to "4".
			ScoringActvity screen = start("firstScreen");
			screen.findViewById(images[i]).performClick();

			ShadowActivity shadow = shadowOf(screen);
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_OK, shadow.getResultCode());
			assertEquals(String.valueOf(i + 1), shadow.getResultIntent().getStringExtra("result"));
		}
	}

	@Test
	public void backReturnsToTheScreenNamedByResultBack() {
		ScoringActvity fromSearch = start("firstScreen");
		fromSearch.onBackPressed();
		Intent next = shadowOf(fromSearch).getNextStartedActivity();
		assertEquals(PillIdentifierScreen.class.getName(), next.getComponent().getClassName());
		// The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so any other flag added to this
		// Intent would fail the test.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

		ScoringActvity fromResults = start("resultScreen");
		fromResults.onBackPressed();
		assertEquals(ResultScreenTwo.class.getName(),
				shadowOf(fromResults).getNextStartedActivity().getComponent().getClassName());

		// Built with no Intent extras, so resultBack is absent; Back then only finishes and starts
		// nothing.
		ScoringActvity plain = Robolectric.buildActivity(ScoringActvity.class).setup().get();
		plain.onBackPressed();
		assertTrue(plain.isFinishing());
		assertNull(shadowOf(plain).getNextStartedActivity());
	}
}
