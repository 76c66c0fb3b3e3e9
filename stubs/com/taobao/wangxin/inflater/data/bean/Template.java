// Stand-in for the IM SDK class Template (com.taobao.wangxin.inflater.data.bean.Template), with the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

public class Template {
}
