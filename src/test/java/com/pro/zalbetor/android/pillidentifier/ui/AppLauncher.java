/*
 * Walks the app's main path in one Robolectric run and prints the name of each activity reached,
 * for a reader of the console rather than for assertions. splash waits for SplashScreen to start
 * its next activity, and follow builds that activity from the intent. The run accepts the EULA,
 * waits for coupons, searches an imprint, opens the first pill, then starts again from the splash
 * screen. The second start must lead straight to the search screen, because the agreement stored
 * during the first start is still in the database.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the app from SplashScreen the way Android does, with the stub
 * server standing in for the pill service and the coupon server, and prints each screen reached.
 * Its name keeps it out of the test run: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTestSupport {

	private static <T extends Activity> T follow(Intent intent, Class<T> type) {
		// setup runs create, start and resume, so the activity is in the state it reaches after a
		// normal launch.
		T next = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("=> " + next.getClass().getSimpleName());
		return next;
	}

	private static Intent splash() {
		System.out.println("=> SplashScreen");
		// SplashScreen starts the next screen only after its own work, so the intent is waited for
		// instead of read at once.
		return waitForStart(Robolectric.buildActivity(SplashScreen.class).setup().get());
	}

	@Test
	public void start() {
		HomeScreen eula = follow(splash(), HomeScreen.class);
		eula.findViewById(R.id.agree_btn).performClick();
		System.out.println("   Accept");
		// Accept starts the search screen, and the intent for it is taken from the EULA screen's
		// shadow.
		PillIdentifierScreen search = follow(shadowOf(eula).getNextStartedActivity(), PillIdentifierScreen.class);
		ViewPager coupons = (ViewPager) search.findViewById(R.id.viewPager);
		// Waits until the coupon pager holds more than one page before its count is printed.
		waitFor(() -> coupons.getAdapter().getCount() > 1);
		System.out.println("   " + fragmentIn(search) + " with " + coupons.getAdapter().getCount() + " coupons");

		System.out.println("   search for imprint IBU");
		ResultScreenTwo results = follow(searchFor(search, "IBU"), ResultScreenTwo.class);
		ListView list = (ListView) results.findViewById(R.id.list);
		System.out.println("   " + list.getAdapter().getCount() + " pills");
		// Clicks the row at position 0, passing no view and an id of 0.
		list.performItemClick(null, 0, 0);
		ResultScreen details = follow(shadowOf(results).getNextStartedActivity(), ResultScreen.class);
		System.out.println("   " + ((TextView) details.findViewById(R.id.txtDrugName)).getText());

		System.out.println("second start:");
		System.out.println("   " + fragmentIn(follow(splash(), PillIdentifierScreen.class)));
	}

	private static String fragmentIn(FragmentActivity activity) {
		// Reports which fragment the search screen's main container is showing.
		return activity.getSupportFragmentManager().findFragmentById(R.id.parent_layout)
				.getClass().getSimpleName() + " in the search screen";
	}
}
