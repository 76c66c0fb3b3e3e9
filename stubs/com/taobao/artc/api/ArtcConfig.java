// Stand-in for the class com.taobao.artc.api.ArtcConfig of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcConfig {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.Object board;
    public java.lang.Object carriers;
    public java.lang.Object chipset;
    public java.lang.String deviceId;
    public java.lang.Object ip;
    public java.lang.String model;
    public java.lang.Object networkType;
    public java.lang.String osVersion;
    public java.lang.Object protocal;

    public ArtcConfig() {
    }

    public java.lang.Object alinnAuthCode() {
        return null;
    }

    public java.lang.String appkey() {
        Object v = values.get("AppKey");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public int callTimeoutSec() {
        Object v = values.get("CallTimeoutSec");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int environment() {
        Object v = values.get("Environment");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public com.taobao.artc.api.ArtcExternalAudioProcess externalAudioProcess() {
        Object v = values.get("AudioExternalProcess");
        return v instanceof com.taobao.artc.api.ArtcExternalAudioProcess ? (com.taobao.artc.api.ArtcExternalAudioProcess) v : null;
    }

    public com.taobao.artc.api.ArtcExternalVideoProcess externalVideoProcess() {
        Object v = values.get("VideoCaptureExternalProcess");
        return v instanceof com.taobao.artc.api.ArtcExternalVideoProcess ? (com.taobao.artc.api.ArtcExternalVideoProcess) v : null;
    }

    public java.lang.String getAccsCfgTag() {
        Object v = values.get("AccsCfgTag");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public boolean getApplicationInstance() {
        Object v = values.get("ApplicationInstance");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.String getDeviceID() {
        Object v = values.get("DeviceID");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public int getEngineConfigFlags() {
        Object v = values.get("EngineConfigFlags");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.Object getLWPSender() {
        Object v = values.get("LWPSender");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.String getLocalUserId() {
        Object v = values.get("LocalUserId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.Object getServiceName() {
        Object v = values.get("ServiceName");
        return v instanceof java.lang.Object ? v : null;
    }

    public boolean getUtType() {
        Object v = values.get("UtType");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isCheckAccsConnection() {
        Object v = values.get("CheckAccsConnection");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public java.lang.Object isPreferBlueTooth() {
        Object v = values.get("PreferBlueTooth");
        return v instanceof java.lang.Object ? v : null;
    }

    public org.webrtc.VideoCapturer isPreferFrontCamera() {
        Object v = values.get("PreferFrontCamera");
        return v instanceof org.webrtc.VideoCapturer ? (org.webrtc.VideoCapturer) v : null;
    }

    public java.lang.Object isTmallCC() {
        Object v = values.get("TmallCC");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.String protocal() {
        return null;
    }

    public void setLocalUserId(java.lang.String p0) {
        values.put("LocalUserId", p0);
    }

    public int signalVersion() {
        return 0;
    }

    public boolean useExternalVideoCapturer() {
        return false;
    }

    public boolean useExternalVideoRenderer() {
        return false;
    }

    public int videoDecodeMode() {
        return 0;
    }

    public int videoEncodeMode() {
        return 0;
    }

    public org.webrtc.VideoCapturer videoRawFilePath() {
        return null;
    }

    public static class Builder {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public Builder() {
        }

        /** A config holding every value set on this builder. */
        public ArtcConfig build() {
            ArtcConfig config = new ArtcConfig();
            config.values.putAll(values);
            return config;
        }

        public Builder setAppKey(java.lang.String p0) {
            values.put("AppKey", p0);
            return this;
        }

        public Builder setAudioExternalProcess(com.taobao.artc.api.ArtcExternalAudioProcess p0) {
            values.put("AudioExternalProcess", p0);
            return this;
        }

        public Builder setCallTimeoutSec(int p0) {
            values.put("CallTimeoutSec", p0);
            return this;
        }

        public Builder setCheckAccsConnection(boolean p0) {
            values.put("CheckAccsConnection", p0);
            return this;
        }

        public Builder setEnvironment(int p0) {
            values.put("Environment", p0);
            return this;
        }

        public Builder setLoadBeautyResource(boolean p0) {
            values.put("LoadBeautyResource", p0);
            return this;
        }

        public Builder setLocalUserId(java.lang.String p0) {
            values.put("LocalUserId", p0);
            return this;
        }

        public Builder setPreferBlueTooth(boolean p0) {
            values.put("PreferBlueTooth", p0);
            return this;
        }

        public Builder setServiceName(java.lang.String p0) {
            values.put("ServiceName", p0);
            return this;
        }

        public Builder setSignalVersion(int p0) {
            values.put("SignalVersion", p0);
            return this;
        }

        public Builder setPreferFrontCamera(boolean p0) {
            values.put("PreferFrontCamera", p0);
            return this;
        }

        public Builder setVideoCaptureExternalProcess(com.taobao.artc.api.ArtcExternalVideoProcess p0) {
            values.put("VideoCaptureExternalProcess", p0);
            return this;
        }
    }
}
