// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.observer.IDataObserver (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.observer;

import com.taobao.message.datasdk.facade.model.ResultChangeInfo;

public interface IDataObserver<T> {
    void onDataChange(ResultChangeInfo p0);
}
