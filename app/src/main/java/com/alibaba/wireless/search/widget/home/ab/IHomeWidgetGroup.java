/*
 * Common contract that lets callers ask any home widget group whether the widget should be closed.
 */
package com.alibaba.wireless.search.widget.home.ab;

public interface IHomeWidgetGroup {

   boolean isCloseWidget();
}
