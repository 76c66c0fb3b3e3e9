package com.taobao.message.zhouyi.mvvm.shell;

/**
 * Zy服务接口
 * </br>
 * */
public interface IZyService {

    /**
     * Called by ZyServiceManager before a service is handed out.
     * */
    void lazyInit();
}
