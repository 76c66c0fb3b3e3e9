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
        return null;
    }

    public int callTimeoutSec() {
        return 0;
    }

    public int environment() {
        return 0;
    }

    public com.taobao.artc.api.ArtcExternalAudioProcess externalAudioProcess() {
        return null;
    }

    public com.taobao.artc.api.ArtcExternalVideoProcess externalVideoProcess() {
        return null;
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
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.String getLocalUserId() {
        Object v = values.get("LocalUserId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.Object getServiceName() {
        Object v = values.get("ServiceName");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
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
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public org.webrtc.VideoCapturer isPreferFrontCamera() {
        Object v = values.get("PreferFrontCamera");
        return v instanceof org.webrtc.VideoCapturer ? (org.webrtc.VideoCapturer) v : null;
    }

    public java.lang.Object isTmallCC() {
        Object v = values.get("TmallCC");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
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

        public com.taobao.avplayer.VideoInstance build() {
            return null;
        }

        public java.lang.Object setAppKey(java.lang.String p0) {
            values.put("AppKey", p0);
            return null;
        }

        public void setAudioExternalProcess(com.taobao.artc.api.ArtcExternalAudioProcess p0) {
            values.put("AudioExternalProcess", p0);
        }

        public void setCallTimeoutSec(int p0) {
            values.put("CallTimeoutSec", p0);
        }

        public void setCheckAccsConnection(boolean p0) {
            values.put("CheckAccsConnection", p0);
        }

        public void setEnvironment(int p0) {
            values.put("Environment", p0);
        }

        public void setLoadBeautyResource(boolean p0) {
            values.put("LoadBeautyResource", p0);
        }

        public void setLocalUserId(java.lang.String p0) {
            values.put("LocalUserId", p0);
        }

        public void setPreferBlueTooth(boolean p0) {
            values.put("PreferBlueTooth", p0);
        }

        public void setServiceName(java.lang.String p0) {
            values.put("ServiceName", p0);
        }

        public void setSignalVersion(int p0) {
            values.put("SignalVersion", p0);
        }

        public void setVideoCaptureExternalProcess(com.taobao.artc.api.ArtcExternalVideoProcess p0) {
            values.put("VideoCaptureExternalProcess", p0);
        }
    }
}
