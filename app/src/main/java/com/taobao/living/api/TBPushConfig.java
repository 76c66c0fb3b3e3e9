/*
 * Holds the settings for a push stream: identity values, role, video definition, stream mode,
 * orientation, encoder, timeout and camera preferences, and an extra map. Builder collects values
 * and build() copies them into a new TBPushConfig. After that, the private fields can only be read
 * through getters, while the public ones stay directly writable. verifyVaild reports whether the
 * required values are present and the enum choices are accepted, and toString renders the fields
 * as quoted pairs.
 */
package com.taobao.living.api;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class TBPushConfig {

    /**
     * Public fields can be assigned on a built config. build() sets deviceId, awpConfigMap, env,
     * extraData and role, but never enableHwcode, carriers, model, networkType or sdkVersion,
     * which keep these defaults unless assigned.
     */
    public String deviceId;
    public Map awpConfigMap;
    public int env;
    public String extraData;
    /**
     * Default ANCHOR lasts only until build(), which copies Builder.role even when that is null.
     */
    public TBConstants.Role role = TBConstants.Role.ANCHOR;
    /**
     * Separate from the private isEnableHwcode; getIsEnableHwcode and toString read the private
     * one.
     */
    public boolean enableHwcode = true;
    public String carriers = DEFAULT_CONFIT_UNKNOW;
    public String model = DEFAULT_CONFIT_UNKNOW;
    public String networkType = DEFAULT_CONFIT_UNKNOW;
    public String sdkVersion = TBLS_SDK_VERSION;

    private static final String TBLS_SDK_VERSION = "0.1.0";
    private static final String DEFAULT_CONFIT_UNKNOW = "unknow";

    private String appKey;
    private String serviceName;
    private String localUserId;
    /**
     * Both defaults are overwritten by build() with the Builder's values, so a Builder that never
     * set them yields null here.
     */
    private TBConstants.VideoDefinition videoDefinition = TBConstants.VideoDefinition.StandardDefinition;
    private TBConstants.PushStreamMode pushStreamMode = TBConstants.PushStreamMode.MODE_RTMP;
    private boolean isLandScape = false;
    private boolean isEnableHwcode = true;
    private boolean isSupportBeauty = false;
    /**
     * Same default of 20 as the Builder, so a config built without setCallTimeoutSec reports 20.
     */
    private int callTimeoutSec = 20;
    private boolean preferFrontCamera = true;

    static {
        Dog.watch(29, "com.taobao.android:tbmediasdk");
    }

    public String getExtraData() { return extraData; }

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

    public int getEnv() {
        return env;
    }

    public TBConstants.Role getRole() {
        return role;
    }

    public TBConstants.VideoDefinition getVideoDefinition() { return videoDefinition; }

    public TBConstants.PushStreamMode getPushStreamMode() {
        return pushStreamMode;
    }

    public boolean getIsLandscape() { return isLandScape; }

    public boolean getIsEnableHwcode() { return isEnableHwcode; }

    public int getCallTimeoutSec() { return callTimeoutSec; }

    public boolean getIsSupportBeauty() { return isSupportBeauty; }

    public Map getAwpConfigMap() {
        return awpConfigMap;
    }

    public boolean getPreferFrontCamera() { return preferFrontCamera; }

    /**
     * Runs every check without returning early and returns false if any fails. appKey and
     * localUserId must be non-empty. ANCHOR and FANS pass the role check with any definition,
     * while CHAT passes only with Low, Standard or High definition, and any other role, including
     * null, fails. Example: role CHAT with videoDefinition null returns false even when both
     * strings are set.
     */
    public boolean verifyVaild() {
        //参数合法性检查 分角色
        boolean flag = true;

        // TextUtils.isEmpty is true for null as well as zero length, so an unset key fails.
        if (TextUtils.isEmpty(appKey)) {
            flag = false;
        }
        if (TextUtils.isEmpty(localUserId)) {
            flag = false;
        }
        if (!(role == TBConstants.Role.ANCHOR
                || role == TBConstants.Role.FANS
                || (role == TBConstants.Role.CHAT && (videoDefinition == TBConstants.VideoDefinition.LowDefinition
                                                        || videoDefinition == TBConstants.VideoDefinition.StandardDefinition
                                                        || videoDefinition == TBConstants.VideoDefinition.HighDefinition)))) {
            flag = false;
        }

        // A null mode, which build() produces when the Builder never set one, fails this check.
        if (!(pushStreamMode == TBConstants.PushStreamMode.MODE_RTMP
                || pushStreamMode == TBConstants.PushStreamMode.MODE_RTP
                || pushStreamMode == TBConstants.PushStreamMode.MODE_DEFAULT)) {
            flag = false;
        }

        return flag;
    }

    /**
     * Booleans print as yes or false, and each value, including numbers and the map, is wrapped in
     * single quotes.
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
                ", isLandscape='" + (isLandScape ? "yes" : "false") + '\'' +
                ", isEnableHwcode='" + (isEnableHwcode ? "yes" : "false") + '\'' +
                ", isSupportBeauty='" + (isSupportBeauty ? "yes" : "false") + '\'' +
                ", callTimeoutSec='" + callTimeoutSec + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", carriers='" + carriers + '\'' +
                ", model='" + model + '\'' +
                ", networkType='" + networkType + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", awpConfigMap='" + awpConfigMap + '\'' +
                '}';
    }

    /**
     * Each setter stores one value and returns this for chaining. build() can be called more than
     * once; each call yields a new config, and all of them share the same awpConfigMap reference.
     */
    public static class Builder
    {
        private String appKey;
        private String serviceName;
        private String deviceId;
        private String localUserId;
        /**
         * No default here, so an unset role builds as null and fails verifyVaild.
         */
        private TBConstants.Role role;
        private int env;
        private String extraData;
        private boolean isEnableHwcode = true;

        private TBConstants.VideoDefinition videoDefinition;
        private TBConstants.PushStreamMode pushStreamMode;
        private boolean isLandscape;
        private boolean isSupportBeauty;
        private int callTimeoutSec = 20;
        private boolean preferFrontCamera = true;
        private Map awpConfigMap;

        static {
            Dog.watch(29, "com.taobao.android:tbmediasdk");
        }

        public Builder setExtraData(final String extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder setAppKey(final String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setServiceName(final String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder setDeviceId(final String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setLocalUserId(final String localUserId) {
            this.localUserId = localUserId;
            return this;
        }

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public Builder setRole(final TBConstants.Role role) {
            this.role = role;
            return this;
        }

        public Builder setVideoDefinition(final TBConstants.VideoDefinition definition) {
            this.videoDefinition = definition;
            return this;
        }

        public Builder setPushStreamMode(final TBConstants.PushStreamMode pushStreamMode) {
            this.pushStreamMode = pushStreamMode;
            return this;
        }

        public Builder setIsLandscape(boolean isLandscape) {
            this.isLandscape = isLandscape;
            return this;
        }

        public Builder setAwpConfigMap(final Map awpConfigMap) {
            this.awpConfigMap = awpConfigMap;
            return this;
        }

        public Builder setEnableHwcode(boolean enableHwcode) {
            this.isEnableHwcode = enableHwcode;
            return this;
        }

        public Builder setSupportBeauty(boolean supportBeauty) {
            this.isSupportBeauty = supportBeauty;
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
         * Copies every Builder field over TBPushConfig's own initializers. Example: new
         * Builder().setAppKey("k").setLocalUserId("u").build() has role, videoDefinition and
         * pushStreamMode null, with hardware coding on, callTimeoutSec 20 and preferFrontCamera
         * true, so verifyVaild returns false.
         */
        public TBPushConfig build() {
            TBPushConfig config = new TBPushConfig();
            config.appKey = this.appKey;
            config.serviceName = this.serviceName;
            config.deviceId = this.deviceId;
            config.localUserId = this.localUserId;
            config.env = this.env;
            config.extraData = this.extraData;
            config.role = this.role;
            config.videoDefinition = this.videoDefinition;
            config.pushStreamMode = this.pushStreamMode;
            config.isLandScape = this.isLandscape;
            config.isEnableHwcode = this.isEnableHwcode;
            config.isSupportBeauty = this.isSupportBeauty;
            config.callTimeoutSec = this.callTimeoutSec;
            config.awpConfigMap = this.awpConfigMap;
            config.preferFrontCamera = this.preferFrontCamera;
            return config;
        }
    }
}
