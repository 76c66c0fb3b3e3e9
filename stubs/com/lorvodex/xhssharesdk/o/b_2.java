// Stand-in for an internal (obfuscated) part of the Xiaohongshu (XHS) share SDK, class b_2: hands share content to the
// Xiaohongshu app over a channel. The app is not installed here, so nothing is handed on.
package com.lorvodex.xhssharesdk.o;

import java.util.Map;

public class b_2 {
    /** Supplies the extra values that go with a share. */
    public interface b_3 {
        Map a();
    }

    /** The channel a share goes out on. */
    public interface c_2 {
    }

    public static void a(String content, Object extra, b_3 values, c_2 channel) { }
}
