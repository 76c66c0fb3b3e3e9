/*
 * Sample Application subclass that calls the SDK's init() in onCreate() after the superclass call
 * and shutdown() in onTerminate(), tying the SDK's lifetime to the application's.
 */
package com.alibaba.wireless.divine_behavior.api;

import android.app.Application;

public class HandGripServiceExample {

    /**
     * 示例Application类
     * 展示如何在Application中正确初始化行为识别SDK
     */
    public static class ExampleApplication extends Application {

        @Override
        public void onCreate() {
            super.onCreate();
            
            DivineBehaviorSDK.init();
        }
        
        @Override
        public void onTerminate() {
            super.onTerminate();
            
            // 关闭行为识别SDK
            DivineBehaviorSDK.shutdown();
        }
    }
}
