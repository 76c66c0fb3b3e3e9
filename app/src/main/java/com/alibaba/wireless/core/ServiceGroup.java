/*
 * Holds one group of services. The caller fills a map from service class name to implementation
 * class name through getServiceNames. initGroup then creates each implementation by reflection and
 * calls init on it, and get looks instances up by the requested class's name. Every method except
 * the constructor first asks InstrumentAPI whether $surgeonFlag handles its id; if it does, the
 * dispatched result is returned and the method's own body is skipped. destory calls destory on
 * every instance and empties the instance map but keeps the name map.
 */
package com.alibaba.wireless.core;

import android.content.Context;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ServiceGroup {

    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ServiceGroup";

    /**
     * Base type that isContainService tests candidates against; ServiceManager passes
     * Service.class.
     */
    private Class groupType;

    /**
     * Live instances keyed by service class name and filled only by createServiceInstance, so get
     * returns null for every class until initGroup has run, and again after destory.
     */
    private Map<String, Service> services = new HashMap<String, Service>();

    /**
     * loaded from assets service/services.properties;
     * key is the service class name (Class.getName()), value is the implementation class name
     */
    private Map<String, String> serviceNames = new HashMap<String, String>();


    public ServiceGroup(Class groupType){
        this.groupType = groupType;
    }


    /**
     * True when service is groupType itself or any subtype of it; this does not check whether an
     * instance was actually loaded.
     */
    public boolean isContainService(Class service){
        if(InstrumentAPI.support($surgeonFlag,"1")){ return (Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,service});}
        return groupType.isAssignableFrom(service);
    }


    public Service get(Class service){
        if(InstrumentAPI.support($surgeonFlag,"2")){ return (Service) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,service});}
        return services.get(service.getName());
    }

    public Map<String,String> getServiceNames(){
        if(InstrumentAPI.support($surgeonFlag,"3")){ return (Map) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
        // Returns the field itself, so ServiceManager writes config entries straight into this map
        // before calling initGroup.
        return serviceNames;
    }


    public void initGroup(Context context,ServiceConfig config){
        if(InstrumentAPI.support($surgeonFlag,"4")){ $surgeonFlag.surgeon$dispatch("4",new Object[]{this,context,config});return;}
        // Instances must exist before the init loop, so loading comes first; a service whose init
        // throws is logged and the remaining services are still initialised.
        loadServices(context,config);
        for(Service service : services.values()){
            try{
                service.init(context,config);
            }catch (Throwable t){
                Log.e(TAG,t.getMessage(),t);
            }
        }
    }

    private void loadServices(Context context,ServiceConfig config){
        if(InstrumentAPI.support($surgeonFlag,"5")){ $surgeonFlag.surgeon$dispatch("5",new Object[]{this,context,config});return;}
        // Each key is a service class name and each value an implementation class name; a
        // reflection failure for one entry is logged and skipped, leaving that key absent from
        // services.
        Set<String> names = serviceNames.keySet();
        for(Object name : names){
            String serviceName = serviceNames.get(name);
            try{
                createServiceInstance(serviceName,(String)name);
            }catch(ClassNotFoundException e){
                Log.e(TAG,"",e);
            }catch(InstantiationException e){
                Log.e(TAG,"",e);
            }catch(IllegalAccessException e){
                Log.e(TAG,"",e);
            }
        }
    }

    /**
     * name is the implementation class and serviceName the map key; forName plus newInstance needs
     * a public no-argument constructor, and an object that is not a Service is dropped without any
     * log.
     */
    private void createServiceInstance(String name,String serviceName) throws ClassNotFoundException,InstantiationException,IllegalAccessException{
        if(InstrumentAPI.support($surgeonFlag,"6")){ $surgeonFlag.surgeon$dispatch("6",new Object[]{this,name,serviceName});return;}
        Class service = Class.forName(name);
        Object o = service.newInstance();
        if(o instanceof Service){
            services.put(serviceName,(Service)o);
        }
    }


    public void destory(){
        if(InstrumentAPI.support($surgeonFlag,"7")){ $surgeonFlag.surgeon$dispatch("7",new Object[]{this});return;}
        for (Service service : services.values()) {
            service.destory();
        }
        // Clearing after the destory calls makes later lookups return null until initGroup runs
        // again; the name map survives, so a new initGroup recreates the same services.
        services.clear();
    }

}
