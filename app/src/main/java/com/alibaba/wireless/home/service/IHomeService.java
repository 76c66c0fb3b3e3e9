package com.alibaba.wireless.home.service;

import java.io.Serializable;

/**
 * Homepage 具体业务的服务实现
 * <p>
 * 使用编码规范如下：
 * 1、必须声明 SERVICE_NAME 常量字段，用于标识 Service 实现类
 */
public interface IHomeService extends Serializable {

    /**
     * 销毁 Service
     */
    void onDestroyService();

    /*
     * 创建 Serivce
     */
    void onCreateService();
}
