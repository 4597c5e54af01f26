package com.calnozo.minitempusfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
