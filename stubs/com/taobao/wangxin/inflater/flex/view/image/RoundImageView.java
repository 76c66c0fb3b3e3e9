// Stand-in for the IM SDK class RoundImageView (com.taobao.wangxin.inflater.flex.view.image.RoundImageView): only the members that the app calls.
package com.taobao.wangxin.inflater.flex.view.image;

public class RoundImageView {
}
