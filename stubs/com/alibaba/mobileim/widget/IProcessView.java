// Stand-in for the IM SDK interface IProcessView (com.alibaba.mobileim.widget.IProcessView): only the members that the app calls.
package com.alibaba.mobileim.widget;

public interface IProcessView {
}
