// Stand-in for the IM SDK class DynamicInflater (com.taobao.wangxin.inflater.dynamic.DynamicInflater), with the members that the app calls.
package com.taobao.wangxin.inflater.dynamic;

public class DynamicInflater {
}
