/*
 * Checks that Network.IsNetworkAvailable and Utility.isNetworkAvailable both report the
 * connectivity state given to Robolectric's ConnectivityManager shadow. setNetwork installs one
 * NetworkInfo as the Wi-Fi, mobile and active network, so every check sees the same state
 * whichever of these it reads. The manager is fetched through ApplicationContext's stored context,
 * which is set once the application's onCreate has run.
 */
package com.custom.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.zalbetor.android.pillidentifier.ApplicationContext;
import com.zalbetor.android.pillidentifier.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Both network checks answer from the connectivity state, through the app's context. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	private static void setNetwork(NetworkInfo.DetailedState state) {
		ConnectivityManager manager = (ConnectivityManager) ApplicationContext.getSFAContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The coarse state follows the detailed one: CONNECTED maps to CONNECTED and anything else
		// to DISCONNECTED, while the true argument marks the network as available.
		NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0,
				true, state == NetworkInfo.DetailedState.CONNECTED
						? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	@Test
	public void connectedNetworkIsAvailable() {
		setNetwork(NetworkInfo.DetailedState.CONNECTED);
		assertTrue(Network.IsNetworkAvailable(RuntimeEnvironment.getApplication()));
		assertTrue(Utility.isNetworkAvailable());
	}

	@Test
	public void disconnectedNetworkOrAirplaneModeIsNot() {
		setNetwork(NetworkInfo.DetailedState.DISCONNECTED);
		assertFalse(Network.IsNetworkAvailable(RuntimeEnvironment.getApplication()));
		assertFalse(Utility.isNetworkAvailable());

		setNetwork(NetworkInfo.DetailedState.CONNECTED);
		// With the network still reported as connected, switching airplane mode on must make
		// IsNetworkAvailable answer false, so that check also reads this setting; Utility is not
		// checked in this case.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				"airplane_mode_on", 1);
		assertFalse(Network.IsNetworkAvailable(RuntimeEnvironment.getApplication()));
	}
}
