// Stand-in for the IM SDK class RoundedLinearLayout (com.alibaba.mobileim.fundamental.widget.RoundedLinearLayout), with the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class RoundedLinearLayout {
}
