// Stand-in for the IM SDK class WANGX (com.alibaba.mobileim.gingko.plugin.action.WANGX): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.gingko.plugin.action;

public class WANGX {
}
