/*
 * Stores the application context in a static field when the process starts, so static code can
 * reach it through getSFAContext; the getter returns null until onCreate has run.
 */
package com.zalbetor.android.pillidentifier;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps its context for code that has none of its own.
 */
public class ApplicationContext extends Application {

	private static Context sfaContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sfaContext = getApplicationContext();
	}

	public static Context getSFAContext() {
		return sfaContext;
	}
}
