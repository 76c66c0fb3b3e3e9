/*
 * Base for services whose setup runs once per instance, on the first lazyInit call; subclasses put
 * that setup in doLazyInit.
 */
package com.taobao.message.zhouyi.mvvm.shell;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 懒加载的Service基类
 * </br>
 * */
abstract public class ZyLazyInitService implements IZyService{
    private volatile boolean isInit = false;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public void lazyInit() {
        if(isInit){
            return;
        }
        // The volatile flag is set only after doLazyInit returns, so if it throws, a later call
        // runs it again.
        synchronized (this){
            if(isInit){
                return;
            }
            doLazyInit();
            isInit = true;
        }
    }

    abstract public void doLazyInit();
}
