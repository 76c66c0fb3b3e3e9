// Stand-in for the IM SDK interface IProcessView (com.alibaba.mobileim.widget.IProcessView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.widget;

public interface IProcessView {
    void onProcess();

    void finishProcess();

}
