package com.pelmeNix.jodo001;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
