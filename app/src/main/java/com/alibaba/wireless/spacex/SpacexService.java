package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Spacex模板管理对外提供的Service接口
 */
public interface SpacexService {

    /**
     * 初始化Spacex
     */
    void init();

    /**
     * 注册模板数据变化
     *
     * @param bizGroup
     * @param dataKey
     * @param SpacexBizGroupListener
     */
    void registBizGroupListener(String bizGroup, String dataKey, SpacexBizGroupListener SpacexBizGroupListener);

    /**
     * 注销模板数据变化
     *
     * @param bizGroup
     * @param dataKet
     */
    void unRegistBizGroupListener(String bizGroup, String dataKet);

    /**
     * 根据bizGroup和datakey获取数据
     *
     * @param bizGroup
     * @param dataKey
     * @return
     */
    JSON getData(String bizGroup, String dataKey);

    /**
     * 根据bizGroup和datakey获取数据
     *
     * @param bizGroup
     * @param dataKey
     * @param def
     * @return
     */
    JSON getData(String bizGroup, String dataKey, JSON def);

    /**
     * 根据bizGroup获取应用下的所有配置数据并封装为JSONObject返回
     *
     * @param bizGroup
     * @return
     */
    JSONObject getDataByBiz(String bizGroup);

    /**
     * 根据bizGroup获取应用下的所有配置数据并封装为JSONObject返回
     *
     * @param bizGroup
     * @param defaultObj 若没有获取到数据，返回该默认值
     * @return
     */
    JSONObject getDataByBiz(String bizGroup, JSONObject defaultObj);

    /**
     * 设置高级配置
     *
     * @param group 配置组
     * @param config 配置
     */
    void setConfig(String group, String config);
}
