/*
 * Keeps one process-wide instance that owns the map of devtools domains and the websocket factory.
 * The map comes from the supplied ModulesFactory, or from the default set of ten domains built by
 * ModulesBuilder. launch stores a weak context and passes the debugging URL to
 * PelriToRemoteService, which reads the domains back through getInstance. registerDomain behaves
 * differently depending on timing: before init it adds to the default builder's map, and after
 * launch it broadcasts the class to the running service.
 */
package com.taobao.android.dinamicx.devtools;

import android.content.Context;

import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.modules.Console;
import com.taobao.android.dinamicx.devtools.modules.Debugger;
import com.taobao.android.dinamicx.devtools.modules.Device;
import com.taobao.android.dinamicx.devtools.modules.EventChain;
import com.taobao.android.dinamicx.devtools.modules.Expr;
import com.taobao.android.dinamicx.devtools.modules.Hierarchy;
import com.taobao.android.dinamicx.devtools.modules.Page;
import com.taobao.android.dinamicx.devtools.modules.Template;
import com.taobao.android.dinamicx.devtools.modules.dom.DOM;
import com.taobao.android.dinamicx.devtools.modules.performance.Performance;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.IWebSocket;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;

/**
 * DevtoolsInitializer
 * <p>
 * <p>
 * 1、初始化 websocket 的创建能力
 * 2、初始化所有域
 */
public class DevtoolsInitializer {


    /**
     * Volatile so that the unlocked first null check in init sees a fully constructed instance
     * published by another thread.
     */
    private static volatile DevtoolsInitializer sInstance;

    private WebSocketFactory mWebSocketFactory;
    private final Map<String, DevtoolsDomain> mDevtoolsDomainMap;
    private WeakReference<Context> context;

    /**
     * 需要传入 websocket 的创建能力，请注意 {@link ModulesFactory}
     *
     * @param modulesFactory 域工厂
     * @param factory        提供创建 {@link IWebSocket}
     * @return 创建的实例
     */
    public static DevtoolsInitializer init(ModulesFactory modulesFactory, WebSocketFactory factory) {
        // Double-checked locking: only the first call creates the instance, and its arguments win.
        // Every later call returns that instance and ignores its factories.
        if (sInstance == null) {
            synchronized (DevtoolsInitializer.class) {
                if (sInstance == null) {
                    sInstance = new DevtoolsInitializer(modulesFactory, factory);
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the default domain set and a null WebSocketFactory, so getWebSocketFactory returns null
     * for an instance created this way.
     */
    public static DevtoolsInitializer init() {
        return init(null, null);
    }

    /**
     * @param url 注意 handshake 的情况
     */
    public static void launch(Context context, String url) {
        // If launch runs before any init, the instance is fixed with default domains and no
        // websocket factory, and a later init(factory, ws) has no effect.
        if (sInstance == null) {
            DevtoolsInitializer.init();
        }
        // Held weakly so that registerDomain can later reach a context without keeping it alive.
        // It is only set here, so registerDomain after init but before launch does nothing.
        sInstance.context = new WeakReference<>(context);
        PelriToRemoteService.launchBy(context, url);
    }


    public static DevtoolsInitializer getInstance() {
        return sInstance;
    }


    private DevtoolsInitializer(ModulesFactory modulesFactory, WebSocketFactory webSocketFactory) {
        this.mWebSocketFactory = webSocketFactory;
        if (modulesFactory != null) {
            mDevtoolsDomainMap = modulesFactory.get();
        } else {
            mDevtoolsDomainMap = defaultModulesFactory().get();
        }
    }

    public static <T> T findDomain(Class<T> clzz) {
        DevtoolsInitializer initializer = getInstance();
        if (initializer == null) {
            throw new RuntimeException("pelriTo devtools not initialized!");
        }
        // Matches the exact runtime class, so a subclass of clzz is not found. Returns the first
        // match in map iteration order, or null.
        for (DevtoolsDomain domain : initializer.getDevtoolsDomainArray().values()) {
            if (domain.getClass() == clzz) {
                return (T) domain;
            }
        }
        return null;
    }

    public synchronized Map<String, DevtoolsDomain> getDevtoolsDomainArray() {
        if (mDevtoolsDomainMap.isEmpty()) {
            return Collections.emptyMap();
        }
        // The unmodifiable map is a view, so domains later put by addDomain show up through maps
        // returned earlier.
        return Collections.unmodifiableMap(mDevtoolsDomainMap);
    }

    public WebSocketFactory getWebSocketFactory() {
        return this.mWebSocketFactory;
    }

    public static ModulesFactory defaultModulesFactory() {
        return new ModulesFactory() {
            @Override
            public Map<String, DevtoolsDomain> get() {
                return ModulesBuilder.buildDefault();
            }
        };
    }

    /**
     * Silently ignored when no instance exists yet.
     */
    public static synchronized void addDomain(String name, DevtoolsDomain domain) {
        if (sInstance != null) {
            sInstance.mDevtoolsDomainMap.put(name, domain);
        }
    }

    /**
     * Before init, an instance is created now and merged into the default map at build time. After
     * launch, it is sent as an event to PelriToRemoteService, which creates and adds it there.
     */
    public static void registerDomain(String name, Class<? extends DevtoolsDomain> clazz) {
        if (sInstance == null) {
            ModulesBuilder.registerDomain(name, clazz);
        } else if (sInstance.context != null) {
            Context context = sInstance.context.get();
            if (context != null) {
                PelriToRemoteService.registerDomain(context, name, clazz);
            }
        }
    }

    /**
     * 域工厂
     */
    public interface ModulesFactory {

        Map<String, DevtoolsDomain> get();
    }

    /**
     * websocket 创建能力
     */
    public interface WebSocketFactory {
        IWebSocket get();
    }


    static class ModulesBuilder {

        /**
         * Shared across calls, so domains from registerDomain accumulate in the same map that
         * buildDefault later fills and returns.
         */
        private static PluginBuilder<DevtoolsDomain> mDelegate = new PluginBuilder<>();

        public static Map<String, DevtoolsDomain> buildDefault() {
            // Keys are simple class names such as "Device". A domain registered earlier under one
            // of these names is overwritten here.
            return mDelegate.provide(Device.class.getSimpleName(), new Device())
                    .provide(Page.class.getSimpleName(), new Page())
                    .provide(Console.class.getSimpleName(), new Console())
                    .provide(Debugger.class.getSimpleName(), new Debugger())
                    .provide(DOM.class.getSimpleName(), new DOM())
                    .provide(Hierarchy.class.getSimpleName(), new Hierarchy())
                    .provide(Performance.class.getSimpleName(), new Performance())
                    .provide(EventChain.class.getSimpleName(), new EventChain())
                    .provide(Template.class.getSimpleName(), new Template())
                    .provide(Expr.class.getSimpleName(), new Expr())
                    .done();
        }

        static void registerDomain(String name, Class<? extends DevtoolsDomain> clazz) {
            try {
                // Requires a no-argument constructor, even a private one. Any reflective failure
                // is logged and the domain is skipped.
                Constructor<? extends DevtoolsDomain> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                DevtoolsDomain domain = constructor.newInstance();
                mDelegate = mDelegate.provide(name, domain);
            } catch (Exception e) {
                LogUtils.e("addDomain error, could not create domain instance");
            }
        }
    }
}
