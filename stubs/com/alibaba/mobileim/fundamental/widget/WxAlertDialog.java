// Stand-in for the IM SDK class WxAlertDialog (com.alibaba.mobileim.fundamental.widget.WxAlertDialog), with the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class WxAlertDialog {
}
