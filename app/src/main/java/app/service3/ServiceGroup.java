/*
 * Builds service objects by reflection from a map of keys to implementation class names and then
 * initialises them. initServices instantiates each named class and keeps those that implement
 * Service under their key. It then calls init on every kept service, logging and skipping failures
 * so one bad entry does not stop the rest. get looks up by a class's full name, so it finds only
 * services whose keys are class names.
 */
package app.service3;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.core.ServiceConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ServiceGroup {


    /**
     * Key to service instance; it holds only objects that implement Service.
     */
    public final HashMap services = new HashMap();
    /**
     * Key to implementation class name; callers fill it through getServiceClassNames before
     * initServices runs.
     */
    public final HashMap serviceClassNames = new HashMap();


    public final void registerService(String className, String key) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class clazz = Class.forName(className);
        // Needs an accessible no-argument constructor; otherwise this throws, and initServices
        // logs and skips the entry.
        Object service = clazz.newInstance();
        // Objects that do not implement Service are created but then dropped.
        if (service instanceof Service) {
            services.put(key, service);
        }
    }

    public final Map<String, String> getServiceClassNames() {
        return serviceClassNames;
    }

    public final void initServices(Context context, ServiceConfig config) {
        String className;
        for (Object o : serviceClassNames.keySet()) {
            className = (String) serviceClassNames.get(o);
            try {

                registerService(className, (String) o);
            } catch (ClassNotFoundException e) {

                Log.e("ServiceGroup", "", e);
            } catch (InstantiationException e) {

                Log.e("ServiceGroup", "", e);
            } catch (IllegalAccessException e) {

                Log.e("ServiceGroup", "", e);
            }
        }
        Collection<Service> services = this.services.values();

        // Catching Throwable keeps one failing init from blocking the services after it.
        for (Service service : services) {

            try {

                service.init(context, config);
            } catch (Throwable e) {

                Log.e("ServiceGroup", e.getMessage(), e);
            }
        }
    }

    public Service get(Class key) {
        return (Service) services.get(key.getName());
    }
}
