package com.taobao.gpuviewx.base.gl;

/**
 * 为抽象三维GL节点对象提供GL局域唯一名称
 */
public interface IGLObjectDescriptor {
    /**
     * 获取在GL环境中的唯一名称描述
     */
    String getUniqueName();
}
