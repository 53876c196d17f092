/*
 * Shared base for the Robolectric tests that need the stub server. Before the test class runs, it
 * starts the server on the stubs folder and routes the JVM's plain HTTP through it as a proxy.
 * Before each test, it clears static state left from the previous test and points the coupon API
 * at the same server. The helpers run the main looper while background threads work: waitFor polls
 * a condition, waitForStart waits for an activity launch, and searchFor fills in the search form
 * and returns the intent for the results screen.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import com.briroza.api.AppApi;
import com.briroza.fragments.HomeFragment;
import com.zalbetor.android.pillidentifier.bean.Session;
import com.zalbetor.android.pillidentifier.db.DatabaseHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

/**
 * Starts the stub server (stubs/) for a test class and points the app at it the way the README
 * says: the JVM's proxy settings for the pill service's host, AppApi.setBaseUrl for the coupons.
 * Singletons that outlive a Robolectric application are dropped before each test.
 */
public abstract class AppTestSupport {

	protected static StubServer stub;

	@BeforeClass
	public static void startStub() throws IOException {
		// The server's actual port is read back with port() wherever a proxy or URL needs it.
		stub = StubServer.start(0, new File("stubs"));
		pointProxyAt(stub);
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	protected static void pointProxyAt(StubServer server) {
		// These JVM-wide properties route HttpURLConnection requests for http URLs through the
		// given host and port, and they stay set for later tests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Starts a stub server on these rows of pills.tsv (its header first) and points the proxy at it. */
	protected static StubServer serve(List<String> pills) throws IOException {
		// A new temporary folder on each call, holding only the given pills.tsv.
		File data = Files.createTempDirectory("pills").toFile();
		Files.write(new File(data, "pills.tsv").toPath(), pills);
		StubServer server = StubServer.start(0, data);
		// This replaces the class-wide proxy setting, so pill requests go to this server until the
		// proxy is pointed elsewhere.
		pointProxyAt(server);
		return server;
	}

	protected static List<String> stubPills() throws IOException {
		return Files.readAllLines(new File("stubs/pills.tsv").toPath());
	}

	@Before
	public void resetSingletons() {
		// Robolectric makes a new application for each test, so these static instances are cleared
		// and then created again for it.
		ReflectionHelpers.setStaticField(DatabaseHandler.class, "databaseHandler", null);
		ReflectionHelpers.setStaticField(AppApi.class, "mInstance", null);
		Session.getInstance().resetSession();
		PillList.getInstance().clear();
		// A test that left these static flags false would otherwise disable the views in the next
		// test.
		PillIdentifierScreen.mEnableViews = true;
		HomeFragment.mEnableViews = true;
		// The coupon URL goes straight to the stub's loopback address and port.
		AppApi.init(RuntimeEnvironment.getApplication())
				.setBaseUrl("http://127.0.0.1:" + stub.port() + "/CouponResponse/CouponData");
	}

	/** Runs the main looper until the condition holds, while background threads do their work. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten-second deadline; each round idles the main looper so posted callbacks run, then
		// sleeps 20 ms to give background threads time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs whatever the background work posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Searches for the imprint from the search screen, and returns the results screen's intent. */
	protected static Intent searchFor(String imprint) {
		return searchFor(Robolectric.buildActivity(PillIdentifierScreen.class).setup().get(), imprint);
	}

	protected static Intent searchFor(PillIdentifierScreen screen, String imprint) {
		View form = screen.getSupportFragmentManager().findFragmentById(R.id.parent_layout).getView();
		((EditText) form.findViewById(R.id.edit)).setText(imprint);
		form.findViewById(R.id.lin_search).performClick();
		return waitForStart(screen);
	}

	/** Whether the view shows a downloaded image, not a placeholder from the resources. */
	protected static boolean showsDownloadedImage(ImageView view) {
		// A bitmap decoded from a file records its source path in Robolectric's shadow, while a
		// placeholder from the resources has none.
		return view.getDrawable() instanceof BitmapDrawable && shadowOf(
				((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath() != null;
	}

	/** Waits for the activity to start another one, and returns that intent. */
	protected static Intent waitForStart(Activity activity) {
		// peek leaves the intent queued, so the get below still returns it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
