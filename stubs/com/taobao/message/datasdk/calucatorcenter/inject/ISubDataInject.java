// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.ISubDataInject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import java.util.List;
import java.util.Map;

public interface ISubDataInject<MAIN, SUB> {
    String getUniqueDataId(SUB p0);
    String getUniqueGroupDataId();
    boolean pair(MAIN p0, SUB p1);
    void listData(List<MAIN> p0, Map<String, Object> p1, DataCallback<List<SUB>> p2);
    boolean isSupportChangeReport();
}
