package com.rensarix.mhxt.sp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
