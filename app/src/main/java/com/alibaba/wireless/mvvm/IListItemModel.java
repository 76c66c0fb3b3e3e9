/*
 * Extends IModel for items inside a list: each item reports its own position and the whole list it
 * belongs to, and set also takes the count of elements already present.
 */
package com.alibaba.wireless.mvvm;

import java.util.List;

public interface IListItemModel extends IModel {


    /**
     * 获得此Model对应的位置
     */
    int itemPosition();


    /**
     * 设置此list对应的全部数据
     *
     * @param currentSize 当前集合已经包含的元素数目,也就是这个list需要的开始位置
     */
    void set(List listData, int currentSize);

    /**
     * 返回数据源
     */
    List listData();

}
