// Stand-in for the IM SDK class BoxItem (com.taobao.wangxin.inflater.data.bean.BoxItem): only the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

public class BoxItem {
}
