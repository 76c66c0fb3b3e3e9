package com.taobao.login4android.session;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131296635;

        public string() {
        }
    }
}
