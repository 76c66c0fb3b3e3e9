// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.IDataMergeInject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

import java.util.List;

public interface IDataMergeInject<T> {
    String getUniqueGroupId(T p0);
    Object mergeData(Object p0, boolean p1, Object p2);
    Object mergeData(Object p0, boolean p1, List p2);
}
