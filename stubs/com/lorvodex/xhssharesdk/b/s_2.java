// Stand-in for an internal (obfuscated) part of the Xiaohongshu (XHS) share SDK, class s_2: two steps of the SDK's
// own share screen that the app's shared dispatchers forward to. The Xiaohongshu app is not
// installed here, so no share screen runs and there is nothing for these steps to do.
package com.lorvodex.xhssharesdk.b;

import com.lorvodex.xhssharesdk.d.f;

public class s_2 {
    public static void a(s_2 screen) { }
    public static void b(s_2 screen, f event) { }
}
