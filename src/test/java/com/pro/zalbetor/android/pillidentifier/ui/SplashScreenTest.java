/*
 * Checks where SplashScreen leads. While the Eula table is empty it opens HomeScreen and finishes;
 * after a row is inserted, a second splash opens PillIdentifierScreen. Both launches run in this
 * order within one test, because the second depends on the row written between them.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalbetor.android.pillidentifier.db.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash waits, then opens the EULA or, once agreed, the search screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends AppTestSupport {

	@Test
	public void opensEulaWhileTableIsEmptyAndSearchOnceAgreed() {
		ActivityController<SplashScreen> first = Robolectric.buildActivity(SplashScreen.class).setup();
		Intent next = waitForStart(first.get());
		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(first.get().isFinishing());

		// The row is written with the first activity as context, between the two launches;
		// waitForStart is needed each time because the splash starts the next screen only after
		// its wait.
		DatabaseHandler.getInstance(first.get()).insert("Eula", "insert into Eula values(0) ;");
		SplashScreen second = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(PillIdentifierScreen.class.getName(),
				waitForStart(second).getComponent().getClassName());
	}
}
