/*
 * Holds launch and memory boost switches as static state, loaded from a properties file in the
 * app's files directory. loadLocalConfig reads the file into configProperties and sets the fields.
 * saveConfig merges new items into the same Properties and rewrites the whole file, but does not
 * touch the fields. Changes from Orange or the AB group therefore apply only at the next
 * loadLocalConfig. Most getters AND their flag with enableBoost, so a false enable_boost turns
 * every gated feature off.
 */
package com.alibaba.wireless.performance.boost;

import android.content.Context;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PerformanceConfig {
    private final static String LocalConfigFileName = "performance_config.properties";

    private final static String LAUNCH_BOOST_CONFIG_NAMESPACE = "1688_android_launch_boost_config";
    private final static String MEM_BOOST_CONFIG_NAMESPACE = "1688_android_mem_boost_config";
    private final static String AB_MODULE = "202403071752_19";
    private final static String AB_COMPONENT = "AB_";

    /**
     * loadLocalConfig replaces this list with a fixed-size Arrays.asList result. It stays empty
     * unless enable_boost was true in the saved file.
     */
    private static List<String> threadBoostBlackList = new ArrayList<>();
    private static long threadStackSize = 0;
    /**
     * Set from the file at load time, and set at runtime by disableHomeProxy, which makes
     * isUseHomeProxyEnable false at once.
     */
    private static boolean homeProxyFailed = false;
    private static boolean enableBoost = false;
    private static boolean isThreadBoostEnable = false;
    private static boolean useHomeProxy = false;
    /**
     * Never read from the file. It changes only through setRealUseHomeProxyEnable and is reported
     * without the enableBoost gate.
     */
    private static boolean realUseHomeProxy = false;
    private static boolean enableRenderThreadBindCore = false;
    private static boolean enableMainThreadBindCore = false;
    private static boolean enableCpuFreqBoost = false;
    //新的布局预加载
    private static boolean enablePreInflateHomeLayout = false;
    private static boolean enablePreInflateV10Layout = false;
    //崩溃库使用新的配置文件
    private static boolean enableCrashSDKUseNewConfigFile = false;

    private static boolean enableMemLeakFix = false;


    /**
     * Shared by load and save. It keeps every key loaded or saved so far, so each save writes the
     * merged set rather than only the new items.
     */
    private static final Properties configProperties = new Properties();

    public static boolean isBoostEnable() {
        return enableBoost;
    }

    public static boolean isCpuBoostEnable() {
        return enableBoost && enableCpuFreqBoost;
    }

    public static boolean isMainThreadBindCoreEnable() {
        return enableBoost && enableMainThreadBindCore;
    }

    public static boolean isRenderThreadBindCoreEnable() {
        return enableBoost && enableRenderThreadBindCore;
    }

    public static boolean isHomeProxyFailed(){
        return homeProxyFailed;
    }


    public static boolean isRealUseHomeProxyEnable() {
        return realUseHomeProxy;
    }

    public static void setRealUseHomeProxyEnable(boolean enable) {
        realUseHomeProxy = enable;
    }

    public static boolean isUseHomeProxyEnable() {
        // All three conditions must hold. For example, enable_boost, use_home_proxy and
        // home_proxy_failed all true gives false.
        return enableBoost && useHomeProxy && (!homeProxyFailed);
    }

    public static boolean isPreInflateHomeLayoutEnable(){
        return enableBoost && enablePreInflateHomeLayout;
    }

    public static boolean isPreInflateV10LayoutEnable(){
        return enableBoost && enablePreInflateV10Layout;
    }

    public static boolean isCrashSDKUseNewConfigFileEnable() {
        return enableBoost && enableCrashSDKUseNewConfigFile;
    }


    public static void disableHomeProxy() {
        // The field is set before saving, so this process stops using the proxy immediately. The
        // saved home_proxy_failed=true keeps it off on later launches.
        homeProxyFailed = true;
        Map<String, String> configMap = new HashMap<>();
        configMap.put("home_proxy_failed", "true");
        saveConfig(configMap);
    }

    public static boolean isThreadBoostEnable() {
        return enableBoost && isThreadBoostEnable;
    }

    public static boolean isInThreadsBoostBlackList(String packageName) {
        // This is an exact match against the entries of thread_boost_black_list.
        return enableBoost && threadBoostBlackList.contains(packageName);
    }

    public static boolean isMemLeakFixEnable(){
        return enableBoost && enableMemLeakFix;
    }

    public static long getThreadStackSize() {
        return threadStackSize;
    }

    public static void listenConfigChange(){
        // 监听 Orange的配置变更
        OrangeConfig.getInstance().registerListener(new String[]{MEM_BOOST_CONFIG_NAMESPACE, LAUNCH_BOOST_CONFIG_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(s);
                saveConfig(configs);
            }
        }, false);
        // 延迟读取 AB实验的配置
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Valve.put(new ParamGroup(AB_COMPONENT, AB_MODULE));
                ParamGroup paramGroup = (ParamGroup) Valve.get(AB_COMPONENT, AB_MODULE);
                if (paramGroup != null) {
                    Map<String, String> configMap = new HashMap<>();
                    String enable_boost = paramGroup.getValueAsString("enable_boost", "false");
                    configMap.put("enable_boost", enable_boost);
                    saveConfig(configMap);
                }
            }
        },6000);
    }

    private static void saveConfig(Map<String, String> items) {
        // Keys missing from items keep their earlier values. If the write fails, the error is only
        // printed, and the in-memory Properties end up newer than the file.
        configProperties.putAll(items);
        File confFile = new File(AppUtil.getApplication().getFilesDir(), LocalConfigFileName);
        try (FileOutputStream fos = new FileOutputStream(confFile)) {
            // 存储属性到outputStream对象中
            configProperties.store(fos, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地缓存的配置内容.
     */
    public static void loadLocalConfig(Context context) {
        try {
            File confFile = new File(context.getFilesDir(), LocalConfigFileName);
            // With no file yet, every field keeps its false or 0 default, so a first launch runs
            // with all boosts off.
            if (confFile.exists()) {
                try (FileInputStream inputStream = new FileInputStream(confFile)) {
                    configProperties.load(inputStream);
                }
                // Only the exact string "true" counts, so "TRUE" or "1" read as false. The keys
                // below are parsed only when this switch is on.
                enableBoost = "true".equals(configProperties.getProperty("enable_boost", "false"));
                if (enableBoost) {
                    // A non-numeric value throws NumberFormatException, which is swallowed below.
                    // Every field after this line then keeps its previous value.
                    threadStackSize = Long.parseLong(configProperties.getProperty("thread_stack_size", "0"));
                    // For example, "com.a;com.b" becomes [com.a, com.b]. An empty value splits
                    // into a single empty entry.
                    String[] split = configProperties.getProperty("thread_boost_black_list", "").split(";");
                    threadBoostBlackList = Arrays.asList(split);
                    isThreadBoostEnable = "true".equals(configProperties.getProperty("thread_boost", "false"));
                    useHomeProxy = "true".equals(configProperties.getProperty("use_home_proxy", "false"));
                    homeProxyFailed = "true".equals(configProperties.getProperty("home_proxy_failed", "false"));
                    enableRenderThreadBindCore = "true".equals(configProperties.getProperty("render_thread_bind_core", "false"));
                    enableMainThreadBindCore = "true".equals(configProperties.getProperty("main_thread_bind_core", "false"));
                    enableCpuFreqBoost = "true".equals(configProperties.getProperty("cpu_freq_boost", "false"));
                    enablePreInflateHomeLayout = "true".equals(configProperties.getProperty("pre_inflate_home_layout", "false"));
                    enablePreInflateV10Layout = "true".equals(configProperties.getProperty("pre_inflate_v10_layout", "false"));
                    enableCrashSDKUseNewConfigFile = "true".equals(configProperties.getProperty("crash_sdk_use_new_configfile", "false"));
                    enableMemLeakFix = "true".equals(configProperties.getProperty("enable_mem_leak_fix", "false"));
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
