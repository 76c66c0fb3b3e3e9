// Stand-in for the IM SDK class OnScrollChangedHorizontalScrollView (com.taobao.wangxin.inflater.flex.view.box.OnScrollChangedHorizontalScrollView): only the members that the app calls.
package com.taobao.wangxin.inflater.flex.view.box;

public class OnScrollChangedHorizontalScrollView {
}
