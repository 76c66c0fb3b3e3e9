// Stand-in for the IM SDK interface IXSupportFeedbackViewManager (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackViewManager): only the members that the app calls.
package com.alibaba.mobileim.xplugin.support.interfacex;

public interface IXSupportFeedbackViewManager {
    void checkContactNull();
}
