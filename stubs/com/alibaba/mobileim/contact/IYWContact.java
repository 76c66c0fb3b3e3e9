// Stand-in for the IM SDK interface IYWContact (com.alibaba.mobileim.contact.IYWContact): a contact as the IM kit shows it.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getShowName();

    String getUserId();

    String getAppKey();

    String getAvatarPath();
}
