package com.sec.android.app.snotebook;

public final class BuildConfig {

    public static final boolean DEBUG = true;
}
