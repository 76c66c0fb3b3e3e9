/*
 * Gets the device location at startup and reports it to a server at most once per day. On API 23
 * and later, execute first asks for coarse location permission through PermissionHelper, with a
 * dialog tied to the home activity when one is available. On grant it starts locating; both grant
 * and denial post a PopLayerEvent. On older versions it locates directly. A successful fix goes to
 * reportToServer, which checks the stored last-report time on a background thread and sends a
 * LocationRequest through AliApiProxy.
 */
package com.alibaba.wireless.launch.init.core;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.divine_interaction.poplayer.PopLayerEvent;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LocateInitTask extends BaseInitTask {

    /**
     * Request object passed to AliApiProxy. location carries the fix as JSON, and the API_NAME,
     * VERSION, NEED_ECODE and NEED_SESSION fields hold the call's settings, with both flags off.
     */
    public class LocationRequest implements IMTOPDataObject {
        private String location;
        private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        private String VERSION = "1.0";
        private boolean NEED_ECODE = false;
        private boolean NEED_SESSION = false;

        public String getLocation() {
            return location;
        }
        public void setLocation(String location) {
            this.location = location;
        }
        public String getAPI_NAME() {
            return API_NAME;
        }
        public void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
        }
        public String getVERSION() {
            return VERSION;
        }
        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }
        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }
        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }
        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }
        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    @Override
    public void execute(String processName) {
        // Runtime permission requests start at API 23. Below that, locating starts at once, and no
        // PopLayerEvent is posted on this path.
        if (Build.VERSION.SDK_INT >= 23) {
            // The home activity may be unset or already gone; in that case null is passed to
            // setDialogMode.
            Activity activity = V5HomeActivity.HOME_ACTIVITY != null ? V5HomeActivity.HOME_ACTIVITY.get() : null;
            PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{"android.permission.ACCESS_COARSE_LOCATION"})
                    .setDescStr("“手机阿里”想访问您的位置，为了提供附近的商品、店铺及优惠资讯")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            startLocaton();
                            // The same updateCacheConfigAsync event is posted on both the grant
                            // and the denial path.
                            EventBus.getDefault().post(new PopLayerEvent("updateCacheConfigAsync"));
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("locate", "申请权限失败");
                            EventBus.getDefault().post(new PopLayerEvent("updateCacheConfigAsync"));
                        }
                    })
                    .setDialogMode(activity)
                    .execute();
        } else {
            startLocaton();
        }
    }

    private void startLocaton() {
        // Failures are ignored: nothing is reported and no retry is made from here.
        LocateManager.getInstance(AppUtil.getApplication()).readLocate(new LocateListener() {
            @Override
            public void onLocateSuccess(LocateInfo locateInfo) {
                reportToServer(locateInfo);
            }

            @Override
            public void onLocateFail(String s) {

            }
        });
    }

    @Override
    public String getTaskName() {
        return "locate";
    }

    // 每天最多上报一次位置
    private void reportToServer(final LocateInfo locateInfo) {
        // The throttle check and the request both run on AliThreadPool's background thread, off
        // the caller's thread.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                final BasePreferences preferences = CommonPreferences.getInstance(AppUtil.getApplication());

                long lastUpdateTime = preferences.getLong("location_updatetime");
                long currentTime = System.currentTimeMillis();
                long oneDay = 24 * 60 * 60 * 1000L;
                // Example: last report yesterday at 10:00 and now today at 09:00 gives a 23-hour
                // gap. That is under oneDay (86,400,000 ms), so nothing is sent. A clock set
                // backwards makes the gap negative, which also skips.
                if ((currentTime - lastUpdateTime) < oneDay) {
                    return;
                }

                String locationJson = JSON.toJSONString(locateInfo);
                LocationRequest request = new LocationRequest();
                request.setLocation(locationJson);
                // Stores the time taken before the request, not the time the reply arrives.
                final long current = currentTime;

                AliApiProxy.getApiProxy().asyncApiCall(request, BaseOutDo.class, new NetDataListener() {
                    @Override
                    public void onProgress(String arg0, int arg1, int arg2) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // The timestamp is written in onDataArrive without looking at netResult,
                        // so any result that arrives counts as the day's report.
                        preferences.setLong("location_updatetime", current);
                    }
                }, null);
            }
        });

    }
}
