package com.alibaba.wireless.sharelibrary;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * ApplicationBundleContext
 */
public class ApplicationBundleContext {

    /**
     * Init params waiting for a service that is not registered yet, keyed by its class. A later
     * miss for the same class overwrites them. addService consumes and removes them.
     */
    private HashMap<Class<?>, JSONObject> mInitParams = new HashMap<>();

    private IServiceHelper mServiceHelper = new BundleServiceHelper();

    private BundleRecord mBundleRecord = new BundleRecord();;

    private ApplicationBundleContext() {

    }

    /**
     * @param serviceHelper
     */
    public void setServiceHelper(IServiceHelper serviceHelper) {
        // This only replaces the field. Services put into the previous helper are not moved over,
        // and later lookups go to the new helper.
        mServiceHelper = serviceHelper;
    }

    private static ApplicationBundleContext mInstance;

    /**
     * @return instance
     */
    public static synchronized ApplicationBundleContext getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (mInstance == null) {
            mInstance = new ApplicationBundleContext();
        }
        return mInstance;
    }

    /**
     * @param bundleId bundleId
     * @param newClazz class loader of the bundle
     */
    public void recordBundle(String bundleId, ClassLoader newClazz) {
        mBundleRecord.recordBundle(bundleId, newClazz);
    }

    /**
     * @return the bundle record
     */
    public BundleRecord getRecordBundle() {
        return mBundleRecord;
    }

    /**
     * @param clazz
     *            clazz
     * @return the registered service, or null
     */
    public synchronized <T> T getService(Class clazz) {
        return mServiceHelper.getService(clazz);
    }

    /**
     * If the service is not registered yet, the init params are kept until it is added.
     *
     * @param clazz
     *            clazz
     * @return the registered service, or null
     */
    public synchronized <T> T getService(Class clazz, JSONObject jsonObject) {
        T service = mServiceHelper.getService(clazz);
        if (service == null) {
            // A null jsonObject is stored too, but addService treats it as absent and runs no
            // init.
            mInitParams.put(clazz, jsonObject);
            return null;
        }
        return service;
    }

    /**
     * @param clazz
     */
    public synchronized void removeService(Class clazz) {
        mServiceHelper.removeService(clazz);
    }

    /**
     * @param clazz
     */
    public synchronized boolean checkService(Class clazz) {
        return mServiceHelper.checkService(clazz);
    }

    /**
     * Registers a service and runs its pending init, if params were requested before.
     *
     * @param clazz
     *            interface class
     * @param object
     *            object
     */
    public synchronized void addService(Class clazz, IBundleBase object) {
        mServiceHelper.putService(clazz, object);
        checkService(clazz);
        if (mInitParams.get(clazz) != null) {
            // With the default helper, this is the proxy rather than the object that was passed
            // in.
            IBundleBase base = (IBundleBase) getService(clazz);
            // preInit runs now, on the caller's thread, while this lock is held. init is posted to
            // the main looper, so it runs later on the main thread, after addService returns.
            base.preInit(mInitParams.get(clazz));
            new Handler(Looper.getMainLooper()).post(base::init);
            // Removing the params means re-adding the same class does not init it again.
            mInitParams.remove(clazz);
        }
    }
}
