package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.util.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务初始化状态收集
 */
public class ServiceInitState {

    private static volatile ServiceInitState instance;

    private Map<String, Boolean> sInitMap;

    /**
     * Backed by a concurrent map so services on different threads can set and read their state
     * without extra locking.
     */
    private ServiceInitState(){
        sInitMap = new ConcurrentHashMap<>();
    }

    public static ServiceInitState getInstance(){
        // Double-checked creation; the volatile field makes the built instance visible to other
        // threads, and the synchronized block guarantees a single instance.
        if (instance==null){
            synchronized (ServiceInitState.class){
                if (instance==null){
                    instance = new ServiceInitState();
                }
            }
        }
        return instance;
    }

    /**
     * 获取服务初始化状态
     * @param identifier
     * @return
     */
    public boolean getState(String identifier){
        // An empty or null identifier never counts as initialised.
        if (TextUtils.isEmpty(identifier)){
            return false;
        }
        Boolean ret = sInitMap.get(identifier);
        // An identifier that was never set reads as not initialised rather than null.
        if (ret == null){
            return false;
        }
        return ret;
    }

    /**
     * 设置服务初始化状态
     * @param identifier
     * @param isInit
     */
    public void setState(String identifier, boolean isInit){
        // Empty identifiers are ignored, so they can never be marked initialised.
        if (TextUtils.isEmpty(identifier)){
            return;
        }
        sInitMap.put(identifier,isInit);
    }
}
