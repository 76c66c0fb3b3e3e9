package com.alibaba.android.update;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
