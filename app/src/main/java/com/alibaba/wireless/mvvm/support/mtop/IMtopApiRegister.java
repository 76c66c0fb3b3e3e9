package com.alibaba.wireless.mvvm.support.mtop;

import java.util.Map;

/**
 * 注册Mtop 接口，API 将优先加载
 */
public interface IMtopApiRegister {

    /**
     * Name and version identify an api; MtopApiManager checks registered apis before its asset
     * files.
     */
    void registerMtopApi(String apiName, String apiVersion);

    /**
     * 现阶段第一种实现， API managers 来指定API存放的地址；
     */
    Map<String, MtopApi> getRegisterApis();
}
