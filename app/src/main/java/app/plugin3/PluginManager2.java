/*
 * Central dispatcher for plugin calls. callPluginMethod finds a plugin for an action name in three
 * places in turn: the global cache, then the per-page cache for a non-Application context, and
 * finally the registry's factory, which supplies a new plugin that is created and cached according
 * to its scope. It then picks one @Action method on the plugin and queues it through invokeAsync,
 * which runs a PluginInvokeTask that fills the arguments with resolveParam. onPageDestroy tears
 * down the plugins cached for a page, and registerPlugin forwards factories to the lazily created
 * registry singleton.
 */
package app.plugin3;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.split.core.internal.ContextHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alibaba.mibezo.plugin.IPlugin;
import com.alibaba.mibezo.plugin.IPluginCenter;
import com.alibaba.mibezo.plugin.IPluginFactory;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.anno.PluginContextParam;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;

import app.threadpool.TaskExecutor2;
import plugin.request.PluginRequest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager2 implements IPluginCenter {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile PluginManager2 instance = null;

    /**
     * Maps action name to plugin, only for plugins whose scope is global; nothing in this class
     * removes them.
     */
    public final ConcurrentHashMap globalPlugins;

    /**
     * Maps a Context to its own map of action name to plugin, for bridge-scoped plugins;
     * onPageDestroy removes and destroys a context's entry, and Application contexts are never
     * used as keys.
     */
    public final ConcurrentHashMap contextPlugins;

    /**
     * Resolves the value for one parameter of an action method from its first annotation.
     */
    public static Object resolveParam(PluginManager2 center, Class paramType, Annotation[] annotations, PluginRequest request) {
        center.getClass();
        // Only the first annotation of a parameter decides its value, and a parameter with no
        // annotation gets null.
        Annotation annotation = annotations != null && annotations.length > 0 ? annotations[0] : null;
        Object result = null;
        if (annotation != null && annotation.annotationType() != null) {
            if (annotation instanceof ContextParam) {
                result = request.context;
            } else if (annotation instanceof CallbackParam) {
                result = request.callback;
            } else if (annotation instanceof PluginContextParam) {
                result = request;
            } else if (annotation instanceof Param) {
                Param param = (Param) annotation;
                String key = param.value();
                JSONObject params = request.params;
                // fastjson converts the stored value to the parameter type; a missing key, or no
                // params at all (as after a JSON parse failure in callPluginMethod), yields null.
                result = params != null ? params.getObject(key, paramType) : null;
                if (result == null) {
                    // Defaults exist only for String and the primitives boolean, int, float,
                    // double and long, and other types stay null; for example, an optional int
                    // parameter keyed "count" with params {} gets intDefault.
                    if (!param.required()) {
                        if (!paramType.isPrimitive()) {
                            if (paramType == String.class) {
                                result = TypeUtils.castToJavaBean(param.stringDefault(), paramType);
                            }
                        } else if (paramType == boolean.class) {
                            result = TypeUtils.castToJavaBean(param.booleanDefault(), paramType);
                        } else if (paramType == int.class) {
                            result = TypeUtils.castToJavaBean(param.intDefault(), paramType);
                        } else if (paramType == float.class) {
                            result = TypeUtils.castToJavaBean(param.floatDefault(), paramType);
                        } else if (paramType == double.class) {
                            result = TypeUtils.castToJavaBean(param.doubleDefault(), paramType);
                        } else if (paramType == long.class) {
                            result = TypeUtils.castToJavaBean(param.longDefault(), paramType);
                        }
                    } else {
                        // A required parameter with no value fails the whole call. With action
                        // "share", pluginName "open" and key "url", the message reads
                        // share:open:url param is missing!, and PluginInvokeTask catches it and
                        // reports a params parse error.
                        throw new RuntimeException(new StringBuilder()
                                .append(request.action)
                                .append((Object)":")
                                .append(request.pluginName)
                                .append((Object)":")
                                .append(key)
                                .append((Object)" param is missing!")
                                .toString());
                    }
                }
            }
        }
        return result;
    }

    public PluginManager2() {
        this.globalPlugins = new ConcurrentHashMap();
        this.contextPlugins = new ConcurrentHashMap();
    }

    public static PluginManager2 getInstance() {
        // The unsynchronized check keeps later calls lock-free, and the second check inside the
        // lock stops two threads that both saw null from creating two managers.
        if (PluginManager2.instance == null) {
            synchronized (PluginManager2.class) {
                if (PluginManager2.instance == null) {
                    PluginManager2.instance = new PluginManager2();
                }
            }
        }
        return PluginManager2.instance;
    }

    /**
     * Always queued; returns before the method runs. runOnUiThread picks the main executor,
     * otherwise the pool. Invocation-scoped plugins, and those with no scope, are destroyed once
     * the method has run.
     */
    public final void invokeAsync(Method method, Action action, final IPlugin plugin, PluginRequest callContext) {
        // The task captures the method, the request and the plugin, and may run on another thread
        // after this method returns.
        final PluginInvokeTask invokeTask = new PluginInvokeTask(this, method, callContext, plugin);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    invokeTask.run();
                } finally {
                    if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_INVOCATION ||
                            plugin.getPluginScope() == null) {
                        plugin.onDestroy();
                    }
                }
            }
        };
        // The @Action annotation on the plugin method decides the thread, not the caller.
        if (!action.runOnUiThread()) {
            TaskExecutor2.getInstance().threadPool.execute(task);
        } else {
            TaskExecutor2.getInstance().mainExecutor.execute(task);
        }
    }

    @Override
    public final void callPluginMethod(Context context, String action, String params, String jsonParams, IPluginCallback callback) {
        // action selects the plugin and params names the method; if either is empty, the call is
        // ignored and the callback is never invoked.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(params)) {
            if (context == null) {
                context = ContextHolder.getContext();
            }
            ConcurrentHashMap globalPlugins = this.globalPlugins;
            IPlugin plugin = null;
            if (globalPlugins.get(action) != null) {
                plugin = (IPlugin)globalPlugins.get(action);
            } else {
                ConcurrentHashMap contextPlugins = this.contextPlugins;
                // Application contexts are skipped because bridge plugins are never cached under
                // them.
                if (context != null && !(context instanceof Application)) {
                    Map plugins = (Map)contextPlugins.get(context);
                    if (plugins != null) {
                        plugin = (IPlugin)plugins.get(action);
                    }
                }
                if (plugin == null) {
                    // Same lazy double-checked creation of the registry singleton as in
                    // registerPlugin.
                    if (PluginRegistry.instance == null) {
                        synchronized (PluginRegistry.class) {
                           if (PluginRegistry.instance == null) {
                                PluginRegistry.instance = new PluginRegistry();
                            }
                        }
                    }
                    plugin = PluginRegistry.instance.getPlugin(action);
                    if (plugin != null) {
                        // onCreate runs only for a plugin fresh from its factory, never for one
                        // taken from a cache.
                        plugin.onCreate();
                        // Global plugins are cached by action for every later call, bridge plugins
                        // (below) only for this page's context, and other scopes are used for this
                        // call only.
                        if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_GLOBAL) {
                            globalPlugins.put(action, plugin);
                        }
                        if (!(context instanceof Application)) {
                            if (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_BRIDGE) {
                                ConcurrentHashMap contextPlugins2 = this.contextPlugins;
                                Map pluginsInner = (Map)contextPlugins2.get(context);
                                if (pluginsInner == null) {
                                    pluginsInner = new ConcurrentHashMap();
                                    contextPlugins2.put(context, pluginsInner);
                                }
                                pluginsInner.put(action, plugin);
                            }
                        }
                    }
                }
            }
            if (plugin != null) {
                // getMethods lists public methods, inherited ones included, in no fixed order.
                Method[] methods = plugin.getClass().getMethods();
                if (methods.length != 0) {
                    Method[] candidates = methods;
                    int i = 0;
                    int cnt = candidates.length;
                    while (i < cnt) {
                        Method method = candidates[i];
                        Action anno = method.getAnnotation(Action.class);
                        // An @Action with an empty action name matches by the Java method name
                        // instead.
                        String anno_action = anno == null || TextUtils.isEmpty(anno.action()) ? method.getName() : anno.action();
                        // Methods without @Action are skipped. The first method in getMethods
                        // order that either matches params or has handleAllMethod set receives the
                        // call, and the loop stops there.
                        if (anno == null || !anno_action.equals(params)) {
                            if (anno != null && anno.handleAllMethod()) {
                                PluginRequest context2 = new PluginRequest();
                                context2.context = context;
                                try {
                                    // If jsonParams fails to parse, params stays null, and any
                                    // required @Param then fails in resolveParam.
                                    context2.params = JSON.parseObject(jsonParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                context2.callback = callback;
                                // pluginName holds the method's action name and action holds the
                                // plugin key, the order resolveParam uses in its error message.
                                context2.pluginName = params;
                                context2.action = action;
                                this.invokeAsync(method, anno, plugin, context2);
                                break;
                            } else {
                                ++i;
                            }
                        } else {
                            PluginRequest context3 = new PluginRequest();
                            context3.context = context;
                            try {
                                context3.params = JSON.parseObject(jsonParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            context3.callback = callback;
                            context3.pluginName = params;
                            context3.action = action;
                            this.invokeAsync(method, anno, plugin, context3);
                            break;
                        }
                    }
                    // Invocation-scoped plugins, and those with no scope, are never cached.
                    // When no method matched, nothing is queued, so onDestroy is called here.
                    if (i == cnt && (plugin.getPluginScope() == PluginScope.PLUGIN_SCOPE_INVOCATION ||
                            plugin.getPluginScope() == null)) {
                        plugin.onDestroy();
                    }
                }
            }
        }
    }

    @Override
    public final void onPageDestroy(Context context) {
        ConcurrentHashMap contextPlugins = this.contextPlugins;
        // Nothing is cached under null or Application contexts, so there is nothing to release.
        if (context == null || context instanceof Application) {
            return;
        }
        Map plugins = (Map)contextPlugins.get(context);
        if (plugins != null) {
            // The entry is removed before the plugins are destroyed, so a later call for this
            // context no longer finds them and gets fresh ones from the registry.
            contextPlugins.remove(context);
            for (IPlugin plugin : (Collection<IPlugin>) plugins.values()) {
                plugin.onDestroy();
            }
            plugins.clear();
        }
    }

    @Override
    public final void registerPlugin(String actionName, IPluginFactory factory) {
        if (PluginRegistry.instance == null) {
            synchronized (PluginRegistry.class) {
                if (PluginRegistry.instance == null) {
                    PluginRegistry.instance = new PluginRegistry();
                }
            }
        }
        // Goes to the same registry singleton that callPluginMethod reads, and the registry
        // ignores an empty name or a null factory.
        PluginRegistry.instance.registerPlugin(actionName, factory);
    }

}
