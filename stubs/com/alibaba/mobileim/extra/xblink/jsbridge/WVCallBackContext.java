// Stand-in for the IM SDK class WVCallBackContext (com.alibaba.mobileim.extra.xblink.jsbridge.WVCallBackContext): only the members that the app calls.
package com.alibaba.mobileim.extra.xblink.jsbridge;

public class WVCallBackContext {
}
