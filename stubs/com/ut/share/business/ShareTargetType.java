// Stand-in for the UT share SDK class ShareTargetType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.share.business;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareTargetType {

    public static class Share2Alipay {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2Copy {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2DingTalk {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2IShopping {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2QQ {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2QRCode {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2Qzone {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2ScanCode {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2SinaWeibo {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2Wangxin {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2Weixin {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }

    public static class Share2WeixinTimeline {
        private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

        public static String getValue() {
            Object v = STATIC_VALUES.get("value");
            return v instanceof String ? (String) v : null;
        }
    }
}
