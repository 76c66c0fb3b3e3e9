// Stand-in for the IM SDK class OnScrollChangedScrollView (com.taobao.wangxin.inflater.flex.view.box.OnScrollChangedScrollView): only the members that the app calls.
package com.taobao.wangxin.inflater.flex.view.box;

public class OnScrollChangedScrollView {
}
