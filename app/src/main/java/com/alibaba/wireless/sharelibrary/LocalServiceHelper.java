/*
 * Keeps services in a plain map by key class and returns the registered objects themselves, with
 * no proxy; putting a key again replaces its object.
 */
package com.alibaba.wireless.sharelibrary;

import java.util.HashMap;

public class LocalServiceHelper implements IServiceHelper {

    private HashMap<Class<?>, IBundleBase> mLocalService = new HashMap<>();

    @Override
    public <T> T getService(Class clazz) {
        return (T)mLocalService.get(clazz);
    }

    @Override
    public void removeService(Class clazz) {
        mLocalService.remove(clazz);
    }

    @Override
    public boolean checkService(Class clazz) {
        // This is true even for a key mapped to null.
        return mLocalService.containsKey(clazz);
    }

    @Override
    public void putService(Class clazz, IBundleBase object) {
        mLocalService.put(clazz, object);
    }
}
