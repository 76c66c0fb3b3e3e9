// Stand-in for the IM SDK class DynamicInflater (com.taobao.wangxin.inflater.dynamic.DynamicInflater): only the name so far (a type the app names); the members the app calls are not written yet.
package com.taobao.wangxin.inflater.dynamic;

public class DynamicInflater {
}
