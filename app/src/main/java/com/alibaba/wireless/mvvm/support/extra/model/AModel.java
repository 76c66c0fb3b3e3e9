/*
 * Abstract model whose subclasses must supply a data loader that may throw MVVMException.
 */
package com.alibaba.wireless.mvvm.support.extra.model;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

/**
 * Data is the type that asyncLoadData returns.
 */
public abstract class AModel<Data> extends ASupportModel<Data> {

    /**
     * !!!此方法工作在后台线程，非ui线程
     * 填充数据，
     */
    public abstract Data asyncLoadData() throws MVVMException;
}
