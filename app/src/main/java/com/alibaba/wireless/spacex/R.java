package com.alibaba.wireless.spacex;

public final class R {
    public static final class id {
        public static final int activity_spacex_egg = 2131755536;
        public static final int list = 2131755167;
        public static final int spacex_egg_content = 2131755537;
    }
    public static final class layout {
        public static final int activity_spacex_egg = 2130968663;
        public static final int activity_spacex_egg_content = 2130968664;
    }
    public static final class string {
        public static final int app_name = 2131296635;
    }
}
