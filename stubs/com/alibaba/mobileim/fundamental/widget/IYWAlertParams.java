// Stand-in for the IM SDK interface IYWAlertParams (com.alibaba.mobileim.fundamental.widget.IYWAlertParams): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.fundamental.widget;

public interface IYWAlertParams {
}
