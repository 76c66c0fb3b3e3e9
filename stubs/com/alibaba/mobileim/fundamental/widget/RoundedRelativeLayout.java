// Stand-in for the IM SDK class RoundedRelativeLayout (com.alibaba.mobileim.fundamental.widget.RoundedRelativeLayout), with the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class RoundedRelativeLayout {
}
