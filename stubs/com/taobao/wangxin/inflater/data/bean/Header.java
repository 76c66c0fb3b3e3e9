// Stand-in for the IM SDK class Header (com.taobao.wangxin.inflater.data.bean.Header): only the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

public class Header {
}
