/*
 * Sets up the core service layer at startup: it warms up cached login data on pool threads, builds
 * a ServiceConfig and passes it to ServiceManager.init. The config carries app keys, an
 * environment mode, video settings, an mtop switch, UI color resource ids, device info, network
 * listeners, and one InitLoginInfo instance keyed by the NetService class name. InitLoginInfo
 * caches the user id and sid read from LoginStorage. It refreshes them on login events from
 * EventBus and retries empty values at most once per interval. LoginImpl turns login-service
 * callbacks into ILoginCallback results for the network layer.
 */
package com.alibaba.wireless.common.init.home;

import android.text.TextUtils;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.config.SimulatorConfig;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.common.init.core.RocPagePreloadInitTask;
import com.alibaba.wireless.common.init.normal.FeedbackInitTask;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.quality.ImageUrlParserFactory;
import com.alibaba.wireless.net.INetListener;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NetSingleServiceConfig;
import com.alibaba.wireless.net.session.ILoginCallback;
import com.alibaba.wireless.net.session.IRemoteLogin;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.VersionUtil;
import com.alibaba.wireless.voiceofusers.support.netservice.FDNetListener;
import com.taobao.login4android.constants.LoginStatus;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlisdkInitTask extends BaseInitTask {
    /**
     * A single instance serves both the warm-up reads in execute and the config entry in
     * buildServiceConfig, so values cached here are the ones the network service later reads.
     */
    private NetSingleServiceConfig mNetSingleServiceConfig = new InitLoginInfo();

    @Override
    public void execute(String processName) {
        // Warm-up runs on the thread pool, so execute goes on to build the config without waiting
        // for storage reads.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                long t = System.currentTimeMillis();
                // Touches the storage singleton first so the getters below find it already
                // created.
                LoginStorage.getInstance();
                long d = (System.currentTimeMillis() - t);

                t = System.currentTimeMillis();
                // The first getUserId call does the blocking storage read and sets the init flag,
                // so later callers get the cached value.
                mNetSingleServiceConfig.getUserId();
                d = (System.currentTimeMillis() - t);

                // The sid read is queued only after the user id read has returned, as a separate
                // pool task.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        long t = System.currentTimeMillis();
                        mNetSingleServiceConfig.getSid();
                        long d = (System.currentTimeMillis() - t);
                    }
                });
            }
        });

        // This may run while warm-up is still in progress; the getters lock on the InitLoginInfo
        // instance, so a concurrent caller waits for the first read.
        ServiceConfig serviceConfig = buildServiceConfig();
        // Stored in a static field so FeedbackInitTask can read the same config object that
        // ServiceManager receives.
        FeedbackInitTask.serviceConfig = serviceConfig;

        ServiceManager.init(AppUtil.getApplication(), serviceConfig);
    }

    @Override
    public String getTaskName() {
        return "alisdk";
    }

    /**
     * All three app keys are always added, whatever the environment; only the entries inside the
     * switch depend on env.
     */
    private ServiceConfig buildServiceConfig() {
        ServiceConfig serviceConfig = new ServiceConfig();
        serviceConfig.setTTID(AppUtil.getTTID());
        serviceConfig.put("appkey_daily", AliConfig.getString(R.string.appkey_daily));
        serviceConfig.put("appkey_pre", AliConfig.getString(R.string.appkey_pre));
        serviceConfig.put("appkey_online", AliConfig.getString(R.string.appkey_online));

        int env = AliConfig.getENV_KEY();
        // Maps env 1 to PREPARE, 2 to TEST and any other value, including 0 or negatives, to
        // ONLINE.
        switch (env) {
            case 1:
                serviceConfig.put("videoAppId", "YOUR_VIDEO_APP_ID");
                serviceConfig.put("videoAppSecret", "YOUR_VIDEO_APP_SECRET");
                serviceConfig.put("video_record_fragment", "com.alibaba.wireless.common.modules.shortvideo.fragment.ShortVideoRecordFragment");
                serviceConfig.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                serviceConfig.setEnvMode(EnvEnum.PREPARE);
                break;
            case 2:
                serviceConfig.setEnvMode(EnvEnum.TEST);
                serviceConfig.put("videoAppId", "YOUR_VIDEO_APP_ID");
                serviceConfig.put("videoAppSecret", "abcdefg");
                serviceConfig.put("video_record_fragment", "com.alibaba.wireless.common.modules.shortvideo.fragment.ShortVideoRecordFragment");
                serviceConfig.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                // Only the TEST branch switches the image URL parser to daily mode.
                ImageUrlParserFactory.setDaily(true);
                break;
            default:
                serviceConfig.put("videoAppId", "YOUR_VIDEO_APP_ID");
                serviceConfig.put("videoAppSecret", "YOUR_VIDEO_APP_SECRET");
                serviceConfig.put("video_record_fragment", "com.alibaba.wireless.common.modules.shortvideo.fragment.ShortVideoRecordFragment");
                serviceConfig.put("video_record_fragment_layout", "short_video_record_fragment_layout");
                serviceConfig.setEnvMode(EnvEnum.ONLINE);
                break;
        }

        // In TEST the switch is forced to "false"; otherwise the stored flag is used, defaulting
        // to true when nothing is stored.
        if (env == 2) {
            serviceConfig.put("mtopSpdySwitcher", Boolean.toString(false));
        } else {
            serviceConfig.put("mtopSpdySwitcher", Boolean.valueOf(InitDataPre.getInstance().getBoolean("MTOP_SPDY_SWITCHER", true)).toString());
        }

        // Resource ids are passed as decimal strings because the config values here are strings.
        serviceConfig.put("BTN_BACKGROUND_RS_ID", Integer.toString(R.color.alimember_colorOrange));
        serviceConfig.put("BTN_TEXT_COLOR_RS_ID", Integer.toString(R.color.alimember_colorBlack));
        serviceConfig.put("PRODUCT_VERSION", VersionUtil.getVersionName(AppUtil.getApplication()));
        serviceConfig.put("IS_DEBUG", Boolean.toString(Global.isDebug()));
        serviceConfig.put("IMEI", PhoneInfo.getImei(AppUtil.getApplication()));
        serviceConfig.put("IMSI", PhoneInfo.getImsi(AppUtil.getApplication()));

        // The key is the Class.toString() form of NetService, which includes the "class " prefix,
        // so readers must look it up with the same call.
        serviceConfig.put(NetService.class.toString(), mNetSingleServiceConfig);
        List<INetListener> listeners = new ArrayList<>();
        listeners.add(new FDNetListener());
        serviceConfig.put("netlisteners", listeners);

        return serviceConfig;
    }

    private static class LoginImpl implements IRemoteLogin {
        @Override
        public void login(final ILoginCallback listener, boolean bShowLoginUI) {
            // The listener is added before login starts, so a login that finishes quickly still
            // reaches the callback.
            AliMemberHelper.getService().addLoginListener(new LoginListener() {
                @Override
                public void failured() {
                    listener.onLoginFail();
                }

                @Override
                public void success() {
                    listener.onLoginSuccess();
                }

                @Override
                public void cancel() {
                    listener.onLoginCancel();
                }

                @Override
                public void weedout() {
                    listener.onLoginFail();
                }

                @Override
                public boolean isOnlyCallback() {
                    return true;
                }
            });
            AliMemberHelper.getService().login(bShowLoginUI);
        }

        @Override
        public boolean isSessionValid() {
            return AliMemberHelper.getService().isLogin();
        }

        @Override
        public boolean isLogining() {
            return LoginStatus.isLogining();
        }
    }

    /**
     * Serves user id, sid, ecode, the remote login adapter and extra request params to the network
     * layer.
     */
    public static class InitLoginInfo implements NetSingleServiceConfig {
        private volatile String mUserId = "";
        private volatile String mSid = "";
        /**
         * The flags separate "not read yet" from "read but empty", so an empty value does not
         * trigger a blocking storage read again.
         */
        private volatile boolean mSidInit = false;
        private volatile boolean mUserIdInit = false;
        private static final int UPDATE_INTERVAL = 120000; // 恢复操作间隔时间
        /**
         * Shared by both getters and starts at 0, so the first empty-value check always schedules
         * a refresh.
         */
        private long mLastUpdateTime;

        public InitLoginInfo() {
            // Every instance registers with the default EventBus in its constructor and is never
            // unregistered here.
            EventBus.getDefault().register(this);
        }

        @Override
        public String getUserId() {
            synchronized (this) {
                // The first call reads storage synchronously under the lock. Later calls return
                // the cache and only schedule an async refresh while it is empty.
                if (!mUserIdInit) {
                    mUserId = LoginStorage.getInstance().getUserId();
                    mUserIdInit = true;
                } else {
                    if (TextUtils.isEmpty(mUserId)) {
                        long now = System.currentTimeMillis();
                        // Example: an empty id checked at 130000 ms schedules a refresh and stores
                        // that time. A check at 200000 ms is skipped because the gap of 70000 is
                        // not over 120000.
                        if (now - mLastUpdateTime > UPDATE_INTERVAL) {
                            updateUserId();
                            mLastUpdateTime = System.currentTimeMillis();
                        }
                    }
                }
            }
            // Returns the value held before any refresh just scheduled, so a filled-in id shows up
            // only on a later call.
            return mUserId;
        }

        @Override
        public String getSid() {
            synchronized (this) {
                if (!mSidInit) {
                    mSid = LoginStorage.getInstance().getSid();
                    mSidInit = true;
                } else {
                    // Mirrors getUserId but shares mLastUpdateTime, so a retry triggered by either
                    // getter delays the other's next retry.
                    if (TextUtils.isEmpty(mSid)) {
                        long now = System.currentTimeMillis();
                        if (now - mLastUpdateTime > UPDATE_INTERVAL) {
                            updateUserId();
                            mLastUpdateTime = System.currentTimeMillis();
                        }
                    }
                }
            }
            return mSid;
        }

        @Override
        public String getEcode() {
            return LoginStorage.getInstance().getEcode();
        }

        @Override
        public IRemoteLogin getRemoteLogin() {
            // Returns a new adapter on each call; the adapter keeps no state of its own.
            return new LoginImpl();
        }

        public void updateUserId() {
            // Refreshes both fields on a pool thread without taking the lock; the volatile fields
            // make the new values visible to the getters.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    mUserId = LoginStorage.getInstance().getUserId();
                    mSid = LoginStorage.getInstance().getSid();
                }
            });
        }

        /**
         * Events are delivered on a background thread, so the storage reads and preload never run
         * on the main thread.
         */
        @Subscribe(threadMode = ThreadMode.BackgroundThread)
        public void onEvent(LoginEvent loginEvent) {
            switch (loginEvent.getLoginStatus()) {
                // Only SUCCESS and WEEDOUT also start the post-login page preload; every status
                // listed here refreshes the cached id and sid.
                case SUCCESS:
                    updateUserId();
                    RocPagePreloadInitTask.loginPreLoad();
                    break;
                case FAIL:
                    updateUserId();
                    break;
                case WEEDOUT:
                    updateUserId();
                    RocPagePreloadInitTask.loginPreLoad();
                    break;
                case CANCEL:
                    updateUserId();
                    break;
                default:
                    break;
            }
        }

        @Override
        public Map getExtraRequestParam() {
            // A new map is built on each call, so the current simulator token is read on every
            // request.
            Map map = new HashMap();
            map.put("simulatorToken", SimulatorConfig.getInstance().getToken());
            return map;
        }
    }
}
