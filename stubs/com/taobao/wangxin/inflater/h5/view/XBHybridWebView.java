// Stand-in for the IM SDK class XBHybridWebView (com.taobao.wangxin.inflater.h5.view.XBHybridWebView): only the members that the app calls.
package com.taobao.wangxin.inflater.h5.view;

public class XBHybridWebView {
}
