// Stand-in for the IM SDK interface IYWDBContact (com.alibaba.mobileim.contact.IYWDBContact): a contact as the kit's database keeps it; contact search finds it by name and pinyin (ISearchable), as the tree's Contact gives it.
package com.alibaba.mobileim.contact;

public interface IYWDBContact extends IYWContact, com.alibaba.mobileim.gingko.model.contact.ISearchable<String> {
    String getAppKey();

    String getUserId();

    String getShowName();

    String getAvatarPath();
}
