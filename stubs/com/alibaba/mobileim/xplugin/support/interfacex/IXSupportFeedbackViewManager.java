// Stand-in for the IM SDK interface IXSupportFeedbackViewManager (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackViewManager): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.xplugin.support.interfacex;

public interface IXSupportFeedbackViewManager {
    void checkContactNull();
}
