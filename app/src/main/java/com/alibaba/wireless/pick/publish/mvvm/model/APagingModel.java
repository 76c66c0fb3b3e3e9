package com.alibaba.wireless.pick.publish.mvvm.model;

import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

/**
 * * 带有分页功能的model
 * <p/>
 * 负责数据的异步读取、回调给viewmodel,viewmodel进行封装。
 */
public abstract class APagingModel<Data, Item> extends AModel<Data> {

    /**
     * The list instance is final and shared with callers of getItems, so merges must mutate it in
     * place rather than replace it.
     */
    private final List<Item> mItems = new ArrayList<>();//数据，禁止new list；

    /**
     * 只需要去定义data对应的list：
     * <p/>
     * eg:
     * return data.items;
     *
     * @return 返回数据
     */
    public abstract List<Item> data2list(Data data);

    /**
     * 对数据做合并
     */
    public abstract void mergeData(APagingVM.Mode mode, Data data);

    /**
     * Returns the live list, not a copy; changes made by callers are seen by the model.
     */
    public List<Item> getItems() {
        return mItems;
    }

    /**
     * Drops both the raw data and the accumulated items so the next load starts from an empty
     * model.
     */
    public void clear() {
        setData(null);
        mItems.clear();
    }

    /**
     * 加载数据
     *
     * @param mode     加载模式，如重置、加载更多
     * @param page     当前页码
     * @param pageSize 分页大小
     * @return 返回结果
     * @throws MVVMException 异常机制，可自由封装业务错误直接在viewmodel中进行处理，例如session失效，登陆等提示
     */
    public abstract Data asyncLoadData(APagingVM.Mode mode, String page, String pageSize) throws MVVMException;

    /**
     * The no-argument load is always a reset with null page and page size; subclasses must accept
     * nulls there.
     */
    @Override
    public final Data asyncLoadData() throws MVVMException {
        return asyncLoadData(APagingVM.Mode.reset, null, null);
    }

}
