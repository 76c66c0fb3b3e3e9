/*
 * Static entry point for a single default group of Service subtypes. init runs at most once under
 * a lock. It reads service names from the assets file service/services.properties into the group's
 * name map, falls back to sBackupServiceNames when no name was accepted, and then has the group
 * create and initialise the instances. get runs an optional registered hook, looks the instance
 * up, falls back to a reflectively built Null-prefixed class, and calls lazyInit on whatever it
 * returns. Load problems are appended to a shared buffer that is printed only when a Null fallback
 * cannot be found.
 */
package com.alibaba.wireless.core;

import android.content.Context;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ServiceManager {

    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ServiceManager";

    private static ServiceGroup DEFAULT_SERVICE_GROUP = new ServiceGroup(Service.class);

    /**
     * Set only after the group has been initialised, and never reset, so any init call after the
     * first one returns at once, even if the config load failed.
     */
    private static volatile boolean isInit = false;

    /**
     * Collects load-failure text for the lifetime of the process and is never cleared, so each
     * message logged by getNullService holds every failure recorded so far.
     */
    private static StringBuilder sb = new StringBuilder();

    /**
     * Must be filled before init; its entries are copied into the group only when the properties
     * file gave no usable name, for example when the asset is missing or no key class can be
     * loaded.
     */
    public static Map<String,String> sBackupServiceNames = new HashMap<>();


    public static synchronized void init(Context context,ServiceConfig config){
        if(InstrumentAPI.support($surgeonFlag,"1")){ $surgeonFlag.surgeon$dispatch("1",new Object[]{context,config});return;}
        if(isInit)
            return;
        //load service configs from assets
        loadServiceConfig(context,config);
        DEFAULT_SERVICE_GROUP.initGroup(context,config);
        isInit = true;
    }

    private static Map<String,String> loadServiceConfig(Context context,ServiceConfig config){
        if(InstrumentAPI.support($surgeonFlag,"2")){ return (Map) $surgeonFlag.surgeon$dispatch("2",new Object[]{context,config});}
        Map<String,String> modules = new HashMap<String,String>();
        Properties props = new Properties();
        try{
            // The inner finally closes the stream even if load throws; an IOException from open,
            // load or close skips parsing and goes to the outer catch.
            InputStream in = context.getAssets().open("service/services.properties");
            try{
                props.load(in);
            }finally{
                in.close();
            }
            if(props.size() == 0) {
                sb.append("service is empty");
            }
            Set<Object> names = props.keySet();
            for(Object name : names){
                String value = props.getProperty((String)name);
                try{
                    // Only the key (the service class) is checked here; a bad value (the
                    // implementation) only shows up later as a logged error in
                    // ServiceGroup.loadServices.
                    Class clz = Class.forName((String)name);
                    if(clz != null)
                    DEFAULT_SERVICE_GROUP.getServiceNames().put((String)name,value);
                }catch(ClassNotFoundException e){
                    Log.e(TAG,"",e);
                    sb.append("service load fail:" + e.getMessage());
                }
            }
        }catch(IOException e){
            Log.e(TAG,"",e);
            sb.append("service io fail:" + e.getMessage());
        }

        //fall back to the backup service names when nothing was loaded
        if(DEFAULT_SERVICE_GROUP.getServiceNames().size() == 0) {
            DEFAULT_SERVICE_GROUP.getServiceNames().putAll(sBackupServiceNames);
        }

        return modules;
    }





    public static void destory(){
        if(InstrumentAPI.support($surgeonFlag,"3")){ $surgeonFlag.surgeon$dispatch("3",new Object[]{});return;}
        DEFAULT_SERVICE_GROUP.destory();
    }



    @SuppressWarnings("unchecked")
    public static <T extends Service> T get(Class service){
        if(InstrumentAPI.support($surgeonFlag,"4")){ return (T) $surgeonFlag.surgeon$dispatch("4",new Object[]{service});}
        // The hook runs on every get, before the lookup, not just the first time;
        // registePreGetService replaces any earlier hook.
        if(null != mPreRun) {
            mPreRun.run();
        }

        Service result = DEFAULT_SERVICE_GROUP.get(service);
        if(result == null){
            // Missing services, including any get made before init, fall back to the Null variant;
            // result stays null only if that also fails.
            result = getNullService(service);
        }
        if(result != null){
            // lazyInit is called on each get, for loaded and Null instances alike, so
            // implementations have to tolerate repeated calls.
            result.lazyInit();
        }
        // Because the cast is unchecked, assigning the result to the wrong type fails with a
        // ClassCastException at the caller.
        return (T) result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Service> T getNullService(Class service){
        if(InstrumentAPI.support($surgeonFlag,"5")){ return (T) $surgeonFlag.surgeon$dispatch("5",new Object[]{service});}
        String name = service.getCanonicalName();
        String simpleName = service.getSimpleName();
        // For a.b.FooService the simple name FooService becomes NullFooService, which gives
        // a.b.NullFooService in the same package.
        String nullServiceName = name.replace(simpleName,"Null" + simpleName);
        Service result = null;
        try{
            Class nullService = Class.forName(nullServiceName);
            if(nullService != null){
                result = (Service)nullService.newInstance();
            }
        }catch(ClassNotFoundException e){
            e.printStackTrace();
            // Only a missing Null class prints the init state and the accumulated load errors,
            // which explain why the real service was absent.
            Log.e(TAG, "service manager init :" + isInit + " exception message" + sb.toString());
        }catch(InstantiationException e){
            e.printStackTrace();
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }

        return (T) result;
    }


    private static Runnable mPreRun;
    public static void registePreGetService(Runnable run) {
        if(InstrumentAPI.support($surgeonFlag,"6")){ $surgeonFlag.surgeon$dispatch("6",new Object[]{run});return;}
        mPreRun = run;
    }

}
