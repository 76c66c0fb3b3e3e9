// Stand-in for the IM SDK interface IGroup (com.alibaba.mobileim.gingko.presenter.contact.IGroup): a group of contacts. It names IWxContact, which stays in src/main/java, so it does too.
package com.alibaba.mobileim.gingko.presenter.contact;

import java.util.List;

public interface IGroup {
    String getName();

    long getId();

    long getParentId();

    List<IWxContact> getContacts();
}
