/*
 * Plain mutable settings holder with public fields set directly by callers; defaults are domestic
 * endpoint, encrypted logs, WA stats and sending on, 5 s config-refresh delay, 10 s send delay and
 * interval, and files under an "efs" root.
 */
package com.efs.sdk.base;

import android.text.format.DateUtils;

import com.alibaba.wireless.belrevia.Dog;

public class WPKConfig {
    // 是否是海外请求
    public boolean mIsIntl = false;
    // 是否加密log
    public boolean mEnableEncryptLog = true;

    // 配置刷新延时
    public long mConfigRefreshDelayMills = 5 * DateUtils.SECOND_IN_MILLIS;
    // 日志发送延时，app启动后经过此时间才能发送
    public long mLogSendDelayMills = 10 * DateUtils.SECOND_IN_MILLIS;
    // 日志发送间隔
    public long mLogSendIntervalMills = 10 * DateUtils.SECOND_IN_MILLIS;

    public boolean mEnableWaStat = true;
    public boolean mEnableSendLog = true;
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;
    public String mUid;
    public String mRootDirName = "efs";

    static {
        Dog.watch(494, "com.efs.sdk:efs-core");
    }
}
