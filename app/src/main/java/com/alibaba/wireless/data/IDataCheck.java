/*
 * Defines a data check that returns the checked data and reports problems through a CheckError
 * callback.
 */
package com.alibaba.wireless.data;

/**
 * 对数据进行检测
 */
public interface IDataCheck {
    /**
     * 此处定义了对检测数据的接口规则
     */
    public interface CheckError{
        public abstract void onError(CheckException exception);
    }

    /**
     *
     * 此处的目的是对数据进行检测
     */
    public Object getCheckData(Object original, CheckError onerror);




}
