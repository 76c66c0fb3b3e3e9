// Stand-in for the IM SDK class ProgressWheel (com.alibaba.mobileim.fundamental.widget.ProgressWheel): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class ProgressWheel {
}
