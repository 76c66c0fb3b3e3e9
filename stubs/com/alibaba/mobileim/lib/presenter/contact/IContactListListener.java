// Stand-in for the IM SDK interface IContactListListener (com.alibaba.mobileim.lib.presenter.contact.IContactListListener): icontact list listener: the members the app calls.
package com.alibaba.mobileim.lib.presenter.contact;

public interface IContactListListener {
    void onSyncContactsComplete();

    void onChange(int changeType);

    void onDeleteContact(String[] userIds);
}
