// Stand-in for the IM SDK interface IYWContactWithOnlineInfo (com.alibaba.mobileim.contact.IYWContactWithOnlineInfo): iywcontact with online info: the members the app calls.
package com.alibaba.mobileim.contact;

public interface IYWContactWithOnlineInfo extends IYWContact {
    int getOnlineStatus();

    String getUserId();

    String getAppKey();
}
