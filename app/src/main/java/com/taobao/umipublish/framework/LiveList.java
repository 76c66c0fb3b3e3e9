/*
 * Wraps a list in LiveData and turns each change into a ListChangeInfo that carries the affected
 * item. Every mutator runs under the instance lock, changes the shared list in place and then
 * posts the notice. Until the first addItem the list is null, and the other operations return
 * without effect (getItem returns null).
 */
package com.taobao.umipublish.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个类似于LiveData的对Java中的List进行操作的类,可向列表中添加数据,中删除数据和更新数据等
 */
public class LiveList<T> extends LiveData<List<T>> {

    /**
     * 向list中添加某一项 如果原来是null,需要发出UPDATE_ALL的通知,否则发出ADD_ITEM的通知
     * @param t   要添加的列表项
     */
    public synchronized void addItem(T t) {
        ListChangeInfo<T> changeInfo = new ListChangeInfo<>();
        // Example: on a null list addItem(a) creates [a] and sends UPDATE_ALL through setData
        // without changeItem; a following addItem(b) makes [a, b] and sends ADD_ITEM with
        // changeItem b.
        if (isNull()) {
            List<T> list = new ArrayList<>();
            list.add(t);
            setData(list);
        } else {
            getData().add(t);
            changeInfo.changeItem = t;
            changeInfo.changeType = ChangeInfo.ChangeType.ADD_ITEM;
            changeInfo.data = getData();
            notifyChanged(changeInfo);
        }
    }

    /**
     * 修改List中的某一项的值,很少使用
     *
     * @param index 要修改的某一项的下标
     * @param t     要修改的列表项
     */
    public synchronized void setItem(int index, T t) {
        if (isNull()) {
            return;
        }
        // An out-of-range index throws from List.set before any notice is posted.
        getData().set(index, t);
        ListChangeInfo<T> changeInfo = new ListChangeInfo<>();
        changeInfo.changeItem = t;
        changeInfo.changeType = ChangeInfo.ChangeType.UPDATE_ITEM;
        changeInfo.data = getData();
        notifyChanged(changeInfo);
    }


    /**
     * 从list中删除某一项,并且发出DELETE_ITEM的通知
     * @param index 要删除的某一项的下标
     */
    public synchronized void removeItem(int index) {
        if (isNull()) {
            return;
        }
        // Listeners get the removed element, not the index, and an invalid index throws before any
        // notice. For LiveList<Integer>, removeItem(2) picks this overload, since an int argument
        // matches without boxing.
        T t = getData().remove(index);
        ListChangeInfo<T> changeInfo = new ListChangeInfo<>();
        changeInfo.changeItem = t;
        changeInfo.changeType = ChangeInfo.ChangeType.DELETE_ITEM;
        changeInfo.data = getData();
        notifyChanged(changeInfo);
    }

    /**
     * 从list中删除某一项,并且发出DELETE_ITEM的通知
     * @param t 要删除的项
     */
    public synchronized void removeItem(T t) {
        if (isNull()) {
            return;
        }
        // The DELETE_ITEM notice is posted whether or not the item was found; only the first equal
        // occurrence is removed.
        getData().remove(t);
        ListChangeInfo<T> changeInfo = new ListChangeInfo<>();
        changeInfo.changeItem = t;
        changeInfo.changeType = ChangeInfo.ChangeType.DELETE_ITEM;
        changeInfo.data = getData();
        notifyChanged(changeInfo);
    }


    /**
     * 根据某一项的下标获取某一项的数据
     * @param index 某一项的下标
     * @return  某一项的数据
     */
    public synchronized T getItem(int index) {
        if (isNull()) {
            return null;
        }
        return getData().get(index);
    }

    /**
     * 同LiveData#setData类似,这个方法主要用于向列表中追加了很多项,然后发出全量刷新的命令,使界面重新绘制
     */
    public synchronized void clear() {
        if (isNull()) {
            return;
        }
        ListChangeInfo<T> changeInfo = new ListChangeInfo<>();
        changeInfo.changeType = ChangeInfo.ChangeType.UPDATE_ALL;
        changeInfo.data = getData();
        notifyChanged(changeInfo);
    }
}
