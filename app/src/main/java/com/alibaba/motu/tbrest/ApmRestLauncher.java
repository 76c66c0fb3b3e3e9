/*
 * Gives components that use aggregated reporting an entry point whose init call flushes every
 * cached report through RestReqSend.sendAllCacheData.
 */
package com.alibaba.motu.tbrest;

import android.app.Application;

import com.alibaba.motu.tbrest.rest.RestReqSend;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 如果部分组件调用聚合上报组件，可以通过本类做一些初始化工作
 */
public class ApmRestLauncher implements Serializable{
	
	private static volatile boolean init = false;

    /**
     * @return void
     * @Description 初始化接口
     */
    public void init(Application application, HashMap<String, Object> configMap) {
        RestReqSend.sendAllCacheData();

    }
    
    

}
