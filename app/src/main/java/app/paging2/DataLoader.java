package app.paging2;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

/**
 * 基于ValueHolder，封装数据加载，对外暴露load()方法
 */
public abstract class DataLoader<Data> extends ValueHolder<Data> {

    /**
     * 执行数据加载
     */
    public abstract Data load() throws MVVMException;

}
