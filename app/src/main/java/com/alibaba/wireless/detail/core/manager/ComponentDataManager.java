/*
 * Builds ComponentData objects by name from a static registry. registeComponentData maps a name to
 * a class. getComponentData creates that class through its public no-argument constructor and
 * passes it the caller's raw data through init. The registry is shared by every instance, so a
 * name must be registered before it can be looked up.
 */
package com.alibaba.wireless.detail.core.manager;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.component.ComponentData;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ComponentDataManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Registering the same name again replaces the earlier class, and the map has no locking.
     */
    private static HashMap<String,Class> ALL_DATA_REGISTER = new HashMap<>();

    public static void registeComponentData(String name,Class<? extends ComponentData> clz){
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{name,clz});
            return;
        }
        ALL_DATA_REGISTER.put(name,clz);
    }

    public <T> ComponentData getComponentData(String name,T originalData){
        if(InstrumentAPI.support($surgeonFlag,"2")){
            return (ComponentData) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,name,originalData});
        }
        ComponentData data = null;
        if(TextUtils.isEmpty(name)){
            return data;
        }
        Class clz = ALL_DATA_REGISTER.get(name);
        if(clz == null){
            return data;
        }
        try {
            data = (ComponentData) clz.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
        // Null comes back when the name is empty or unregistered, when construction fails, or when
        // init returns false, so callers only ever receive initialized data.
        boolean res = data.init(originalData);
        if(res){
            return data;
        }else{
            return null;
        }
    }
}
