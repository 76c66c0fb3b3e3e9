package com.alibaba.wireless.ut.extra;

public final class R {
    public static final class string {
        public static final int app_name=0x7f09017b;
    }
    public static final class id {
        public static final int DECOR_VIEW_TAG_COMMON_INFO=0x7f100001;
        public static final int VIEW_TAG_INDEX=0x7f100005;
        public static final int VIEW_TAG_PARAM=0x7f100007;
        public static final int VIEW_TAG_UNIQUE_CLICK_CHECKED=0x7f100008;
        public static final int VIEW_TAG_UNIQUE_EXPOSE_CHECKED=0x7f100009;
        public static final int VIEW_TAG_UNIQUE_NAME=0x7f10000a;
        public static final int VIEW_TAG_UNIQUE_NAME_MVVM=0x7f10000b;
    }
    public static final class bool{
        public static final int crashreport_test=0x7f0c0005;
    }
}
