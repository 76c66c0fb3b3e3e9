// Stand-in for the IM SDK interface IYWDBContact (com.alibaba.mobileim.contact.IYWDBContact): a contact as the kit's database keeps it.
package com.alibaba.mobileim.contact;

public interface IYWDBContact extends IYWContact {
    String getAppKey();

    String getUserId();

    String getShowName();

    String getAvatarPath();
}
