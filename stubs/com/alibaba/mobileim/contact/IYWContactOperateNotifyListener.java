// Stand-in for the IM SDK interface IYWContactOperateNotifyListener (com.alibaba.mobileim.contact.IYWContactOperateNotifyListener): iywcontact operate notify listener: the members the app calls.
package com.alibaba.mobileim.contact;

public interface IYWContactOperateNotifyListener {
    void onNotifyAddOK(IYWContact contact);

    void onVerifyAddRequest(IYWContact contact, String summary);

    void onAcceptVerifyRequest(IYWContact contact);

    void onDenyVerifyRequest(IYWContact contact);

    void onSyncAddOKNotify(IYWContact contact);

    void onDeleteOKNotify(IYWContact contact);
}
