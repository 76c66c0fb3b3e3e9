// Stand-in for the IM SDK interface IYWAlertParams (com.alibaba.mobileim.fundamental.widget.IYWAlertParams): the view the app's code has of an IM SDK part; the app calls no member of it (a type it names).
package com.alibaba.mobileim.fundamental.widget;

public interface IYWAlertParams {
}
