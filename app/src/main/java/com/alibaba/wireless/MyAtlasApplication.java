/*
 * Hooks into Atlas bundle events so that each installed bundle's class loader is recorded and each
 * started bundle's activator is run off the calling thread. attachBaseContext registers one
 * BundleListener when isBundleMode is true. Installed events (OSGi type 1) go to recordBundleInfo,
 * and started events (type 2) go through AsynstartBundle to startBundle on AliThreadPool.
 * startBundle reads the Bundle-Activator attribute from the bundle's OSGI.MF via getManifest,
 * instantiates that class as an AliBundleActivator and calls start. It then fires and drops any
 * listener that registBundleInstalledListener stored under that bundle's location.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.content.res.AssetManager;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleImpl;
import android.taobao.atlas.hack.AtlasHacks;
import android.text.TextUtils;

import com.alibaba.wireless.compact.AliPanguApplication;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.sharelibrary.AliBundleActivator;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;

import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

public class MyAtlasApplication extends AliPanguApplication {
    private static final String TAG = MyAtlasApplication.class.getSimpleName();
    /**
     * Never reassigned in the shown code, so isBundleMode returns true and the bundle listener is
     * always registered.
     */
    private static boolean isAtalasopen = true;
    private static final String TAG_BUNDLE = "BundleEvent";
    /**
     * Keys are bundle locations; it is created lazily on first registration and stays null until
     * then, which startBundle checks.
     */
    private Map<String, BundleInstalledListener> bundleInstalledListenerMap;
    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(TAG, "onCreate");
    }

    public static final boolean isBundleMode() {
        return isAtalasopen;
    }

    public boolean isNeedDebug() {
        return false;
    }

    protected void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        attachBaseContextBeforeAtlas(paramContext);
        Log.i(TAG, "attachBaseContext");
        // The listener must be added here, before any bundles are installed or started, or their
        // events are missed.
        if(isBundleMode()) {
            registerBundleListener();
            Log.i(TAG, "atlas start");
        }
    }
    /**
     * Stores the bundle's location together with the class loader Atlas looked up for that same
     * location.
     */
    private void recordBundleInfo(BundleEvent bundleEvent){
        ApplicationBundleContext.getInstance().recordBundle(bundleEvent.getBundle().getLocation(),android.taobao.atlas.framework.Atlas.getInstance().getBundleClassLoader(bundleEvent.getBundle().getLocation()));
    }

    public void registBundleInstalledListener(String key,BundleInstalledListener bundleInstalledListener){
        if(bundleInstalledListenerMap == null){
            bundleInstalledListenerMap = new HashMap<String, BundleInstalledListener>();
        }
        // A second registration under the same key replaces the first, so only one listener per
        // location is kept.
        bundleInstalledListenerMap.put(key,bundleInstalledListener);
    }

    private void registerBundleListener() {
        Atlas.getInstance().addBundleListener(new BundleListener() {
            public void bundleChanged(BundleEvent bundleEvent) {
                Log.i(TAG_BUNDLE,"bundleChanged");
                if(1 == bundleEvent.getType()){
                    Log.i(TAG_BUNDLE,"bundleChanged installed location "+bundleEvent.getBundle().getLocation());
                    Log.i(TAG_BUNDLE,"bundleChanged installed classloader "+ Atlas.getInstance().getBundleClassLoader(bundleEvent.getBundle().getLocation()));
                    recordBundleInfo(bundleEvent);
                }
                // The type checks are independent, so an event of any other type only reaches the
                // file logging below.
                if(2 == bundleEvent.getType()){
                    Log.i(TAG_BUNDLE,"bundleChanged STARTED");
                    AsynstartBundle(bundleEvent);
                }
                File file = Atlas.getInstance().getBundleFile(bundleEvent.getBundle().getLocation());
                if(file!=null){
                    Log.i(TAG_BUNDLE,"file " + file.getAbsolutePath());
                }

            }
        });
    }
    /**
     * Any exception from startBundle is printed here and goes no further, so one failing activator
     * does not affect the listener thread.
     */
    private void AsynstartBundle(final BundleEvent bundleEvent){
        AliThreadPool.runNow(new Runnable() {
            public void run() {
                try {
                    startBundle(bundleEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void startBundle(BundleEvent bundleEvent)  throws Exception {
        if(bundleEvent!=null){
            Log.i(TAG_BUNDLE,"startBundle"+bundleEvent.getBundle().getLocation());
            Log.i(TAG_BUNDLE,"startBundle "+bundleEvent.getType());
            BundleImpl bundle = (BundleImpl) bundleEvent.getBundle();
            ClassLoader cl = bundle.getClassLoader();
            try {
                // A null manifest becomes an empty Attributes, so getValue returns null and the
                // activator step is skipped.
                java.util.jar.Manifest manifest = getManifest(bundle.getArchive().getArchiveFile());
                Attributes attrs = null;
                if (manifest != null) {
                    attrs = manifest.getMainAttributes();
                }else{
                    attrs = new Attributes();
                }
                String activatorClass = attrs.getValue("Bundle-Activator");

                try {
                    // Bundles without a Bundle-Activator attribute are left alone, and their
                    // installed listener is never fired.
                    if (!TextUtils.isEmpty(activatorClass)) {
                        Class clazz = cl.loadClass(activatorClass);
                        if (clazz == null) {
                            throw new ClassNotFoundException(activatorClass);
                        }
                        // The activator must have an accessible no-argument constructor and
                        // implement AliBundleActivator, or this throws and ends up in the catch
                        // below.
                        AliBundleActivator bundleActivator = (AliBundleActivator)clazz.newInstance();
                        bundleActivator.start();
                        if(bundleInstalledListenerMap != null){
                            String location = bundleEvent.getBundle().getLocation();
                            if(!TextUtils.isEmpty(location)){
                                // remove makes each listener fire at most once. For example, a
                                // listener stored under the key "libfoo.so" runs only when the
                                // started bundle's location is exactly "libfoo.so".
                                BundleInstalledListener bundleInstalledListener = bundleInstalledListenerMap.remove(location);
                                if(bundleInstalledListener != null){
                                    bundleInstalledListener.onInstalled(location);
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Only one level of cause is unwrapped, such as the exception an activator
                    // constructor threw inside newInstance.
                    if (t.getCause() != null)
                        t = t.getCause();
                    throw new Exception( "Error starting bundle " + toString(), t);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void attachBaseContextBeforeAtlas(Context paramContext) {
        Log.i(TAG, "attachBaseContextBeforeAtlas");
    }
    /**
     * Opens the bundle archive in its own AssetManager and parses OSGI.MF from its assets. It
     * returns null if the file is missing or anything fails.
     */
    public java.util.jar.Manifest getManifest(File bundleFile) throws IOException {
        AssetManager assetManager = null;
        InputStream is = null;
        java.util.jar.Manifest manifest;
        int cookie;

        try {
            assetManager = AssetManager.class.newInstance();
            // Goes through the AtlasHacks reflection handle for addAssetPath; a returned cookie of
            // 0 means the path could not be added.
            cookie = (Integer) AtlasHacks.AssetManager_addAssetPath.invoke(assetManager, bundleFile.getAbsolutePath());

            if (cookie != 0) {
                try {
                    is = assetManager.open("OSGI.MF");
                    manifest = new java.util.jar.Manifest(is);
                    return manifest;
                } catch (FileNotFoundException e) {
                    Log.e("BundleEvent", "Could not find OSGI.MF in " + bundleFile.getAbsolutePath());
                    return null;
                } catch (Exception e) {
                    // Other read or parse failures fall through to the null return at the end.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BundleEvent", "fail to load OSGI.MF");
        } finally {
            // The nested finally closes the asset manager even if closing the stream throws.
            try {
                if (is != null) {
                    is.close();
                }
            } finally {
                if (assetManager != null) {
                    assetManager.close();
                }
            }
        }
        return null;
    }
}
