// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.observer.IDataChangeDispatch (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.observer;

import com.taobao.message.datasdk.calucatorcenter.model.DataChange;
import com.taobao.message.datasdk.facade.model.Reason;
import java.util.List;

public interface IDataChangeDispatch {
    void dispatchDataChange(String p0, Reason p1, List<DataChange> p2);
}
