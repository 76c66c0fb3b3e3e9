// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.IDataMergeInject (outside code, not in the tree):
// merges main data that share a group: the group id of a datum, and the change that merging a change into its
// group's data gives.
package com.taobao.message.datasdk.calucatorcenter.inject;

import com.taobao.message.datasdk.calucatorcenter.model.DataChange;

import java.util.List;

public interface IDataMergeInject<T> {
    String getUniqueGroupId(T data);

    DataChange<T> mergeData(DataChange<T> change, boolean isNewData, List<T> groupData);
}
