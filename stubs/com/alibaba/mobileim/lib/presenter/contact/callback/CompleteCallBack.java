// Stand-in for the IM SDK interface CompleteCallBack (com.alibaba.mobileim.lib.presenter.contact.callback.CompleteCallBack): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.contact.callback;

public interface CompleteCallBack {
    void onFinish();
}
