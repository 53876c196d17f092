package com.pro.zalbetor.android.pillidentifier.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zalbetor.android.pillidentifier.constants.DatabaseConstants;
import com.zalbetor.android.pillidentifier.db.DatabaseHandler;

/**
 * Splash screen with auto processing.
 */
public class SplashScreen extends Activity {

	/**
	 * Sets the layout parameter.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);

		initialize();
	}

	/**
	 * Starts the thread that moves on to the next screen.
	 */
	private void initialize() {
		final int SPLASH_WAIT = 3000; // Splash screen will wait 3 seconds

		// Waits on a background thread so onCreate returns and the splash layout can draw.
		Thread splashThread = new Thread() {
			public void run() {
				try {
					int wait = 0;

					// Three one-second sleeps: wait goes 0, 1000, 2000, 3000, then the loop ends.
					while (wait < SPLASH_WAIT) {
						// Sleeps in one-second steps
						sleep(1000);
						wait += 1000;
					}
				} catch (InterruptedException e) {
					// Interrupted: move on to the next screen right away
				} finally {
					// Runs after the full wait or an interrupt, so opening the next screen is
					// always attempted.
					finish();
					showNextScreen();
				}
			}
		};
		splashThread.start();
	}

	/**
	 * Shows the next screen according to the EULA Agreement status.
	 */
	private void showNextScreen() {
		Intent intent = new Intent();
		// Checks for EULA Agreement from DB
		if (isEulaAgreed()) {
			intent.setClass(this, PillIdentifierScreen.class);
		} else {
			intent.setClass(this, HomeScreen.class);
		}

		startActivity(intent);
	}

	/**
	 * Checks the EULA status from DB.
	 */
	private boolean isEulaAgreed() {
		// Any row in Eula counts as agreed; a null or empty cursor means not agreed.
		boolean isAgreed = false;
		Cursor cursor = DatabaseHandler.getInstance(this).executeQuery(
				DatabaseConstants.SELECT_EULA_TABLE);

		if (cursor != null && cursor.getCount() > 0) {
			isAgreed = true;
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return isAgreed;
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, so Back cannot leave the splash before the next screen opens.
		return true;
	}
}
