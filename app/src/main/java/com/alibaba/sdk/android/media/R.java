package com.alibaba.sdk.android.media;

public final class R {
}
