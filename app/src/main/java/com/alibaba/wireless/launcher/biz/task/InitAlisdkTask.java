/*
 * Builds one ServiceConfig at startup and passes it, in order, to InitFeedbackTask, ServiceLocator
 * and ServiceManager. The config holds the app keys for every environment, the environment mode
 * from AliEnvUtil.getEnv(), the mtop SPDY switch, button color ids, version, debug flag, device
 * ids, a NetService entry and a list of net listeners. While the config is built, video settings
 * are handed to VideoUtil. InitLoginInfo supplies session values read from UserInfoManager when
 * asked, and LoginImpl lets the net layer check the session and start a login through the shared
 * member service.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.image.quality.ImageProcessorFactory;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.launcher.biz.SimulatorConfig;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.ILoginCallback;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.AliEnvUtil;
import com.alibaba.wireless.util.VersionUtil;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.login4android.constants.LoginStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.GlobalFlags;
import common.TaskExecutor;

import com.alibaba.wireless.voiceofusers.support.netservice.FDNetListener;

import service.ServiceLocator;
import com.alibaba.wireless.core.ServiceManager;

import com.alibaba.wireless.sharelibrary.video.VideoUtil;

/**
 * Launch task that builds the shared ServiceConfig and starts ServiceLocator and ServiceManager with it.
 */
public class InitAlisdkTask extends LaunchTask {

    public InitAlisdkTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        // Built once here, so the same object goes into InitFeedbackTask's field and into both
        // init calls below.
        ServiceConfig mConfig = buildServiceConfig(app);
        // Static field: InitFeedbackTask can reach this config only after this line runs and stays
        // null until then.
        InitFeedbackTask.serviceConfig = mConfig;
        ServiceLocator.init(app, mConfig);
        // ServiceManager reads the same service table; its callers get their services once it is started.
        ServiceManager.init(app, mConfig);
    }

    /**
     * Makes a new config on every call and caches nothing, so each call also calls
     * VideoUtil.setParams again.
     */
    private ServiceConfig buildServiceConfig(Application app) {
        ServiceConfig mConfig = new ServiceConfig();
        mConfig.setTTID(AppUtil.getTTID());
        // 设置不同环境的app key
        mConfig.put("appkey_daily", GlobalConfig.getAppKeyDaily());
        mConfig.put("appkey_pre", GlobalConfig.getAppKeyPre());
        mConfig.put("appkey_online", GlobalConfig.getAppKeyOnline());
        // Video settings for VideoUtil, filled per environment below; none of them are put into
        // mConfig.
        Map<String, String> services = new HashMap<String, String>();
        // 1 = pre-release, 2 = test, anything else = online
        int envMode = AliEnvUtil.getEnv();
        // All three cases put the same four video keys. Example: envMode 1 sets PREPARE, 2 sets
        // TEST and turns on image test mode, and any other value, 0 or negative included, falls to
        // default and ONLINE.
        switch(envMode){
            case 1: {
                services.put("videoAppId", "YOUR_VIDEO_APP_ID");
                services.put("videoAppSecret", "YOUR_VIDEO_APP_SECRET");
                services.put("video_record_fragment", "com.alibaba.wireless.video.shortvideo.shortvideo.fragment.ShortVideoRecordFragment");
                services.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                mConfig.setEnvMode(EnvEnum.PREPARE);
                break;
            }
            case 2: {
                mConfig.setEnvMode(EnvEnum.TEST);
                services.put("videoAppId", "YOUR_VIDEO_APP_ID");
                services.put("videoAppSecret", "abcdefg");
                services.put("video_record_fragment", "com.alibaba.wireless.video.shortvideo.shortvideo.fragment.ShortVideoRecordFragment");
                services.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                // Only the test environment switches the image processor factory to test mode.
                ImageProcessorFactory.enableTestMode();
                break;
            }
            default: {
                services.put("videoAppId", "YOUR_VIDEO_APP_ID");
                services.put("videoAppSecret", "YOUR_VIDEO_APP_SECRET");
                services.put("video_record_fragment", "com.alibaba.wireless.video.shortvideo.shortvideo.fragment.ShortVideoRecordFragment");
                services.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                mConfig.setEnvMode(EnvEnum.ONLINE);
                break;
            }
        }
        // Called once after the switch, so VideoUtil gets all four keys whichever case ran.
        VideoUtil.setParams(services);

        // The test environment always turns the SPDY switch off; elsewhere the saved
        // MTOP_SPDY_SWITCHER value is used, and true when none is saved.
        if(envMode == 2) {
            mConfig.put("mtopSpdySwitcher", Boolean.FALSE);
        } else {
            mConfig.put("mtopSpdySwitcher",InitDataPre.getInstance().getBoolean("MTOP_SPDY_SWITCHER", true));
        }
        // Resource ids are stored as decimal strings, not as Integer values.
        mConfig.put("BTN_BACKGROUND_RS_ID", Integer.toString(R.color.alimember_colorOrange));
        mConfig.put("BTN_TEXT_COLOR_RS_ID", Integer.toString(R.color.alimember_colorBlack));
        mConfig.put("PRODUCT_VERSION", VersionUtil.getVersionName(app));
        // 自定义参数
        mConfig.put("IS_DEBUG", Boolean.toString(GlobalFlags.isDebuggable()));
        mConfig.put("IMEI", DeviceUtil.getImei(app));
        mConfig.put("IMSI", DeviceUtil.getImsi(app));
        // Keyed by Class.toString(), which puts "class " or "interface " before the full name, so
        // a reader must build the key the same way.
        mConfig.put(NetService.class.toString(), new InitLoginInfo());

        List<Object> bl = new ArrayList<Object>();
        bl.add(new FDNetListener());

        // This list holds one FDNetListener.
        mConfig.put("netlisteners", bl);
        return mConfig;
    }

    /**
     * Has no fields; each getter asks UserInfoManager at the moment it is called, so the values
     * are not captured at startup.
     */
    public static class InitLoginInfo implements NetSingleServiceConfig {

        @Override
        public String getUserId() {
            return UserInfoManager.getInstance().getUserId();
        }

        @Override
        public String getSid() {
            return UserInfoManager.getInstance().getSid();
        }

        @Override
        public String getEcode() {
            return UserInfoManager.getInstance().getEcode();
        }

        @Override
        public IRemoteLogin getRemoteLogin() {
            // Gives a new LoginImpl on every call; its private constructor can be used here
            // because both are nested in InitAlisdkTask.
            return new LoginImpl();
        }

        @Override
        public Map getExtraRequestParam() {
            // Raw map with a single entry, the token from SimulatorConfig.
            Map params = new HashMap();
            params.put("simulatorToken", SimulatorConfig.getInstance().getToken());
            return params;
        }
    }




    /**
     * Maps the net layer's IRemoteLogin onto the shared member service: the session check and
     * login go to MemberServiceHolder, and the logging-in state comes from LoginStatus.
     */
    public static class LoginImpl implements IRemoteLogin {

        private LoginImpl() {}

        @Override
        public boolean isSessionValid() {
            return MemberServiceHolder.getInstance().isLogin();
        }

        @Override
        public void login(final ILoginCallback listener, boolean loginUI) {
            // A new listener is added on each login call, before login starts: weedout and
            // failured both report onLoginFail, cancel reports onLoginCancel and success reports
            // onLoginSuccess.
            MemberServiceHolder.getInstance().addLoginListener(new LoginListener() {
                @Override
                public void weedout() {
                    listener.onLoginFail();
                }

                @Override
                public void success() {
                    listener.onLoginSuccess();
                    // The UserInfoManager reads run through TaskExecutor after the caller has been
                    // told of success, and their return values are discarded.
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            UserInfoManager.getInstance().getLoginId();
                            UserInfoManager.getInstance().getNick();
                            UserInfoManager.getInstance().getUserId();
                            UserInfoManager.getInstance().getSid();
                        }
                    });
                }

                @Override
                public boolean isOnlyCallback() {
                    // Returns true, while the autoLogin listener in InitAliMemberTask returns
                    // false.
                    return true;
                }

                @Override
                public void failured() {
                    listener.onLoginFail();
                }

                @Override
                public void cancel() {
                    listener.onLoginCancel();
                }
            });
            // Called after addLoginListener, so the outcome of this login reaches the listener
            // above.
            MemberServiceHolder.getInstance().login(loginUI);
        }

        @Override
        public boolean isLogining() {
            // Reads the static state in LoginStatus, not the member service that isSessionValid
            // asks.
            return LoginStatus.isLogining();
        }
    }
}
