// Stand-in for the IM SDK class OnScrollChangedHorizontalScrollView (com.taobao.wangxin.inflater.flex.view.box.OnScrollChangedHorizontalScrollView): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.taobao.wangxin.inflater.flex.view.box;

public class OnScrollChangedHorizontalScrollView {
}
