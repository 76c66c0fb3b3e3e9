/*
 * Provides one shared entry point for device location. Location requests either start installing
 * the dynamic_magic_map feature module, or are read through an ILocationServices implementation
 * looked up via VRouter, with a failure reported when none is found. Successful results are cached
 * in a static field that getLastLocation returns. createOnceAMapLocationClient separately builds a
 * one-shot AMap client set up for address lookup.
 */
package com.alibaba.wireless.locate;

import android.content.Context;

import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.util.AppBaseUtil;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.Collections;

public class LocateManager {
    /**
     * Static, so it is shared by all callers; it starts as an empty LocateInfo and is replaced
     * only by a successful readLocate callback.
     */
    private static LocateInfo lastLocation = new LocateInfo();

    private LocateManager(){

    }

    /**
     * Holder class: the instance is created the first time getInstance touches this class, so
     * class initialisation gives lazy, thread-safe creation.
     */
    private static class LocateManagerInstance{
        private static final LocateManager single = new LocateManager();
    }

    public static LocateManager getInstance(Context context){
        return LocateManagerInstance.single;
    }

    public static LocateInfo getLastLocation(){
        return lastLocation;
    }
    public  void updateLocateByAMapOnce() {
       startLocateByAMapOnce(null);
    }
    public synchronized void startLocateByAMapOnce(final LocateListener locationListener) {
        // Only asks CigsawInstaller to install the dynamic_magic_map module; this method reads no
        // location itself.
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList("dynamic_magic_map"));
    }


    public AMapLocationClient createOnceAMapLocationClient() {
        AMapLocationClient locationClient = null;
        try {
            locationClient = new AMapLocationClient(AppBaseUtil.getApplication());
        } catch (Exception e) {
            // Constructor failures are rethrown unchecked, so callers get a RuntimeException
            // rather than a null client.
            throw new RuntimeException(e);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        // This is a static setter, so the HTTPS choice is applied at class level rather than
        // stored in this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        // With cache disabled and once-location set, each start asks for a fresh single fix rather
        // than a cached one.
        option.setLocationCacheEnable(false);
        locationClient.setLocationOption(option);
        return locationClient;
    }

   public void readLocate(final LocateListener locationListener){
        ILocationServices iLocationServices = VRouter.instance().service(ILocationServices.class);
        if (iLocationServices != null) {
            iLocationServices.getLocationInfo(new LocateListener() {
                @Override
                public void onLocateSuccess(LocateInfo locateInfo) {
                    // The caller's listener runs before the cache is updated, so a getLastLocation
                    // call inside onLocateSuccess still sees the previous value.
                    locationListener.onLocateSuccess(locateInfo);
                    lastLocation = locateInfo;
                }
                @Override
                public void onLocateFail(String msg) {
                    locationListener.onLocateFail(msg);
                }
            });
        } else {
            // When no service is registered, the failure is reported at once instead of waiting.
            locationListener.onLocateFail("ILocationServices has not init,dynamic_magic_map module has not installed");
        }
    }

}
