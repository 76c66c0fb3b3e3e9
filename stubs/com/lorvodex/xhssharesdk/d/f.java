// Stand-in for an internal (obfuscated) part of the Xiaohongshu (XHS) share SDK, class f: an event of the SDK's share
// screen (see com.lorvodex.xhssharesdk.b.s_2).
package com.lorvodex.xhssharesdk.d;

public class f {
}
