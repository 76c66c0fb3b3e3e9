// Stand-in for the IM SDK interface ISmartNotifyItem (com.alibaba.mobileim.lib.model.associatinginput.ISmartNotifyItem): ismart notify item: the members the app calls.
package com.alibaba.mobileim.lib.model.associatinginput;

public interface ISmartNotifyItem {
    String getContent();

    int getId();
}
