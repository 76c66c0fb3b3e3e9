package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.model.ILogic;

/**
 * Model 公共的接口
 */
public interface IModel {


    /**
     * 从外部的一个数据源来初始化此Model
     */
    void setData(Object data);

    /**
     * 返回User需要的特定数据对象
     */
    Object getData();


    /**
     * 获取此Model中的一个字段
     */
    Object getValue(String key);


    /**
     * 设置此Model中的一个字段
     */
    void setValue(String key, Object value);


    /**
     * 建立一个value的指向索引
     *
     * @param key    索引
     * @param map    需要被映射指向的map
     */
    IModel mapValue(String key, Object map);


    /**
     * 建立一个getter对应的关系
     *
     * @param key   索引
     * @param field 指向的GETTER
     */
    IModel mapGet(String key, ILogic field);


    /**
     * 建立一个setter对应的关系
     *
     * @param key   索引
     * @param field 指向的SETTER
     */
    IModel mapSet(String key, ILogic field);


    /**
     * 加载数据
     */
    void load(IDataLoadCallback callback);


}
