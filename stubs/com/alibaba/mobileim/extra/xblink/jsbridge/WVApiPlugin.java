// Stand-in for the IM SDK class WVApiPlugin (com.alibaba.mobileim.extra.xblink.jsbridge.WVApiPlugin): only the members that the app calls.
package com.alibaba.mobileim.extra.xblink.jsbridge;

public class WVApiPlugin {
}
