/*
 * Runs the bridge's native script calls only while WeAppConfig's script switch is open, and maps
 * binding type strings to a component's maps. getInstance lazily builds one shared instance; the
 * engine from the first call goes into its bridge, and engines passed to later calls are ignored.
 * runScripts sets the bridge's current component, then runs the named script. destroy clears the
 * bridge and the shared instance, so the next getInstance builds a new one.
 */
package com.taobao.jsengine;

import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;

import java.util.Map;

/**
 * Javascript 引擎控制类
 *
 */
public class WeAppJsManager {

    /**
     * js引擎桥接
     */
    private JsBridge mJsBridge;

    /**
     * 引擎
     */
    private WeAppEngine mEngine;

    /**
     * WeAppJavaScript 控制对象
     */
    private static WeAppJsManager sJsManager;

    /**
     * 获取WeAppJavaScript 控制对象
     *
     * @param engine 当前引擎
     *
     * @return WeAppJsManager
     */
    public static WeAppJsManager getInstance(WeAppEngine engine) {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing threads from each creating an instance.
        if (sJsManager == null) {
            synchronized (WeAppJsManager.class) {
                if (sJsManager == null) {
                    sJsManager = new WeAppJsManager(engine);
                }
            }
        }
        return sJsManager;
    }

    /**
     * The constructor is public, so instances can also be made apart from the shared one.
     */
    public WeAppJsManager(WeAppEngine engine) {

        // 初始化JsBridge
        if (mJsBridge == null) {
            mJsBridge = new JsBridge(engine);
        }

    }

    /**
     * 获取属性类型MAP
     *
     * @param type
     * @param component
     * @return
     */
    public static Map getValueType(String type, WeAppComponent component) {
        // The type is compared against the enum strings, so a null type simply falls through to
        // null. The component's own map is returned, not a copy, so callers' puts change the
        // component.
        if (ValueType.DATA_BINDING.getValueType().equals(type)){
            return component.configurableViewDO.dataBinding;
        }else if (ValueType.STYLE_BINDING.getValueType().equals(type)){
            // Any styleBinding lookup, whether for reading or writing, marks the component as
            // style-changed.
            component.styleChanged =true;
            return component.configurableViewDO.styleBinding;
        }
        return null;
    }




    /**
     * 注册JsEngine
     */
    public void registerJsEngine() {

        // 判断js开关是否开启
        if (WeAppConfig.isScriptSwitchOpen()) {
            // 注册JsEngine
            mJsBridge.registerJsEngine();
        }
    }

    /**
     * 解绑JsEngine
     */
    public void unRegisterJsEngine() {

        // 判断js开关是否开启
        if (WeAppConfig.isScriptSwitchOpen()) {
            // 解绑JsEngine
            mJsBridge.unRegisterJsEngine();
        }
    }

    /**
     * 运行Scripts
     *
     * @param script
     */
    public void runScripts(WeAppComponent component, String script) {

        // 判断js开关是否开启
        if (WeAppConfig.isScriptSwitchOpen()) {
            // The component is set first so the bridge methods act on it while the script runs; it
            // stays set after the script ends.
            mJsBridge.setComponent(component);
            mJsBridge.runComponentScript(script);
        }
    }

    /**
     * 销毁
     */
    public void destroy() {

        // 释放引擎
        mEngine = null;

        // 销毁mJsBridge，销毁该实例对象，释放内存
        if (mJsBridge != null) {
            // The bridge is destroyed first so it drops its own engine and component references
            // before the field is cleared.
            mJsBridge.destroy();
            mJsBridge = null;
        }

        // 释放js控制对象
        sJsManager = null;
    }
}
