// Stand-in for the IM SDK class Template (com.taobao.wangxin.inflater.data.bean.Template): only the name so far (a type the app names); the members the app calls are not written yet.
package com.taobao.wangxin.inflater.data.bean;

public class Template {
}
