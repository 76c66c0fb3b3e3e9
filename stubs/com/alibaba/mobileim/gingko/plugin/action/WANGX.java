// Stand-in for the IM SDK class WANGX (com.alibaba.mobileim.gingko.plugin.action.WANGX), with the members that the app calls.
package com.alibaba.mobileim.gingko.plugin.action;

public class WANGX {
}
