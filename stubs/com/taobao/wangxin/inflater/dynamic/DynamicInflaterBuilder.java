// Stand-in for the IM SDK class DynamicInflaterBuilder (com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder), with the members that the app calls.
package com.taobao.wangxin.inflater.dynamic;

public class DynamicInflaterBuilder {
}
