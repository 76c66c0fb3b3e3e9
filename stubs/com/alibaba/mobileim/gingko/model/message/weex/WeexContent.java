// Stand-in for the IM SDK class WeexContent (com.alibaba.mobileim.gingko.model.message.weex.WeexContent), with the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.weex;

public class WeexContent {
}
