// Stand-in for the IM SDK class WANGWANG (com.alibaba.mobileim.gingko.plugin.action.WANGWANG), with the members that the app calls.
package com.alibaba.mobileim.gingko.plugin.action;

public class WANGWANG {
}
