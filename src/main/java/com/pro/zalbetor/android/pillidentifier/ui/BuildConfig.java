package com.pro.zalbetor.android.pillidentifier.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
