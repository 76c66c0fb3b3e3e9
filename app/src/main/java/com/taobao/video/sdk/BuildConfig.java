package com.taobao.video.sdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
