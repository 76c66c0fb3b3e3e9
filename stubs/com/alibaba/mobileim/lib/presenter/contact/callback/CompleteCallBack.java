// Stand-in for the IM SDK interface CompleteCallBack (com.alibaba.mobileim.lib.presenter.contact.callback.CompleteCallBack): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.contact.callback;

public interface CompleteCallBack {
    void onFinish();
}
