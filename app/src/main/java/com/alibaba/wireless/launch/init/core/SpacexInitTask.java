/*
 * Sets up the shared Spacex configuration service at startup. registerConfig() first registers
 * change listeners for online settings, the three URL-rule keys and a diagnostic command group,
 * and sets up image, promotion and float-button helpers. On a first run, detected through a stored
 * app version, configuration is then set from GlobalConfig and set again from a bundled assets
 * file inside a submitted transaction. init() is called last, on every launch. Every call goes
 * through the SpacexServiceSupport singleton.
 */
package com.alibaba.wireless.launch.init.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.launch.home.widget.PromotionManager;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launch.init.ImageIniter;
import com.alibaba.wireless.launch.promotion.FloatBtnManager;
import com.alibaba.wireless.launcher.biz.AssetsUtil;
import com.alibaba.wireless.launcher.biz.DiagnoseCommandListener;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.InitTaskWrapper;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.spacex.transaction.TransactionManager;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.intercepter.UrlConfig;
import com.taobao.orange.util.OLog;

public class SpacexInitTask extends BaseInitTask {

    /**
     * Preference key that holds the app version saved on the first run; a missing or empty value
     * means a first run.
     */
    private static final String FIRST_IN = "spacex_first_in";

    @Override
    public void execute(String processName) {
        registerConfig();
        // isFirstInstall() stores the marker as a side effect, so once a non-empty version has
        // been saved, later launches skip this branch.
        if (isFirstInstall()) {
            SpacexServiceSupport.instance().setConfig(GlobalConfig.getOrangeConfig(), GlobalConfig.getSpacexConfig());
            // The asset file is read inside a submitted transaction wrapped as an init task, and
            // setConfig is then called again with that file's content in place of GlobalConfig's
            // Spacex config.
            TransactionManager.getInstance().submitTransaction(new InitTaskWrapper(new Runnable() {
                @Override
                public void run() {
                    String configData = AssetsUtil.readFromAssets(AppUtil.getApplication(), "spacex/spacexConfig.json");
                    SpacexServiceSupport.instance().setConfig(GlobalConfig.getOrangeConfig(), configData);
                }
            }));
        }
        // Runs on every launch, after all the listeners in registerConfig() are registered.
        SpacexServiceSupport.instance().init();
    }

    private boolean isFirstInstall() {
        CommonPreferences basePreferences = CommonPreferences.getInstance(AppUtil.getApplication());
        // A missing or empty value counts as a first run and is replaced by the current app
        // version, so the next call returns false.
        boolean firstIn = TextUtils.isEmpty(basePreferences.getString(FIRST_IN));
        if (firstIn) {
            basePreferences.setString(FIRST_IN, AliBaseApplication.getInstance().getVersion());
        }
        return firstIn;
    }

    private void registerConfig() {
        // Orange's use of tlog follows the debug flag.
        OLog.setUseTlog(Global.isDebug());
        final SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.registBizGroupListener(AliOnLineSettings.ONLINE_SETTINGS, null, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                // A null payload leaves the saved online environment unchanged, but UrlConfig is
                // still re-initialised below.
                String onLineEnv = null;
                if (data != null) {
                    onLineEnv = data.toJSONString();
                }
                if (onLineEnv != null) {
                    AliOnLineSettings.instance().saveOnlineEnv(onLineEnv);
                }
                //reload urlconfig
                UrlConfig.getInstance().init();
            }
        });
        // The same listener serves all three URL-rule keys. It ignores the data argument, walks
        // every key now in the urlRules group, fetches each value with getData and passes the
        // rebuilt object to Nav as a JSON string.
        SpacexBizGroupListener bizGroupListener = new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                com.alibaba.fastjson.JSONObject navConfig = SpacexServiceSupport.instance().getDataByBiz("com.alibaba.mobile.common.configcenter.urlRules");
                JSONObject jsonObject = new JSONObject();
                for (String key : navConfig.keySet()) {
                    Object o = spacexService.getData("com.alibaba.mobile.common.configcenter.urlRules", key);
                    jsonObject.put(key, o);
                }
                Log.d("spacex.initHelper", "spacex biz nav data change -> " + jsonObject.toJSONString());
                Nav.from(null).onConfigChanged(jsonObject.toJSONString());
            }
        };
        // Because the listener is registered per key, a change to any of uriConf, domConf or
        // urlWList rebuilds the whole navigation config.
        spacexService.registBizGroupListener("com.alibaba.mobile.common.configcenter.urlRules", "uriConf", bizGroupListener);
        spacexService.registBizGroupListener("com.alibaba.mobile.common.configcenter.urlRules", "domConf", bizGroupListener);
        spacexService.registBizGroupListener("com.alibaba.mobile.common.configcenter.urlRules", "urlWList", bizGroupListener);

        spacexService.registBizGroupListener("hygeaAndroidGroup", "BatchCmd", new DiagnoseCommandListener());

        //初始化图片配置信息
        ImageIniter.init();
        PromotionManager.initPromotionSetting();

        FloatBtnManager.getInstance().init(AppUtil.getApplication());
    }

    @Override
    public String getTaskName() {
        return "spacex";
    }
}
