package com.belvonor;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
