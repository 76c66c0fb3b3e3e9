/*
 * Hands out one shared IActivityManager, built lazily as an ActivityManagerSupportM. In both
 * methods, when InstrumentAPI.support accepts $surgeonFlag the call goes to surgeon$dispatch and
 * the body below is skipped.
 */
package com.alibaba.wireless.detail.core.manager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.IActivityManager;

public class ActivityManagerFactory {
    private static transient ISurgeon $surgeonFlag;
    private static IActivityManager sInstance;
    private static boolean isInit = false;

    public static IActivityManager create(){
        if(InstrumentAPI.support($surgeonFlag,"1")){
             return (IActivityManager) $surgeonFlag.surgeon$dispatch("1",new Object[0]);
        }
        if(!isInit){
            init();
        }
        return sInstance;
    }

    private static void init(){
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[0]);
            return;
        }
        // The null check is repeated inside the class lock so that two threads passing the outer
        // check together still build only one instance.
        if(sInstance == null){
            synchronized (ActivityManagerFactory.class){
                if(sInstance == null){
                    sInstance = new ActivityManagerSupportM();
                }
            }
        }
    }
}
