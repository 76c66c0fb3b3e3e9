/*
 * Resolves a plugin by name, finds the method to run by its @Action annotation, builds that
 * method's arguments from a PluginContext and invokes it reflectively on the UI executor or the
 * thread pool. Instances come from PluginRegister and are cached by scope. Global ones stay in
 * globalPluginMap for the life of the process, and bridge ones stay per page Context in
 * pagePlugins until onPageDestroy. Invocation-scoped ones, and ones with no scope, are destroyed
 * after the call. A plugin must be registered with registerPlugin before callPluginMethod can
 * resolve it.
 */
package com.alibaba.tboot.plugin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.tboot.kernel.common.GlobalConstants;
import com.alibaba.tboot.kernel.common.MibeZoExecutorService;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.anno.PluginContextParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginContext;
import com.alibaba.tboot.plugin.util.ParamUtil;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件中心
 * <pre>
 *     插件在PluginCenter中的存在形式是单例或者多例，所以在使用注册插件时，需要结合PluginScope使用。PluginRegister仅仅是存储了注册插件的类信息，只有在PluginCenter需要调用插件的非注册函数时
 *     才会调用PluginRegister.getPlugin获取插件，并进行插件的初始化操作。
 *
 *     插件的创建和销毁原则：
 *     1）PLUGIN_SCOPE_BRIDGE。当出现调用时创建，当Page页面（非全局）销毁时销毁。
 *     2）PLUGIN_SCOPE_INVOCATION。出现调用时创建，调用完毕后销毁。
 *     3）PLUGIN_SCOPE_GLOBAL。出现调用时，如果内存中已存在，则直接获取，如果不存在，则创建并存入内存中，直到进程结束。
 *
 * </pre>
 */
public class PluginCenter implements IPluginCenter {

    private static volatile PluginCenter sInstance;

    /**
     * 全局Plugin管理
     */
    private Map<String, IPlugin> globalPluginMap = new ConcurrentHashMap<>();

    /**
     * Fragment/Activity级别的Page
     */
    private Map<Context, Map<String, IPlugin>> pagePlugins = new ConcurrentHashMap<>();

    private PluginCenter() {

    }

    public static PluginCenter getInstance() {
        if (sInstance == null) {
            synchronized (PluginCenter.class) {
                if (sInstance == null) {
                    sInstance = new PluginCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 插件异步调用
     *
     * @param context
     * @param name
     * @param method
     * @param params
     * @param callback
     */
    @Override
    public void callPluginMethod(Context context, String name, String method, String params, IPluginCallback callback) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(method)) {
            return;
        }
        // A null context falls back to the application context, so getPlugin then skips the page
        // cache and does not store a bridge-scoped plugin for this call.
        if (context == null) {
            context = GlobalConstants.getApplicationContext();
        }
        IPlugin plugin = getPlugin(context, name);
        if (plugin == null) {
            return;
        }
        Method[] methodArr = plugin.getClass().getMethods();
        if (methodArr.length == 0) {
            return;
        }

        // Set once callMethod is handed the plugin, because callMethod's runnable already destroys
        // invocation-scoped plugins and destroying here as well would call onDestroy twice.
        boolean invoked = false;
        // getMethods lists public methods including inherited ones; the loop stops at the first
        // method that either names the requested action or sets handleAllMethod, so which one wins
        // depends on the order getMethods returns them.
        for (Method pluginMethod : methodArr) {
            Action actionWrapper = pluginMethod.getAnnotation(Action.class);
            // An empty action value falls back to the Java method name: with @Action(action = "")
            // on a method share(), a request for "share" matches it. Methods without @Action never
            // match.
            String actionName = (actionWrapper != null && !TextUtils.isEmpty(actionWrapper.action())) ? actionWrapper.action() : pluginMethod.getName();
            // 方法注解配置
            if (actionWrapper != null && method.equals(actionName)) {
                PluginContext eventContext = new PluginContext();
                eventContext.context = context;
                try {
                    // If params is not valid JSON the exception is swallowed, paramObj stays unset
                    // and the method is still called.
                    eventContext.paramObj = JSON.parseObject(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventContext.callback = callback;
                eventContext.method = method;
                eventContext.name = name;
                callMethod(pluginMethod, actionWrapper, plugin, eventContext);
                invoked = true;
                break;
                // 处理所有方法的注解配置
            } else if (actionWrapper != null && actionWrapper.handleAllMethod()) {
                PluginContext eventContext = new PluginContext();
                eventContext.context = context;
                try {
                    eventContext.paramObj = JSON.parseObject(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventContext.callback = callback;
                eventContext.method = method;
                eventContext.name = name;
                callMethod(pluginMethod, actionWrapper, plugin, eventContext);
                invoked = true;
                break;
            }
        }
        // When nothing matched, an invocation-scoped plugin created for this call is destroyed
        // here; no callback is invoked, so the caller is not told the method was missing.
        if (!invoked && shouldDestroyAfterCall(plugin)) {
            plugin.onDestroy();
        }
    }

    private boolean shouldDestroyAfterCall(IPlugin plugin) {
        // A plugin reporting no scope is handled like PLUGIN_SCOPE_INVOCATION: it is never cached
        // and is destroyed after each call.
        return plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_INVOCATION || plugin.getPluginScope() == null;
    }

    /**
     * 注册插件
     *
     * @param name
     * @param pluginFactory
     */
    @Override
    public void registerPlugin(String name, IPluginFactory pluginFactory) {
        PluginRegister.getInstance().registerPlugin(name, pluginFactory);
    }

    /**
     * 生命周期方法回调
     *
     * @param context
     */
    @Override
    public void onPageDestroy(Context context) {
        if (context == null || context instanceof Application) {
            return;
        }
        Map<String, IPlugin> pluginMap = pagePlugins.get(context);
        if (pluginMap != null) {
            // The page entry is removed before onDestroy runs, so a concurrent getPlugin for the
            // same context builds a new map instead of returning a plugin being destroyed.
            pagePlugins.remove(context);
            Iterator<IPlugin> iterator = pluginMap.values().iterator();
            while (iterator.hasNext()) {
                IPlugin plugin = iterator.next();
                if (plugin != null) {
                    plugin.onDestroy();
                }
            }
            pluginMap.clear();
        }
    }

    /**
     * 从插件管理中取出对应的插件，如果没有则新建一个并注册
     *
     * @param context
     * @param name    插件注册的名字，在PluginRegister中注册的值
     * @return
     */
    public IPlugin getPlugin(Context context, String name) {
        IPlugin plugin = null;
        // Lookup order is the global cache, then the page cache for a non-Application context;
        // only a miss in both creates an instance through PluginRegister.
        if (globalPluginMap.get(name) != null) { // 全局Plugin
            return globalPluginMap.get(name);
        } else if (context != null && !(context instanceof Application)) { // 作用域为Page的插件
            Map<String, IPlugin> pluginMap = pagePlugins.get(context);
            if (pluginMap != null) {
                plugin = pluginMap.get(name);
                if (plugin != null) {
                    return plugin;
                }
            }
        }
        plugin = PluginRegister.getInstance().getPlugin(name);
        if (plugin != null) {
            // onCreate runs once per created instance, before it is cached or returned; scopes
            // other than GLOBAL and BRIDGE are returned uncached, so the next call creates
            // another.
            plugin.onCreate();
            if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_GLOBAL) {
                globalPluginMap.put(name, plugin);
            }
            // A bridge plugin requested with an Application context is returned but not cached, so
            // it is neither reused nor ever destroyed by onPageDestroy.
            if (!(context instanceof Application) && plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_BRIDGE) {
                Map<String, IPlugin> pluginMap = pagePlugins.get(context);
                if (pluginMap == null) {
                    pluginMap = new ConcurrentHashMap<>();
                    pagePlugins.put(context, pluginMap);
                }
                pluginMap.put(name, plugin);
            }
        }
        return plugin;
    }

    /**
     * Runnable方式反射调用函数
     *
     * @param actionMethod
     * @param action
     * @param plugin
     * @param eventContext
     */
    private void callMethod(Method actionMethod, Action action, IPlugin plugin, PluginContext eventContext) {
        if (actionMethod == null || action == null || plugin == null) {
            return;
        }
        // The wrapper's finally destroys an invocation-scoped plugin once invoke returns or
        // throws, even if the method has not yet answered its callback.
        final Runnable invokeRunnable = createInvokeRunnable(actionMethod, plugin, eventContext);
        final IPlugin target = plugin;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    invokeRunnable.run();
                } finally {
                    if (shouldDestroyAfterCall(target)) {
                        target.onDestroy();
                    }
                }
            }
        };
        // runOnUiThread on the matched @Action picks the UI executor, otherwise the thread pool is
        // used; either way callPluginMethod returns before the plugin method runs.
        if (action.runOnUiThread()) {
            MibeZoExecutorService.getInstance().getUIExecutor().execute(runnable);
        } else {
            MibeZoExecutorService.getInstance().getThreadPoolExecutor().execute(runnable);
        }
    }

    /**
     * 生成调用方法的Runnable
     *
     * @param method
     * @param handler
     * @param eventContext
     * @return
     */
    private Runnable createInvokeRunnable(final Method method, final IPlugin handler, final PluginContext eventContext) {
        return new Runnable() {
            @Override
            public void run() {
                int paramsCount = method.getParameterTypes().length;
                Object[] params = new Object[paramsCount];
                // Annotations are looked up by parameter index, and only the first annotation on
                // each parameter decides its value in buildMethodParam.
                SparseArrayCompat<Annotation[]> annotationMap = initParamAnnotation(method);
                for (int i = 0; i < paramsCount; i++) {
                    try {
                        params[i] = buildMethodParam(method.getParameterTypes()[i], annotationMap.get(i), eventContext);
                    } catch (Exception e) {
                        // One failed argument aborts the call: the callback is given a failure and
                        // the method is not invoked.
                        e.printStackTrace();
                        PluginCallBackUtil.callFailed(eventContext.callback, "params parse error");
                        return;
                    }
                }
                try {
                    method.setAccessible(true);
                    // A parameter that resolved to null stays null; for a primitive parameter type
                    // invoke then throws IllegalArgumentException, reported as "method invoke
                    // error".
                    method.invoke(handler, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    PluginCallBackUtil.callFailed(eventContext.callback, "method invoke error");
                    return;
                }
            }
        };
    }

    /**
     * 初始化方法对应的参数
     *
     * @param paramAnnotations
     * @param paramType
     * @param eventContext
     * @return
     */
    private Object buildMethodParam(Class paramType, Annotation[] paramAnnotations, PluginContext eventContext) {
        Annotation annotation = null;
        if (paramAnnotations != null && paramAnnotations.length > 0) {
            annotation = paramAnnotations[0];
        }
        if (annotation == null || annotation.annotationType() == null) {
            return null;
        }
        if (annotation instanceof ContextParam) {
            return eventContext.context;
        } else if (annotation instanceof CallbackParam) {
            return eventContext.callback;
        } else if (annotation instanceof PluginContextParam) {
            return eventContext;
        } else if (annotation instanceof Param) {
            // The declared type, the annotation and the context holding the parsed JSON are all
            // passed to ParamUtil.bind to produce the value.
            return ParamUtil.bind(paramType, (Param) annotation, eventContext);
        }
        // Any other annotation type resolves to null as well.
        return null;
    }

    /**
     * 解析方法上的参数注解
     *
     * @param method
     * @return
     */
    private SparseArrayCompat<Annotation[]> initParamAnnotation(Method method) {
        SparseArrayCompat<Annotation[]> annotationMap = new SparseArrayCompat<>();
        if (method == null) {
            return annotationMap;
        }
        Class<?>[] paramTypes = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        if (paramTypes == null || paramTypes.length == 0) {
            return annotationMap;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            // getParameterAnnotations returns one array per parameter, empty rather than null for
            // an unannotated one, so normally every index gets an entry.
            Annotation[] annotation = annotations[i];
            if (annotation != null) {
                annotationMap.put(i, annotation);
            }
        }
        return annotationMap;
    }
}
