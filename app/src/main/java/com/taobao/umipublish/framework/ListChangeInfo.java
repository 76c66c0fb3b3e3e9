/*
 * Adds the item that was added, set or removed to a list change notice.
 */
package com.taobao.umipublish.framework;

import java.util.List;

public class ListChangeInfo<T> extends ChangeInfo<List<T>> {
    public T changeItem;

    /**
     * Returns the argument itself if it is already a ListChangeInfo; otherwise copies type and
     * data with changeItem null, as for the UPDATE_ALL notice from setData.
     */
    public static <E> ListChangeInfo<E> convert(ChangeInfo<List<E>> changeInfo) {
        if (changeInfo instanceof ListChangeInfo) {
            return (ListChangeInfo<E>) changeInfo;
        }

        ListChangeInfo<E> listChangeInfo = new ListChangeInfo<>();
        listChangeInfo.changeType = changeInfo.changeType;
        listChangeInfo.data = changeInfo.data;
        return listChangeInfo;
    }
}
