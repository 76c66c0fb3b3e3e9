/*
 * Base class for monitors that keeps the Application and gives subclasses a no-op prepare() and an
 * outputFile() that returns null, so a subclass overrides only what it actually collects.
 */
package com.alibaba.wireless.voiceofusers.monitor;

import android.app.Application;

import java.util.List;

/**
 * 抽象出来，减少开发编写量
 *  
 */
public abstract class AMotinor implements IMonitor {
   
    private final Application mContext;
    
    public AMotinor(Application context) {
        mContext = context;
    }
    
    public Application getContext() {
        return mContext;
    }
    
    /** 输出日志，用于文件保存 */
    public List<OutputItem> outputFile() {
    	return null;
    }
    
    public void prepare() {
        // empty
    }
}
