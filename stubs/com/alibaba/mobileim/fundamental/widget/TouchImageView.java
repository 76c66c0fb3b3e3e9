// Stand-in for the IM SDK interface TouchImageView (com.alibaba.mobileim.fundamental.widget.TouchImageView): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public interface TouchImageView {
}
