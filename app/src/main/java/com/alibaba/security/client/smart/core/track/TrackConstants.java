/*
 * Shared constants for TrackLog: result codes, plus the subModule and operator labels passed when
 * logs are built.
 */
package com.alibaba.security.client.smart.core.track;

public class TrackConstants {
    /**
     * Values for TrackLog.result. An unset result is already TRACK_OK, because an int field
     * defaults to 0.
     */
    public static final int TRACK_OK = 0;
    public static final int TRACK_FAIL = -1;

    /**
     * Labels for TrackLog.subModule, for example as the argument to createWuKongLog. They are
     * grouped into algorithm codes, WuKong lifecycle steps and download.
     */
    public static final class SubModel {
        public static final String ALGO_CODE_ASR = "localAsr";
        public static final String ALGO_CODE_FACE = "liveFm";
        public static final String ALGO_CODE_MULTI_RUN_AUDIO = "lrc_voice_fingerprint";
        public static final String ALGO_CODE_VOICE_KW = "live_voice_keyword";
        public static final String ALGO_CODE_HANGUP_AUDIO = "live_hangup_voice_algo";
        public static final String ALGO_CODE_HANGUP_IMAGE = "live_hangup_image_algo";
        public static final String ALGO_CODE_ANTI_PIRACY_AUDIO = "live_antipiracy_voice_algo";

        public static final String WUKONG_INIT = "init";
        public static final String WUKONG_EVALUATE = "evaluate";
        public static final String WUKONG_REGISTER_ACTION = "register_action";
        public static final String WUKONG_REGISTER_EVENT = "register_event";
        public static final String WUKONG_EVENT = "event";

        public static final String DOWNLOAD = "download";
    }

    /**
     * Values for TrackLog.operator, the fourth argument of createWuKongLog.
     */
    public static final class Operator {
        public static final String ERROR = "error";
    }
}
