// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.ISubDataInject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

import android.util.Pair;
import java.util.List;
import java.util.Map;

public interface ISubDataInject {
    String getUniqueDataId(Object p0);
    String getUniqueGroupDataId();
    Object listData(Object p0, Object p1, Object p2);
    boolean pair(Object p0, Object p1);
    boolean pair(Object p0, Pair p1);
    Object listData(List p0, Map<String,Object> p1, Object p2);
}
