/*
 * Holds the settings for a live-streaming session and checks the required ones. Builder collects
 * values through chained setters, and build copies each of them into a new TBLSConfig whose values
 * callers then read through getters. verifyVaild requires an app key, a local user id, a known
 * role and a known push-stream mode, plus a known video definition for the chat role. The public
 * fields carriers, model, networkType, sdkVersion and enableHwcode are not set by the builder, so
 * they keep their defaults unless assigned directly.
 */
package com.taobao.living.api;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class TBLSConfig {
    private static final String TBLS_SDK_VERSION    = "0.1.0";
    /**
     * Placeholder value for carrier, model and network type until something assigns them.
     */
    private static final String DEFAULT_CONFIT_UNKNOW   = "unknow";

    private String appKey;
    private String serviceName;
    private String localUserId;     //使用localUserId作为userId
    private String accsBindUserId;

    public int env;
    /**
     * The ANCHOR default only survives on instances made with new TBLSConfig(). build always
     * overwrites role with the builder's value, which is null if setRole was never called.
     */
    public TBConstants.Role role = TBConstants.Role.ANCHOR;
    /**
     * In the same way, build overwrites StandardDefinition here and MODE_RTMP below with null
     * unless the matching builder setters were called.
     */
    private TBConstants.VideoDefinition videoDefinition = TBConstants.VideoDefinition.StandardDefinition;
    private TBConstants.PushStreamMode pushStreamMode = TBConstants.PushStreamMode.MODE_RTMP;
    private boolean isLandScape = false;
    /**
     * build sets this from setEnableHwcode and getIsEnableHwcode returns it; it is a separate
     * field from the public enableHwcode below.
     */
    private boolean isEnableHwcode = true;
    private boolean isSupportBeauty = false;
    private int callTimeoutSec = 20;      //呼叫超时时间（秒）
    private boolean preferFrontCamera = true;

    /**
     * This is a raw Map. build stores the caller's map reference as given, so later changes to
     * that map show through getAwpConfigMap.
     */
    public Map awpConfigMap;
    /**
     * build never sets this, so it stays true unless assigned directly.
     */
    public boolean enableHwcode = true;//true 硬件编码,false 软件编码
    /**
     * This field is public and is also written by build from setDeviceId.
     */
    public String deviceId;
    public String carriers = DEFAULT_CONFIT_UNKNOW; //运营商
    public String model = DEFAULT_CONFIT_UNKNOW;    //型号
    public String networkType = DEFAULT_CONFIT_UNKNOW;  //网络类型
    public String sdkVersion = TBLS_SDK_VERSION;

    static {
        Dog.watch(29, "com.taobao.android:tbmediasdk");
    }

    public String getAppKey() {
        return appKey;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public String getAccsBindUserId() {
        return accsBindUserId;
    }

    public int getEnv() {
        return env;
    }

    public TBConstants.Role getRole() {
        return role;
    }

    public TBConstants.VideoDefinition getVideoDefinition() {
        return videoDefinition;
    }

    public TBConstants.PushStreamMode getPushStreamMode() {
        return pushStreamMode;
    }

    public boolean getIsLandscape() {
        return isLandScape;
    }

    public boolean getIsEnableHwcode() {
        return isEnableHwcode;
    }

    public int getCallTimeoutSec() {
        return callTimeoutSec;
    }

    public boolean getIsSupportBeauty() {
        return isSupportBeauty;
    }

    public Map getAwpConfigMap() {
        return awpConfigMap;
    }

    public boolean getPreferFrontCamera() {
        return preferFrontCamera;
    }

    /**
     * Returns false at the first failed check. For example, a built config with an app key and
     * user id but no setRole call has a null role, which matches none of the three values, so this
     * returns false.
     */
    public boolean verifyVaild() {
        if(TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(localUserId)) {
            return false;
        }

        if((role != TBConstants.Role.ANCHOR
                && role != TBConstants.Role.FANS
                && role != TBConstants.Role.CHAT)) {
            return false;
        }

        // the video definition is only checked for the chat role
        if(role == TBConstants.Role.CHAT
                && videoDefinition != TBConstants.VideoDefinition.LowDefinition
                && videoDefinition != TBConstants.VideoDefinition.StandardDefinition
                && videoDefinition != TBConstants.VideoDefinition.HighDefinition) {
            return false;
        }

        // A null pushStreamMode, the result of never calling setPushStreamMode, fails this check.
        if(pushStreamMode != TBConstants.PushStreamMode.MODE_RTMP
                && pushStreamMode != TBConstants.PushStreamMode.MODE_RTP
                && pushStreamMode != TBConstants.PushStreamMode.MODE_DEFAULT) {
            return false;
        }

        return true;
    }

    /**
     * callTimeoutSec 20, isEnableHwcode true and preferFrontCamera true match the outer class's
     * defaults. role, videoDefinition, pushStreamMode and every string start as null.
     */
    public static class Builder {
        private String appKey;
        private String serviceName;
        private String deviceId;
        private String localUserId;     //使用localUserId作为userId
        private String accsBindUserId;

        private int env;
        private TBConstants.Role role;
        private TBConstants.VideoDefinition videoDefinition;
        private TBConstants.PushStreamMode pushStreamMode;
        private boolean isLandscape;
        private boolean isEnableHwcode = true;
        private boolean isSupportBeauty;
        private int callTimeoutSec = 20;
        private Map awpConfigMap;
        private boolean preferFrontCamera = true;

        static {
            Dog.watch(29, "com.taobao.android:tbmediasdk");
        }

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setLocalUserId(String localUserId) {
            this.localUserId = localUserId;
            return this;
        }

        public Builder setAccsBindUserId(String accsBindUserId) {
            this.accsBindUserId = accsBindUserId;
            return this;
        }

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public Builder setRole(TBConstants.Role role) {
            this.role = role;
            return this;
        }

        public Builder setVideoDefinition(TBConstants.VideoDefinition videoDefinition) {
            this.videoDefinition = videoDefinition;
            return this;
        }

        public Builder setPushStreamMode(TBConstants.PushStreamMode pushStreamMode) {
            this.pushStreamMode = pushStreamMode;
            return this;
        }

        public Builder setIsLandscape(boolean isLandscape) {
            this.isLandscape = isLandscape;
            return this;
        }

        public Builder setAwpConfigMap(Map awpConfigMap) {
            this.awpConfigMap = awpConfigMap;
            return this;
        }

        public Builder setEnableHwcode(boolean isEnableHwcode) {
            this.isEnableHwcode = isEnableHwcode;
            return this;
        }

        public Builder setSupportBeauty(boolean isSupportBeauty) {
            this.isSupportBeauty = isSupportBeauty;
            return this;
        }

        public Builder setCallTimeoutSec(int callTimeoutSec) {
            this.callTimeoutSec = callTimeoutSec;
            return this;
        }

        public Builder setPreferFrontCamera(boolean preferFrontCamera) {
            this.preferFrontCamera = preferFrontCamera;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several configs. Nothing is validated here, so check the result with
         * verifyVaild.
         */
        public TBLSConfig build() {
            TBLSConfig tblsConfig = new TBLSConfig();

            tblsConfig.appKey = this.appKey;
            tblsConfig.serviceName = this.serviceName;
            tblsConfig.deviceId = this.deviceId;
            tblsConfig.localUserId = this.localUserId;
            tblsConfig.accsBindUserId = this.accsBindUserId;

            tblsConfig.env = this.env;
            tblsConfig.role = this.role;
            tblsConfig.videoDefinition = this.videoDefinition;
            tblsConfig.pushStreamMode = this.pushStreamMode;
            tblsConfig.isLandScape = this.isLandscape;
            tblsConfig.isEnableHwcode = this.isEnableHwcode;
            tblsConfig.isSupportBeauty = this.isSupportBeauty;
            tblsConfig.callTimeoutSec = this.callTimeoutSec;

            tblsConfig.awpConfigMap = this.awpConfigMap;
            tblsConfig.preferFrontCamera = this.preferFrontCamera;

            return tblsConfig;
        }

    }

    /**
     * Booleans print as "yes" or "false", and accsBindUserId is not included.
     */
    @Override
    public String toString() {
        return "TBLSConfig{" +
                "appKey='" + appKey + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", localUserId='" + localUserId + '\'' +
                ", env='" + env + '\'' +
                ", role='" + role + '\'' +
                ", videoDefinition='" + videoDefinition + '\'' +
                ", pushStreamMode='" + pushStreamMode + '\'' +
                ", isLandscape='" + (isLandScape ? "yes":"false") + '\'' +
                ", isEnableHwcode='" + (isEnableHwcode ? "yes":"false") + '\'' +
                ", isSupportBeauty='" + (isSupportBeauty ? "yes":"false") + '\'' +
                ", callTimeoutSec='" + (callTimeoutSec) + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", carriers='" + carriers + '\'' +
                ", model='" + model + '\'' +
                ", networkType='" + networkType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", awpConfigMap='" + awpConfigMap + '\'' +
                '}';
    }
}
