// Stand-in for fastjson2's ZoneId of old Android (com.alibaba.fastjson2.time.e in the app's build):
// a time zone; e.e is the device's default one (DEFAULT_ZONE_ID).
package com.alibaba.fastjson2.time;

import java.util.TimeZone;

public class e {
    public static final e e = new e(TimeZone.getDefault());

    public final TimeZone timeZone;

    public e(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
