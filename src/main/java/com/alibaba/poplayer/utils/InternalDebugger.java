/*
 * Uses reflection to hook into PopLayer and the WindVane JS bridge for debugging.
 * monitorFaceAdapterAndWebClient wraps PopLayer's face adapter so that every web view it builds
 * gets its client hooked. monitorWVPlugin swaps the bridge handler's callback for a proxy that
 * logs calls to the chosen plugins around their execution. getCurrentStatus walks the object graph
 * from the PopLayer instance: it follows fields marked TargetField, descends into field types
 * marked TargetClass, and records all other values by name. The static plugin-name set is state
 * shared between monitorWVPlugin, which rewrites it, and the handler proxy, which reads it on each
 * message.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.norm.IFaceAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内部使用的Debugger，基于反射实现，不可靠，谨慎使用
 */
class InternalDebugger {

    private InternalDebugger() {

    }

    //代理PopLayerFaceAdapter接口, 以拦截启动Webview的操作
    static void monitorFaceAdapterAndWebClient() throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        // When no PopLayer reference exists there is nothing to wrap, so the method returns
        // without installing a proxy.
        PopLayer popLayer = PopLayer.getReference();
        if (popLayer == null) {
            return;
        }
        // This takes the first field declared directly on PopLayer whose type is exactly
        // IFaceAdapter. A field typed as a subtype would not match, and if no field matches,
        // NoSuchFieldException is thrown.
        Field fFaceAdapter = findFieldInClass(IFaceAdapter.class, PopLayer.class);
        fFaceAdapter.setAccessible(true);
        IFaceAdapter mFaceAdapter = (IFaceAdapter) fFaceAdapter.get(popLayer);
        // The instanceof check makes repeated calls harmless: without it, a proxy would wrap a
        // proxy and each web view would be hooked twice.
        if (!(mFaceAdapter instanceof ProxyPopLayerFaceAdapter)) {
            fFaceAdapter.set(popLayer, new ProxyPopLayerFaceAdapter(mFaceAdapter));
        }
    }

    //代理WVJsBridge，以拦截H5发送到客户端的指定插件请求
    static void monitorWVPlugin(String... wvPlugins) throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        // Clearing first means each call replaces the monitored names rather than adding to them.
        // A "*" entry matches every plugin in the handler proxy.
        sMonitorWVPlugins.clear();
        for(String wvPlugin : wvPlugins) {
            sMonitorWVPlugins.add(wvPlugin);
        }
        // The bridge itself is the Handler.Callback the proxy delegates to, so it is captured
        // before the handler's callback is replaced.
        final Handler.Callback core = WVJsBridge.getInstance();

        Field fHandler = findFieldInClass(Handler.class, WVJsBridge.class);
        fHandler.setAccessible(true);
        Handler mHandler = (Handler) fHandler.get(WVJsBridge.getInstance());

        // Handler.dispatchMessage consults mCallback before the handler's own handleMessage, so
        // setting this private field routes each bridge message through the proxy first.
        Field fCallback = Handler.class.getDeclaredField("mCallback");
        fCallback.setAccessible(true);
        // If a proxy is already installed it is kept, but the new plugin names still take effect
        // because the proxy reads the static set.
        if (!(fCallback.get(mHandler) instanceof ProxyWVHandlerCB)) {
            fCallback.set(mHandler, new ProxyWVHandlerCB(core));
        }
    }

    static Map<String, Monitor.Info> getCurrentStatus() throws IllegalArgumentException, IllegalAccessException {
        Map<String, Monitor.Info> infos = new HashMap<>();
        PopLayer popLayer = PopLayer.getReference();
        if (popLayer != null) {
            // The visited list stops the recursion from looping on cycles in the object graph.
            // Nodes are compared with equals.
            List<Object> vistedNodes = new ArrayList<>();
            getMonitorInfos(popLayer, infos, vistedNodes);
        }
        return infos;
    }

    private static void getMonitorInfos(Object node, Map<String, Monitor.Info> infos, List<Object> visitedNodes) throws IllegalArgumentException, IllegalAccessException {
        if (node == null || visitedNodes.contains(node)) {
            return;
        } else {
            visitedNodes.add(node);
        }

        Field[] fields = getAllFields(node.getClass());
        for (Field field : fields) {
            Monitor.TargetField targetField = field.getAnnotation(Monitor.TargetField.class);
            if (targetField != null) {
                field.setAccessible(true);
                // name() defaults to "", so every unnamed TargetField shares the key "". A later
                // field with the same key overwrites the earlier entry in the map.
                String fieldName = targetField.name();
                Object fieldValue;
                // A static field is read with a null receiver; the instance argument would be
                // ignored anyway.
                if (Modifier.isStatic(field.getModifiers())) {
                    fieldValue = field.get(null);
                } else {
                    fieldValue = field.get(node);
                }
                Class<?> clazzField = field.getType();
                // The choice depends on the field's declared type, not the runtime class of its
                // value. A field declared as an unannotated interface is recorded as a value even
                // if the object it holds is annotated.
                Monitor.TargetClass targetClass = clazzField.getAnnotation(Monitor.TargetClass.class);
                if (targetClass == null) {
                    //未标注TargetClass的类型，直接记录值
                    Monitor.Info info = new Monitor.Info(node, fieldName, fieldValue);
                    infos.put(fieldName, info);
                } else {
                    //标注了TargetClass的类型，递归查找
                    getMonitorInfos(fieldValue, infos, visitedNodes);
                }
            }
        }
    }

    /**
     * This collects declared fields of every class up the superclass chain, ending with Object, so
     * inherited private fields are included. Same-named fields from different levels all appear.
     */
    private static Field[] getAllFields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        do {
            Field[] fields = clazz.getDeclaredFields();
            if (fields.length != 0) {
                result.addAll(Arrays.asList(fields));
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null);
        return result.toArray(new Field[0]);
    }

    /**
     * Only fields declared on clazz itself are searched, and the type must match exactly.
     */
    private static Field findFieldInClass(Class<?> fieldClazz, Class<?> clazz)
            throws NoSuchFieldException {
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.getType() == fieldClazz) {
                return field;
            }
        }
        throw new NoSuchFieldException(String.format("Can't find %s in class %s", fieldClazz.getName(), clazz.getName()));
    }

    /**
     * 图的深度优先，不含循环的递归搜索
     */
    static Object findMemberInClassMap(Class<?> fieldClass, Object startInstance, Set<Class<?>> visitedClasses) throws IllegalAccessException, IllegalArgumentException {
        if (startInstance == null) return null;
        // Only fields declared on the instance's own class are scanned. The cycle check keys on
        // field types, so each type is explored at most once per search and a later field of an
        // already seen type is skipped.
        Field[] fields = startInstance.getClass().getDeclaredFields();
        for (Field field : fields) {
            //检查循环
            Class<?> node = field.getType();
            if (visitedClasses.contains(node)) continue;
            else visitedClasses.add(node);

            //设置field为可访问
            field.setAccessible(true);
            Object found = field.get(startInstance);
            // When the field's type is the target, its value is the answer. Otherwise the value
            // becomes the start of a deeper search.
            if (node != fieldClass) {
                found = findMemberInClassMap(fieldClass, found, visitedClasses);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static final class ProxyPopLayerFaceAdapter implements IFaceAdapter {

        private final IFaceAdapter mCore;

        public ProxyPopLayerFaceAdapter(IFaceAdapter core) {
            mCore = core;
        }

        @Override
        public void registerNavPreprocessor(Context context, PopLayer popLayer) {
            mCore.registerNavPreprocessor(context, popLayer);
        }

        @Override
        public void navToUrl(Context context, String url) {
            mCore.navToUrl(context, url);
        }

        @Override
        public IWVWebView buildWebView(Activity activity, IConfigItem config) {
            // If hooking fails, the error is printed and the unhooked web view is still returned.
            IWVWebView webView = mCore.buildWebView(activity, config);
            try {
                WebViewCompat.hookWebViewClient(webView, activity);
            } catch (Exception pE) {
                pE.printStackTrace();
            }
            return webView;
        }

        @Override
        public void registerTrackViewTypes(Context context, PopLayer popLayer) {

        }

        @Override
        public long getCurrentTimeStamp(Context context) {
            return mCore.getCurrentTimeStamp(context);
        }
    }

    private static final class ProxyWVHandlerCB implements Handler.Callback {

        private final Handler.Callback mCore;

        private ProxyWVHandlerCB(Handler.Callback core) {
            mCore = core;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Messages other than what == 0 are passed straight to the bridge.
            final int CALL_MSG = 0;
            if (msg.what != CALL_MSG) {
                return mCore.handleMessage(msg);
            }
            WVCallMethodContext callmethod = (WVCallMethodContext) msg.obj;
            // Returning false lets Handler fall back to its own handleMessage for a message
            // without a call context.
            if (callmethod == null) {
                return false;
            }
            if(sMonitorWVPlugins.contains(callmethod.objectName) || sMonitorWVPlugins.contains("*")) {
                return agentWVPluginMethod(callmethod);
            } else {
                return mCore.handleMessage(msg);
            }
        }

        private boolean agentWVPluginMethod(final WVCallMethodContext callmethod) {
            // The call is logged before it runs. The callback below logs the result again on
            // success or error and then forwards it to the normal callback behaviour.
            PopLayerLog.Logi(ConsoleLogger.encodeZenlarexInfo(callmethod, null));
            WVCallBackContext callback = new WVCallBackContext(callmethod.webview, callmethod.token, callmethod.objectName, callmethod.methodName) {
                @Override
                public void success(String retString) {
                    PopLayerLog.Logi(ConsoleLogger.encodeZenlarexInfo(callmethod, retString));
                    super.success(retString);
                }

                @Override
                public void error(String retString) {
                    PopLayerLog.Loge(ConsoleLogger.encodeZenlarexInfo(callmethod, retString));
                    super.error(retString);
                }
            };
            //invoke method
            Object object = callmethod.classinstance;
            // Empty params are replaced by "{}". If the plugin does not handle the method, the
            // call is handed back to the bridge through startCall with code 2.
            if (!((WVApiPlugin)object).execute(callmethod.methodName, TextUtils.isEmpty(callmethod.params)?"{}": callmethod.params , callback)) {
                WVJsBridge.startCall(2, callmethod);
            }
            // Returning true marks the message as handled, so the bridge's own handling does not
            // run it a second time.
            return true;
        }
    }

    /**
     * Holds the plugin names that monitorWVPlugin writes and that each handled message reads; "*"
     * matches any plugin.
     */
    private static final Set<String> sMonitorWVPlugins = new HashSet<>();

}
