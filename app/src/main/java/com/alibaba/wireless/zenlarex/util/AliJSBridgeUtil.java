/*
 * Loads the JavaScript bridge plugins listed in the aliwvjsbridge.properties asset and registers
 * them with WVPluginManager, through a lazily created singleton. The first call to
 * readJSBridgeAssetReturnMap builds two maps from the file: key to plugin instance, and key to
 * plugin class. Each later call skips the file and registers the stored classes again. A separate
 * flag for asynchronous JS API setup is only stored here and defaults to true.
 */
package com.alibaba.wireless.zenlarex.util;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import com.alibaba.wireless.util.AppUtil;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AliJSBridgeUtil {
    private static volatile AliJSBridgeUtil aliJSBridgeUtil;
    private Map<String, Object> mJsConfig = null;
    private Map<String, Class<? extends WVApiPlugin>> mApiClass = null;

    private static final String TAG = "AliJSBridgeUtil";

    private AliJSBridgeUtil() {

    }

    public static AliJSBridgeUtil getInstance() {
        if (aliJSBridgeUtil == null) {
            synchronized (AliJSBridgeUtil.class) {
                if (aliJSBridgeUtil == null) {
                    aliJSBridgeUtil = new AliJSBridgeUtil();
                }
            }
        }
        return aliJSBridgeUtil;
    }

    public Map<String, Object> readJSBridgeAssetReturnMap() {
        // Both maps are created before the file is read, so if the asset is missing or unreadable
        // they stay empty but non-null, and later calls take the re-register branch with nothing
        // to register.
        if (mJsConfig == null && mApiClass == null) {
            mJsConfig = new HashMap<>();
            mApiClass = new HashMap<>();
            Properties p = new Properties();
            try (InputStream in = AppUtil.getApplication().getAssets()
                    .open("aliwvjsbridge.properties")) {
                p.load(in);
            } catch (Exception e) {
                Log.e(TAG, "readJSBridgeAssetReturnMap: "+e.getMessage());
            }
            Enumeration<Object> keys = p.keys();

            while (keys.hasMoreElements()) {
                String key = keys.nextElement().toString();
                String value = p.getProperty(key);

                // Each property value must be a fully qualified class name with a public
                // no-argument constructor; an empty value is skipped, and a class that fails to
                // load or instantiate is logged and left out of both maps.
                if (value != null && !value.equals("")) {
                    try {
                        Class clazz = Class.forName(value);
                        Object plugin = clazz.newInstance();
                        mJsConfig.put(key, plugin);
                        mApiClass.put(key,clazz);

                        WVPluginManager.registerPlugin(key,clazz);
                    } catch (Exception e) {
                        Log.e(TAG, "readJSBridgeAssetReturnMap: "+e.getMessage());
                    }
                }
            }
        } else {
            for (String key:mApiClass.keySet()){
                WVPluginManager.registerPlugin(key,mApiClass.get(key));
            }
        }

        return mJsConfig;
    }

    private boolean mAsyncInitJSApiEnabled = true;

    public void setAsyncInitJSApiEnabled(boolean enable){
        this.mAsyncInitJSApiEnabled = enable;
    }

    public boolean isAsyncInitJSApiEnabled(){
        return mAsyncInitJSApiEnabled;
    }
}
