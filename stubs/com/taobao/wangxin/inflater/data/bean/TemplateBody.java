// Stand-in for the IM SDK class TemplateBody (com.taobao.wangxin.inflater.data.bean.TemplateBody): only the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

public class TemplateBody {
}
