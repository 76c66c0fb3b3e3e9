package com.alibaba.wireless.mvvm;

public final class R {
    public static final class id {
        public static final int ClickEventTag = 2131755008;
    }

    public static final class string {
        public static final int app_name = 2131296635;
    }
}
