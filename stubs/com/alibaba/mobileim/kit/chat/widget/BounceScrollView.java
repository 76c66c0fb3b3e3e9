// Stand-in for the IM SDK class BounceScrollView (com.alibaba.mobileim.kit.chat.widget.BounceScrollView): only the members that the app calls.
package com.alibaba.mobileim.kit.chat.widget;

public class BounceScrollView {
}
