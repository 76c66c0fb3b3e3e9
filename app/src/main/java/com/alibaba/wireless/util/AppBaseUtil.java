package com.alibaba.wireless.util;

/**
 * APK应用的基础类Application引用辅助工具
 */
public class AppBaseUtil {

    /**
     * 全局的上下文
     */
	private static volatile android.app.Application APPLICATION;

    /**
     * 获取全局存储的{@link android.app.Application}实例
     *
     * @return {@link android.app.Application}实例
     */
	public static android.app.Application getApplication(){
        // Returns null until setApplication has been called.
        return APPLICATION;
    }

    /**
     * 设置全局Application引用
     * @param application 当前应用的的{@link android.app.Application}实例
     */
	public static void setApplication(android.app.Application application){
        // A volatile write, so threads that read later see the new reference.
        APPLICATION = application;
    }
}
