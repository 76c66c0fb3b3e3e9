/*
 * Registry that maps a class to one implementation object. Subclasses inherit register and
 * getImpl, backed by a concurrent map.
 */
package com.alibaba.wireless.zenlarex.interaction;

import java.util.concurrent.ConcurrentHashMap;

public abstract class InterfaceManager {

    private final ConcurrentHashMap<Class<?>, Object> mInterfaceMap
            = new ConcurrentHashMap<Class<?>, Object>();

    public InterfaceManager(){}

    /**
     * Null arguments are ignored, and the first object registered for a class is kept.
     */
    public void register(Class<?> cls, Object obj){
        if(cls == null || obj == null){
            return;
        }

        // If already exists, that should not register again.
        if(mInterfaceMap.containsKey(cls)){
            return;
        }

        mInterfaceMap.put(cls, obj);
    }

    public <T> T getImpl(Class<T> cls){
        if(cls == null){
            return null;
        }

        Object impl = mInterfaceMap.get(cls);
        if(impl == null){
            return null;
        }

        // register does not check the object's type, so a lookup returns null when the stored
        // object is not an instance of the key class.
        if(!cls.isInstance(impl)){
            return null;
        }

        return (T)impl;
    }

}
