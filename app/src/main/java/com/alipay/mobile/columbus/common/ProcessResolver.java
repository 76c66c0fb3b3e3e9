package com.alipay.mobile.columbus.common;

import com.alipay.mobile.columbus.ColumbusService;

/**
 * <p> 进程相关桥接类
 */
public class ProcessResolver {

    /**
     * 获取当前进程名
     *
     * @return 当前实现固定返回应用包名
     */
    public static String getProcessName() {
        // Always the package name, so this matches getMainProcessName() in every process.
        return ColumbusService.getInstance().getApplicationContext().getPackageName();
    }

    /**
     * 获取主进程名
     *
     * @return 主进程以包名的形式返回
     */
    public static String getMainProcessName() {
        return ColumbusService.getInstance().getApplicationContext().getPackageName();
    }

    /**
     * <p> 是否为轻量进程
     * <p> 默认值为false。
     *
     * @return true,是轻量进程 false，不是轻量进程
     */
    public static boolean isLiteProcess() {
        // Fixed answers: callers always see a main, non-lite process.
        return false;
    }

    /**
     * <p> 当前是否为主进程
     * <p> 此方法请谨慎使用！
     * <p> 默认值为true。
     *
     * @return true，是主进程 false，不是主进程
     */
    public static boolean isMainProcess() {
        return true;
    }
}
