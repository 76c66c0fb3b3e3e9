// Stand-in for the IM SDK interface IYWAlertParams (com.alibaba.mobileim.fundamental.widget.IYWAlertParams), with the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public interface IYWAlertParams {
}
