/*
 * Tests the EULA screen's two buttons against the app's database. Accept must store one row in the
 * Eula table, start the search screen and finish, while Decline must finish without starting
 * anything or writing a row. eulaRows counts the table's rows through DatabaseHandler and closes
 * the cursor.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.zalbetor.android.pillidentifier.db.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The EULA screen's Accept and Decline. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTestSupport {

	private static int eulaRows(HomeScreen screen) {
		Cursor cursor = DatabaseHandler.getInstance(screen).executeQuery("select * from Eula ;");
		int rows = cursor.getCount();
		cursor.close();
		return rows;
	}

	@Test
	public void acceptStoresTheAgreementAndOpensSearch() {
		HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
		screen.findViewById(R.id.agree_btn).performClick();

		// Each test gets a new application and database, so exactly one row means this Accept
		// wrote it.
		assertEquals(1, eulaRows(screen));
		assertEquals(PillIdentifierScreen.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void declineClosesWithoutAgreeing() {
		HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
		screen.findViewById(R.id.disagree_btn).performClick();

		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(0, eulaRows(screen));
		// finish only requests closing; under Robolectric the activity is not destroyed until its
		// controller moves it there.
		assertFalse(screen.isDestroyed());
	}
}
