// Stand-in for the IM SDK enum CONTACTS_STATE (com.alibaba.mobileim.lib.presenter.contact.callback.CONTACTS_STATE): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.contact.callback;

public enum CONTACTS_STATE {
    ;
}
