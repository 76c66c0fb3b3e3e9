// Stand-in for the IM SDK class RoundedImageView (com.alibaba.mobileim.fundamental.widget.RoundedImageView): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.fundamental.widget;

public class RoundedImageView {
}
