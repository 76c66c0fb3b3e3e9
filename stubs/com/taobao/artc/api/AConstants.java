// Stand-in for the class com.taobao.artc.api.AConstants of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class AConstants {
    public static com.taobao.artc.api.AConstants.ArtcUtType ArtcUtType;
    public static com.taobao.artc.api.AConstants.Permission Permission;

    public AConstants() {
    }

    public static class ArtcChannelProfile {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public static final com.taobao.artc.api.AConstants.ArtcChannelProfile ARTC_CHANNEL_PROFILE_BROADCAST = new ArtcChannelProfile();
        public static final com.taobao.artc.api.AConstants.ArtcChannelProfile ARTC_CHANNEL_PROFILE_COMMUNICATION = new ArtcChannelProfile();
        public static final com.taobao.artc.api.AConstants.ArtcChannelProfile ARTC_CHANNEL_PROFILE_CONFERENCE = new ArtcChannelProfile();

        public ArtcChannelProfile() {
        }

        public int ordinal() {
            return 0;
        }
    }

    public static class ArtcErrorEvent {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
        public static final com.taobao.artc.api.AConstants.ArtcErrorEvent ARTC_EVENT_CAMERA_SWITCH = new ArtcErrorEvent();
        public static final com.taobao.artc.api.AConstants.ArtcErrorEvent ARTC_EVENT_CAMERA_UNAVAILABLE = new ArtcErrorEvent();
        public static final com.taobao.artc.api.AConstants.ArtcErrorEvent ARTC_EVENT_LCAK_PERMISSION = new ArtcErrorEvent();
        public static final com.taobao.artc.api.AConstants.ArtcErrorEvent ARTC_EVENT_SERVER_ERROR = new ArtcErrorEvent();
        public static final com.taobao.artc.api.AConstants.ArtcErrorEvent ARTC_EVENT_SIGNALING_CONNECTION = new ArtcErrorEvent();
        public static final com.taobao.artc.api.AConstants.ArtcErrorEvent ARTC_EVENT_SIGNALING_JOINEDCHANNEL = new ArtcErrorEvent();
        public static final com.taobao.artc.api.AConstants.ArtcErrorEvent ARTC_EVENT_SIGNALING_JOININGCHANNEL = new ArtcErrorEvent();

        public ArtcErrorEvent() {
        }

        public java.lang.String name() {
            return null;
        }

        public int ordinal() {
            return 0;
        }

        public static com.taobao.artc.api.AConstants.ArtcErrorEvent values() {
            return null;
        }
    }

    public static class ArtcErrorEventNew {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
        public static final com.taobao.artc.api.AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_JOINCHANNEL ARTC_ERROR_EVENT_JOINCHANNEL = null;
        public static final com.taobao.artc.api.AConstants.ArtcErrorEventNew.ARTC_ERROR_EVENT_MEDIA_CONNECTION_ERROR ARTC_ERROR_EVENT_MEDIA_CONNECTION_ERROR = null;
        public static final com.taobao.artc.api.AConstants.ArtcErrorEventNew ARTC_ERROR_EVENT_MEDIA_DEVICE_ERROR = new ArtcErrorEventNew();

        public ArtcErrorEventNew() {
        }

        public int ordinal() {
            return 0;
        }

        public static com.taobao.artc.api.AConstants.ArtcErrorEventNew values() {
            return null;
        }

        public static class ARTC_ERROR_EVENT_JOINCHANNEL {
            private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

            public ARTC_ERROR_EVENT_JOINCHANNEL() {
            }

            public static java.lang.Object ordinal() {
                return null;
            }
        }

        public static class ARTC_ERROR_EVENT_MEDIA_CONNECTION_ERROR {
            private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

            public ARTC_ERROR_EVENT_MEDIA_CONNECTION_ERROR() {
            }

            public static java.lang.Object ordinal() {
                return null;
            }
        }
    }

    public static class ArtcLogLevel {
        public static final com.taobao.artc.api.AConstants.ArtcLogLevel ARTC_LOG_WARN = new ArtcLogLevel();
        public static final com.taobao.artc.api.AConstants.ArtcLogLevel ARTC_LOG_ERROR = new ArtcLogLevel();

        public ArtcLogLevel() {
        }
    }

    public static class ArtcMediaRecordType {

        public ArtcMediaRecordType() {
        }
    }

    public static class ArtcMediaType {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public static final com.taobao.artc.api.AConstants.ArtcMediaType AMT_AUDIO = new ArtcMediaType();
        public static final com.taobao.artc.api.AConstants.ArtcMediaType AMT_VIDEO = new ArtcMediaType();

        public ArtcMediaType() {
        }

        public int ordinal() {
            return 0;
        }
    }

    public static class ArtcTransportProfile {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
        public static final com.taobao.artc.api.AConstants.ArtcTransportProfile ATP_NO_SEND_RECV = new ArtcTransportProfile();
        public static final com.taobao.artc.api.AConstants.ArtcTransportProfile ATP_SEND_ONLY = new ArtcTransportProfile();
        public static final com.taobao.artc.api.AConstants.ArtcTransportProfile ATP_SEND_RECV = new ArtcTransportProfile();

        public ArtcTransportProfile() {
        }

        public int ordinal() {
            return 0;
        }

        public static java.lang.Object values() {
            return null;
        }
    }

    public static class ArtcUtType {
        public static final boolean ARTC_UT_ALIYUN = false;
        public static final boolean ARTC_UT_NONE = false;
        public static final boolean ARTC_UT_UNKNOWN = false;

        public ArtcUtType() {
        }
    }

    public static class ArtcVideoProfile {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public static final int ARTC_VIDEO_PROFILE_1080P_20FPS = 1;
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_1080P_30FPS = new ArtcVideoProfile();
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_180P_10FPS = new ArtcVideoProfile();
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_240P_20FPS = new ArtcVideoProfile();
        public static final int ARTC_VIDEO_PROFILE_244P_20FPS = 5;
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_270P_12FPS = new ArtcVideoProfile();
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_360P2_20FPS = new ArtcVideoProfile();
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_360P_15FPS = new ArtcVideoProfile();
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_360P_20FPS = new ArtcVideoProfile();
        public static final int ARTC_VIDEO_PROFILE_360P_25FPS = 10;
        public static final int ARTC_VIDEO_PROFILE_368P_15FPS = 11;
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_368P_20FPS = new ArtcVideoProfile();
        public static final int ARTC_VIDEO_PROFILE_480P_15FPS = 13;
        public static final com.taobao.artc.api.AConstants.ArtcVideoProfile ARTC_VIDEO_PROFILE_720P_20FPS = new ArtcVideoProfile();
        public static final int ARTC_VIDEO_PROFILE_720P_25FPS = 15;

        public ArtcVideoProfile() {
        }

        public int ordinal() {
            return 0;
        }
    }

    public static class ArtcVideoResolutionType {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();
        public static final com.taobao.artc.api.AConstants.ArtcVideoResolutionType ARTC_VIDEO_RESOLUTION_1080P = new ArtcVideoResolutionType();
        public static final int ARTC_VIDEO_RESOLUTION_180P = 2;
        public static final com.taobao.artc.api.AConstants.ArtcVideoResolutionType ARTC_VIDEO_RESOLUTION_240P = new ArtcVideoResolutionType();
        public static final int ARTC_VIDEO_RESOLUTION_270P = 4;
        public static final com.taobao.artc.api.AConstants.ArtcVideoResolutionType ARTC_VIDEO_RESOLUTION_288P = new ArtcVideoResolutionType();
        public static final int ARTC_VIDEO_RESOLUTION_360P = 6;
        public static final int ARTC_VIDEO_RESOLUTION_368P = 7;
        public static final int ARTC_VIDEO_RESOLUTION_720P = 8;

        public ArtcVideoResolutionType() {
        }

        public int ordinal() {
            return 0;
        }
    }

    public static class ColorSpace {

        public ColorSpace() {
        }
    }

    public static class Permission {
        public static final boolean MANDATORY = false;

        public Permission() {
        }
    }
}
