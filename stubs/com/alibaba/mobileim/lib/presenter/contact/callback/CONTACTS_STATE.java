// Stand-in for the IM SDK enum CONTACTS_STATE (com.alibaba.mobileim.lib.presenter.contact.callback.CONTACTS_STATE): the state of a contacts load (init, succeeded, failed).
package com.alibaba.mobileim.lib.presenter.contact.callback;

public enum CONTACTS_STATE {
    STATE_INIT, STATE_SUCCESS, STATE_FAILED;
}
