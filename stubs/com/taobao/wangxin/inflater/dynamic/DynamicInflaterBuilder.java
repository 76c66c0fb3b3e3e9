// Stand-in for the IM SDK class DynamicInflaterBuilder (com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder): only the name so far (a type the app names); the members the app calls are not written yet.
package com.taobao.wangxin.inflater.dynamic;

public class DynamicInflaterBuilder {
}
