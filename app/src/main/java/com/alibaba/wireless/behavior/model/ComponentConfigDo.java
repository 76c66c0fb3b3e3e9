/*
 * Describes a component config: the component type targeted, the operation to perform, and JSON
 * info for building it.
 */
package com.alibaba.wireless.behavior.model;

import com.alibaba.fastjson.JSONObject;

public class ComponentConfigDo {
    /**
     * 该配置文件针对的组件，如：card(卡片)，dialog(弹窗)等.
     */
    public String componentType;
    /**
     * 组件需要执行的操作，如 insert(插入)/remove(移除).
     */
    public String componentAction;
    /**
     * 组件需要构造所需要的信息
     */
    public JSONObject recordInfo;

}
