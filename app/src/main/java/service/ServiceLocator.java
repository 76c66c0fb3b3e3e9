/*
 * Finds app services from three sources: classes named in an asset properties file and built by
 * ServiceGroup, objects registered at run time in the locator's own map, and bundle services held
 * by ApplicationBundleContext. init loads the file and initialises those services once. Static get
 * checks ServiceGroup, then the runtime map, then tries a class named like the key with a Null
 * prefix. getService checks the runtime map and the bundle context before falling back to get.
 */
package service;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.IBundleBase;

import app.service3.ServiceGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务管理类
 */

public final class ServiceLocator {

    public static final ServiceGroup serviceGroup = new ServiceGroup();
    /**
     * Set only by init, under the class lock.
     */
    public static volatile boolean initialized = false;
    //初始化的时候，加载失败，存储异常信息
    public static final StringBuilder initLog = new StringBuilder();

    public static void init(Context context, ServiceConfig config) {
        // Locking on the class makes concurrent init calls load once; later calls return without
        // work.
        synchronized (ServiceLocator.class) {
            if (!initialized) {
                loadServiceConfig(context, config);
                serviceGroup.initServices(context, config);
                // Set last, so if loading throws an unchecked exception the flag stays false and a
                // later init runs the load again.
                initialized = true;
            }
        }
    }

    // used when no service could be read from the assets
    public static final HashMap defaultServices = new HashMap();

    /**
     * 默认的服务配置，如果读取配置文件，读取失败，忽略
     */
    public static void loadServiceConfig(Context context, ServiceConfig config) {
        ServiceGroup serviceGroup = ServiceLocator.serviceGroup;
        StringBuilder initLog = ServiceLocator.initLog;
        // 读取服务列表
        final Map defaultMap = new HashMap();
        Properties properties = new Properties();
        InputStream en = null;
        try {
            // The file maps interface class names to implementation class names: the keys are
            // checked with Class.forName here, and ServiceGroup instantiates the values.
            en = context.getAssets().open("service/services.properties");
            properties.load(en);
            // An empty file is only noted in the log; the defaults below then fill in.
            if (properties.size() == 0) {
                initLog.append("service is empty");
            }
            Set<Object> services = properties.keySet();
            for (Object o : services) {
                String value = properties.getProperty((String) o);
                try {
                    // Entries whose key class cannot be loaded are left out and noted in initLog.
                    Class.forName((String) o);
                    serviceGroup.getServiceClassNames().put((String) o, value);
                } catch (ClassNotFoundException e) {
                    Log.e("ServiceManager", "", e);
                    initLog.append("service load fail:" + e.getMessage());
                }
            }

        } catch (IOException e) {
            Log.e("ServiceManager", "", e);
            initLog.append("service io fail:" + e.getMessage());
        } finally {
            if (en != null) {
                try {
                    en.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Defaults apply only when no entry survived, whether the file was missing, empty or all
        // its keys failed to load.
        if (serviceGroup.getServiceClassNames().size() == 0) {
            serviceGroup.getServiceClassNames().putAll(defaultServices);
        }
    }


    // 这么些有隐患，如果没有这个service，可以调用 Null 的
    public static <T> T get(Class<? extends T> key) {

        // Configured services are stored under the class name, so this finds them only after init
        // has run.
        T result = (T) serviceGroup.get(key);
        if (result == null) {
            // Objects registered at run time through getInstance().register(...)
            result = (T) getInstance().registered.get(key);
            if (result != null) {
                return result;
            }
        }

        if (result == null) {
            String keyName = key.getCanonicalName();
            String simpName = key.getSimpleName();
            // For example, key app.a.Foo gives app.a.NullFoo; replace changes every occurrence of
            // the simple name, so a package segment containing it is changed too.
            String nullKey = keyName.replace(simpName, "Null" + simpName);
            try {
                result = (T) Class.forName(nullKey).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // A missing Null class leaves result null; the log records the init flag and
                // initLog to help show why.
                Log.e("ServiceManager", "service manager init :" + initialized + " exception message" + initLog.toString());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // lazyInit runs on each call that reaches here, for configured and Null services alike,
        // but not for runtime-registered objects returned above.
        if (result instanceof Service) {
            ((Service) result).lazyInit();
        }
        return result;

    }

    // Objects registered at run time, keyed by the interface they are looked up with.
    public final Map<Class<?>, Object> registered = new ConcurrentHashMap<Class<?>, Object>();

    /** Holder of the one locator; callers reach it as Holder.instance or Holder.INSTANCE. */
    public static final class Holder {
        public static final ServiceLocator instance = new ServiceLocator();
        public static final ServiceLocator INSTANCE = instance;
    }

    public static ServiceLocator getInstance() {
        return Holder.instance;
    }

    public static ServiceLocator instance() {
        return Holder.instance;
    }

    /**
     * Registers impl under key; a later register with the same key replaces it. A bundle service
     * is also added to ApplicationBundleContext, where the older code reads the same services.
     */
    public <T> void register(Class<T> key, T impl) {
        if (key == null) {
            return;
        }
        // Null means removal from both maps, since ConcurrentHashMap does not accept null values.
        if (impl == null) {
            unregister(key);
        } else {
            registered.put(key, impl);
            if (impl instanceof IBundleBase) {
                ApplicationBundleContext.getInstance().addService(key, (IBundleBase) impl);
            }
        }
    }

    public void unregister(Class<?> key) {
        if (key != null) {
            registered.remove(key);
            ApplicationBundleContext.getInstance().removeService(key);
        }
    }

    /**
     * The object registered under key, else the bundle service that ApplicationBundleContext
     * holds under key, else the service that get(key) finds, else null.
     */
    public <T> T getService(Class<? extends T> key) {
        // ConcurrentHashMap throws on a null key, so a null key fails here.
        Object impl = registered.get(key);
        if (impl == null) {
            impl = ApplicationBundleContext.getInstance().getService(key);
        }
        if (impl != null) {
            return (T) impl;
        }
        return (T) get(key);
    }

}
