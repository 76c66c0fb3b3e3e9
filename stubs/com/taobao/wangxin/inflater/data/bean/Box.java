// Stand-in for the IM SDK class Box (com.taobao.wangxin.inflater.data.bean.Box): only the members that the app calls.
package com.taobao.wangxin.inflater.data.bean;

public class Box {
}
