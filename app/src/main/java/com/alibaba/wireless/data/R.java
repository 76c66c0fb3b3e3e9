package com.alibaba.wireless.data;

public final class R {
    public static final class bool {
        public static final int crashreport_test = 2131492869;
    }
    public static final class id {
        public static final int DECOR_VIEW_TAG_COMMON_INFO = 2131755009;
        public static final int VIEW_TAG_INDEX = 2131755013;
        public static final int VIEW_TAG_PARAM = 2131755015;
        public static final int VIEW_TAG_UNIQUE_CLICK_CHECKED = 2131755016;
        public static final int VIEW_TAG_UNIQUE_EXPOSE_CHECKED = 2131755017;
        public static final int VIEW_TAG_UNIQUE_NAME = 2131755018;
        public static final int VIEW_TAG_UNIQUE_NAME_MVVM = 2131755019;
    }
    public static final class string {
        public static final int app_name = 2131296635;
    }
}
