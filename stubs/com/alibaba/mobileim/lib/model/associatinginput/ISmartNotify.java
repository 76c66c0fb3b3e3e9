// Stand-in for the IM SDK interface ISmartNotify (com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify): ismart notify: the members the app calls.
package com.alibaba.mobileim.lib.model.associatinginput;

import java.util.List;

public interface ISmartNotify {
    List<? extends ISmartNotifyItem> getSmartNotifyList();
}
