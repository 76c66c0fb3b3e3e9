// Stand-in for the IM SDK class EllipsizingTextView (com.taobao.wangxin.inflater.flex.view.text.EllipsizingTextView): only the members that the app calls.
package com.taobao.wangxin.inflater.flex.view.text;

public class EllipsizingTextView {
}
