package com.fenrorel.jyggjj;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
