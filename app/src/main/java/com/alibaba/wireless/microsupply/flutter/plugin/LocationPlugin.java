/*
 * Global-scope plugin named Location whose getLocationInfo action answers with the current city
 * name. It first asks for coarse-location permission through a dialog on the top activity. It then
 * runs a one-shot location request and replies through Handler_. A missing top activity, a denied
 * permission and a failed locate all answer success with an empty city, so callers can tell
 * failure only by the empty string.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.Manifest;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;

public class LocationPlugin implements IPlugin {

    @Override
    public void onCreate() {

    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onDestroy() {

    }

    public static final String NAME = "Location";

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    /**
     * Rationale text shown in the permission dialog. The denial path appends a go-to-settings
     * sentence to it for the settings prompt.
     */
    private String LOCATE_DESC = "为帮助根据您的位置推荐您附近的供应商/商品，您需要授权我们使用您的位置权限，拒绝后阿里巴巴将无法为您提供该项服务。";

    @Action(action = "getLocationInfo")
    public void getLocationInfo(@CallbackParam IPluginCallback callback) {
        locateBeforePermission(callback);
    }

    private void locateBeforePermission(@CallbackParam final IPluginCallback callbackParam) {

        // With no foreground activity there is nowhere to show the dialog. The callback is then
        // answered with an empty city.
        if (ApmManager.getTopActivity() == null) {
            JSONObject result = new JSONObject();
            result.put("city", "");
            PluginCallBackUtil.callSuccess(callbackParam, result);
            return;
        }

        // The task is built on the application context but shown as a dialog on the top activity,
        // which the earlier null check guarantees exists. Granting leads to locate, and denial
        // leads to the empty-city answer.
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .setDescStr(LOCATE_DESC)
                .setDescStr2("请点击允许。")
                .setButtonColor(Color.parseColor("#FF6600"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        locate(callbackParam);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // After a denial the user is sent toward system settings, and the callback
                        // is answered with an empty city.
                        JSONObject result = new JSONObject();
                        result.put("city", "");
                        PluginCallBackUtil.callSuccess(callbackParam, result);
                        PermissionHelper.requestPermissionViaSettingScreen(ApmManager.getTopActivity(), LOCATE_DESC + "请前往设置。", true);
                    }
                })
                .setDialogMode(ApmManager.getTopActivity()).execute();
    }

    private void locate(@CallbackParam final IPluginCallback callbackParam) {
        // LocateManager receives the activity that is on top at the moment locate runs, which may
        // differ from the one that showed the dialog.
        LocateManager.getInstance(ApmManager.getTopActivity()).startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(final LocateInfo locateInfo) {
                // A successful result is posted to Handler_ before the callback is answered,
                // whereas onLocateFail answers directly on the thread that delivers it.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {

                        String city = locateInfo.getCity();
                        // Drops the last character when the name ends with the city suffix. For
                        // example a four-character name ending in that suffix comes back as three
                        // characters. A null city would throw here.
                        if (city.endsWith("市")) {
                            city = city.substring(0, city.length() - 1);
                        }

                        JSONObject result = new JSONObject();
                        result.put("city", city);
                        PluginCallBackUtil.callSuccess(callbackParam, result);
                    }
                });
            }

            @Override
            public void onLocateFail(String errorCode) {
                // The errorCode is not passed on, so the page sees a failed locate only as an
                // empty city.
                JSONObject result = new JSONObject();
                result.put("city", "");
                PluginCallBackUtil.callSuccess(callbackParam, result);
            }
        });
    }

}
