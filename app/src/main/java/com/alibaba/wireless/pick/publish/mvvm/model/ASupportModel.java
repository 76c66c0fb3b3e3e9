/*
 * Holds one data value of type Data, read and replaced through a plain getter and setter.
 */
package com.alibaba.wireless.pick.publish.mvvm.model;

/**
 * * 必须的model
 * <p/>
 * 负责数据的加载、回调给viewmodel,viewmodel进行封装。
 */
public class ASupportModel<Data> {
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data mData) {
        this.mData = mData;
    }
}
