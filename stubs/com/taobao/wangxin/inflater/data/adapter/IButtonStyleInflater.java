// Stand-in for the IM SDK interface IButtonStyleInflater (com.taobao.wangxin.inflater.data.adapter.IButtonStyleInflater): only the members that the app calls.
package com.taobao.wangxin.inflater.data.adapter;

public interface IButtonStyleInflater {
}
