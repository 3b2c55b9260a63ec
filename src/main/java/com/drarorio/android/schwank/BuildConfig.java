package com.drarorio.android.schwank;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
