package com.taobao.umipublish.framework;

/**
 * Snapshot of one change handed to observers; changeType defaults to UPDATE_ALL, so a bare
 * instance means a full refresh.
 */
public class ChangeInfo<T> {
    public enum ChangeType {
        UPDATE_ALL,    //全量刷新
        UPDATE_ITEM,   //更新List中某一项 或者 map中的某一个Entry,修改majorLiveData的数据
        ADD_ITEM,      //向list中添加某一项
        DELETE_ITEM    //从list中删除某一项 或者 从map中删除某一个Entry
    }
    public ChangeType changeType = ChangeType.UPDATE_ALL;
    public T data;
}
