package com.bellavo.widget.segadors;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
