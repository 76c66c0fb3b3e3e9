// Stand-in for the IM SDK class RoundedImageView (com.alibaba.mobileim.fundamental.widget.RoundedImageView), with the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class RoundedImageView {
}
