/*
 * Builds a standard statistics log record that fills thirteen field slots in a fixed order at
 * construction, with the time field in slot 0. Each field type maps to one slot index, so
 * putField(LogField) replaces the slot that matches the field's class. initializeCommonField
 * refreshes the app, SDK, identity and device slots from global helpers, device info and location
 * state when a log is written. The record also carries a random log file path under
 * StatisticManager.logFile, an upload flag and an init timestamp that callers read and set.
 */
package com.alipay.android.msp.framework.statistics.record;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.msp.framework.constraints.IChannelInfo;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statistics.container.AbstractLogFieldContainer;
import com.alipay.android.msp.framework.statistics.container.LogFieldContainer;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldApp;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldCount;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldDevice;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldError;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldEvent;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldIds;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldResult;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldSDK;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTime;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTrade;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldVid;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldWinUpdate;
import com.alipay.android.msp.framework.storage.FileUtils;
import com.alipay.android.msp.framework.sys.DeviceInfo;
import com.alipay.android.msp.framework.tid.TidStorage;
import com.alipay.android.msp.pay.service.MspInitAssistService;
import com.alipay.android.msp.plugin.engine.IWalletEngine;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.UserLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StandardLogRecord extends LogRecord {
    /**
     * Starts false, and only updateLogUpdateTag changes it, so it holds whatever the caller last
     * reported.
     */
    private boolean isHappenUpload = false;

    /**
     * Stays empty when StatisticManager.logFile is null at construction time.
     */
    private String logPath = "";

    /**
     * Set when the instance is created, before the constructor body runs; setLogInitTime can
     * overwrite it.
     */
    private long logInitTime = System.currentTimeMillis();

    public StandardLogRecord() {
        // Slots are filled before the path step, so the record has all its fields even when no log
        // path is built.
        initialize();

        if (StatisticManager.logFile != null) {
            // The name is built once from the log directory's absolute path, so a later change to
            // logFile does not move this record.
            this.logPath = FileUtils.buildRandomFileInBasePath(StatisticManager.logFile.getAbsolutePath());
        }
    }

    public void updateLogUpdateTag(boolean uploadTag) {
        this.isHappenUpload = uploadTag;
    }

    /**
     * 是否已经发生日志上传
     */
    public boolean isHappenUpload() {
        return this.isHappenUpload;
    }

    /**
     * 日志路径
     */
    public String getLogPath() {
        return this.logPath;
    }

    /**
     * 初始化必填数据，时间字段最先设置
     */
    public void initialize() {
        // These slot indexes must match buildIndex; otherwise putField(LogField) would later write
        // a field into a different slot than the one its default occupies.
        putField(0, true, getLogFieldTime());  //设置时间
        putField(1, true, new LogFieldTrade());
        putField(2, true, new LogFieldApp());
        putField(3, true, new LogFieldSDK());  //创建SDK字段
        putField(4, true, new LogFieldIds());
        putField(5, true, new LogFieldDevice());  //创建设备信息字段
        putField(6, true, new LogFieldResult());
        putField(7, true, new LogFieldEvent());
        putField(8, true, new LogFieldError());
        putField(9, true, new LogFieldWinUpdate());
        putField(10, true, new LogFieldPerformance());
        putField(11, true, new LogFieldCount());
        putField(12, true, new LogFieldVid());
    }

    @Override
    public void putField(LogField field) {
        // A null field, or a class unknown to buildIndex, is dropped without error.
        if (field != null) {
            int index = buildIndex(field);
            if (index != -1) {
                putField(index, field);
            }
        }
    }

    /**
     * Maps a field's runtime class to its slot by checking instanceof in order, so a subclass
     * takes the slot of the first listed type it extends. Any other class gets -1. For example, a
     * LogFieldDevice yields 5.
     */
    private int buildIndex(LogField field) {
        int index = -1;
        if (field instanceof LogFieldTime) {
            index = 0;
        } else if (field instanceof LogFieldTrade) {
            index = 1;
        } else if (field instanceof LogFieldApp) {
            index = 2;
        } else if (field instanceof LogFieldSDK) {
            index = 3;
        } else if (field instanceof LogFieldIds) {
            index = 4;
        } else if (field instanceof LogFieldDevice) {
            index = 5;
        } else if (field instanceof LogFieldResult) {
            index = 6;
        } else if (field instanceof LogFieldEvent) {
            index = 7;
        } else if (field instanceof LogFieldError) {
            index = 8;
        } else if (field instanceof LogFieldWinUpdate) {
            index = 9;
        } else if (field instanceof LogFieldPerformance) {
            index = 10;
        } else if (field instanceof LogFieldCount) {
            index = 11;
        } else if (field instanceof LogFieldVid) {
            index = 12;
        }

        return index;
    }

    /**
     * 初始化相同字段，提供给写日志的时候使用
     */
    public void initializeCommonField() {
        // Each getter builds fresh values, so calling this again overwrites these four slots with
        // the current state.
        putField(getLogFieldApp());
        putField(getLogFieldSDK());  //创建SDK字段
        putField(getLogFieldIentify());
        putField(getLogFieldDevice());  //创建设备信息字段
    }

    private LogField getLogFieldTime() {
        // A new formatter is made on each call with the default locale: date parts joined by
        // hyphens, then the time to the second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault());
        return new LogFieldTime(format.format(new Date()));
    }

    private LogField getLogFieldApp() {
        return new LogFieldApp(GlobalHelper.getInstance().getPackageName(), GlobalHelper.getInstance().getPackageVersion());
    }

    private LogField getLogFieldSDK() {
        // Platform, type and versions start fixed. The SDK type and API name are then overridden,
        // but only when an assist service with channel info exists.
        LogFieldSDK logFieldSDK = new LogFieldSDK();

        // 平台
        logFieldSDK.setSdkPlatform("android");

        // SDK类型
        logFieldSDK.setSdkType("1");
        // SDK版本
        logFieldSDK.setSdkVersion("10.8.24.1");
        logFieldSDK.setSdkInnerVersion("1.1");

        // Fallback API name, used when there is no assist service or no channel info.
        String apiName = "com.alipay.quickpay";
        MspInitAssistService sdkAssistService = MspInitAssistService.getSdkInstance();
        if(sdkAssistService != null) {
            IChannelInfo channelInfo = sdkAssistService.getChannelInfo();
            if (channelInfo != null) {
                apiName = channelInfo.getApiName();

                // The first named API keeps type 1, the second gets 0, and every other channel
                // gets 2.
                if ("com.alipay.mcpay".equals(channelInfo.getApiName())) {
                    logFieldSDK.setSdkType("1");
                } else if ("com.alipay.weibopay".equals(channelInfo.getApiName())) {
                    logFieldSDK.setSdkType("0");
                } else {
                    logFieldSDK.setSdkType("2");  //设置SDK的类型
                }
            }
        }

        logFieldSDK.setApiName(apiName);

        // 接入API版本
        logFieldSDK.setApiVersion("5.7.2");

        return logFieldSDK;
    }

    private LogField getLogFieldIentify() {
        Context context = GlobalHelper.getInstance().getContext();
        IWalletEngine walletEngine = PhoneCashierMspEngine.getMspWallet();
        // Reuses the ids field already stored in this record, so values set on it elsewhere
        // survive. A new field is made only when none is found.
        LogFieldIds logFieldIdentify = getIdsField();
        if (logFieldIdentify == null) {
            logFieldIdentify = new LogFieldIds();
        }

        // 客户端唯一标识
        logFieldIdentify.setTid(TidStorage.getInstance().getTid());
        // UTDID
        logFieldIdentify.setUtdid(GlobalHelper.getInstance().getUtdid(context));
        // 登录用户的 ID
        if (!TextUtils.isEmpty(walletEngine.getUserId())) {
            logFieldIdentify.setUserId(walletEngine.getUserId());
        }
        // IMSI is passed first, then IMEI.
        logFieldIdentify.setImsiAndImei(DeviceInfo.getInstance(context).getIMSI(), DeviceInfo.getInstance(context).getIMEI());

        return logFieldIdentify;
    }

    private LogField getLogFieldDevice() {
        Context context = GlobalHelper.getInstance().getContext();
        // A new device field is made on each call, so nothing from the previous device slot
        // carries over.
        LogFieldDevice logFieldDevice = new LogFieldDevice();

        // 国家
        logFieldDevice.setCountry(DeviceInfo.getLocal(context));
        // 操作系统
        logFieldDevice.setOs(DeviceInfo.getOS());
        // 操作系统版本
        logFieldDevice.setOsVersion(DeviceInfo.getOSVersion());
        // 机器型号
        logFieldDevice.setModel(DeviceInfo.getModel());
        // ROOT 状态
        logFieldDevice.setRoot(String.valueOf(DeviceInfo.getRoot()));
        // 网络
        String networkType = DeviceInfo.getInstance(context).getAPN();
        logFieldDevice.setNetwork(networkType);
        // 当前网络类型
        logFieldDevice.setNetBizType("rpc");
        // SIM卡类型
        logFieldDevice.setSimType(DeviceInfo.getSIM(context));

        // The SSID is read only when the APN is exactly "wifi". TextUtils.equals also accepts a
        // null network type without throwing.
        if (TextUtils.equals(networkType, "wifi")) {
            logFieldDevice.setWifiSsid(DeviceInfo.getWifiSSID(context));
        }

        // Location is attached only after a successful fix, with arguments in this order:
        // longitude, latitude, fix age in milliseconds, then accuracy.
        if (UserLocation.isLocationSuccess()) {
            logFieldDevice.setLocation(UserLocation.getLongitude(), UserLocation.getLatitude(),
                    UserLocation.locationMilliSinceNow(), UserLocation.getAccuracy());
        }

        return logFieldDevice;
    }

    /**
     * 初始化日志时间
     */
    public long getLogInitTime() {
        return logInitTime;
    }

    public void setLogInitTime(long logInitTime) {
        this.logInitTime = logInitTime;
    }

    /**
     * 修正日志文件时间
     */
    public void refreshLogTime() {
        // Overwrites slot 0, the same slot initialize uses for time, with the current time.
        putField(0, true, getLogFieldTime());  //设置时间
    }

    /**
     * Looks up the container stored under "ids" in the inherited map and returns its field only if
     * both type checks pass. Otherwise it returns null, including when the lookup throws; that
     * exception is logged and swallowed.
     */
    public LogFieldIds getIdsField() {
        LogFieldIds logField = null;
        try {
            AbstractLogFieldContainer logFieldContainer = this.fieldContainerMap.get("ids");
            if (logFieldContainer instanceof LogFieldContainer) {
                LogField field = ((LogFieldContainer) logFieldContainer).getLogField();
                if (field instanceof LogFieldIds) {
                    logField = (LogFieldIds) field;
                }
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }

        return logField;
    }
}
