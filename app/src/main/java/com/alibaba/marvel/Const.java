/*
 * Holds the constant names used to describe clip edits. These are action names, clip type names
 * and map keys for clip fields, where time keys carry microseconds. Enums pair each option with
 * the integer or string code it exposes through its accessor.
 */
package com.alibaba.marvel;

public class Const {
    public static final String kParamPosX = "PosX";
    public static final String kParamPosY = "PosY";
    public static final String kParamScale = "Scale";
    public static final String kParamRotate = "Rotate";

    /**
     * kClipId is spelled "clip_id" and KEY_CLIP_ID is "clipId". They are different strings, so a
     * map written with one key is not found with the other.
     */
    public static final String kClipId = "clip_id";

    public static final String ACTION_ADD_CLIP = "addClip";
    public static final String ACTION_MODIFY_CLIP = "modifyClip";
    public static final String ACTION_MODIFY_ATTR = "modifyClipAttr";
    public static final String ACTION_CHANGE_SOURCE_TIME = "changeSourceTime";
    public static final String ACTION_CHANGE_PLAY_TIME = "changePlayTime";
    public static final String ACTION_CHANGE_SPEED = "changeSpeed";
    public static final String ACTION_CHANGE_VOLUME = "changeVolume";
    public static final String ACTION_MOVE_CLIP = "moveClip";
    public static final String ACTION_SPLIT_CLIP = "splitClip";

    public static final String CLIP_TYPE_MAIN = "main";
    public static final String CLIP_TYPE_TRANSITION = "transition";
    public static final String CLIP_TYPE_STICKER = "sticker";

    public static final String CLIP_TYPE_MUSIC = "music";
    public static final String CLIP_TYPE_MAGIC = "magic";
    public static final String CLIP_TYPE_CUSTOMIZE = "customize";

    public static final String ORANGE_NAMESPACE = "marvel_android";
    public static final String ORANGE_KEY_HEVC_WHITELIST_PHONES = "hevc_whitelist";

    /**
     * Both constants hold the same string "lookup". A value alone does not show whether it names a
     * clip type or an attribute; the key it is stored under decides.
     */
    public static final String CLIP_TYPE_LOOKUP = "lookup";
    public static final String CLIP_ATTR_LOOKUP = "lookup";

    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_TYPE = "type";
    public static final String KEY_MODE = "mode";
    public static final String KEY_CLIP_ID = "clipId";
    public static final String KEY_TRACK_ID = "trackId";
    public static final String KEY_ATTR_TYPE = "attrType";
    public static final String KEY_CLIP_TYPE = "clipType";
    public static final String KEY_PATH = "path";
    /**
     * These keys name clip time bounds in microseconds. The play pair is kept apart from the start
     * and stop pair, matching the separate source-time and play-time actions.
     */
    public static final String KEY_START_TIME_US = "startTimeUs";
    public static final String KEY_STOP_TIME_US = "stopTimeUs";
    public static final String KEY_PLAY_START_TIME_US = "playStartTimeUs";
    public static final String KEY_PLAY_STOP_TIME_US = "playStopTimeUs";
    public static final String KEY_DURATION_US = "durationUs";
    public static final String KEY_TIME_POINT_US = "timePointUs";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_VOLUME = "volume";

    public static final String KEY_PARAM_WIDTH = "param_width";
    public static final String KEY_PARAM_HEIGHT = "param_height";
    public static final String KEY_OUTPUT_PATH = "output_path";
    public static final String KEY_CONFIG_BACKGROUND = "config_background";

    public static final String KEY_SOURCE_TYPE = "source_type";

    public static final String KEY_RES_REMOTE = "tex_remote_id";
    public static final String KEY_SUB_TYPE = "tex_type";
    public static final String KEY_RES_VERSION = "tex_version";

    public static final String KEY_LOOK_UP_INTENSITY = "lookup_intensity";

    public enum ClipLoopType {
        kAdaptiveLength(0),
        kDisappear(1),
        kLoop(2),
        kFreeze(3);
        /**
         * The 0 default is always overwritten by the constructor. The declared codes 0 to 3 also
         * happen to equal the ordinals.
         */
        int value = 0;

        ClipLoopType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum SeekFlag {

        /**
         * Codes start at 1, so value() is one more than the ordinal. SeekStart has ordinal 1 and
         * value() 2.
         */
        SeekGoing(1), SeekStart(2), SeekEnd(3);

        int flag;

        SeekFlag(int b) {
            this.flag = b;
        }

        public int value() {
            return this.flag;
        }
    }

    public enum MapType {

        ClipBase("ClipInfo"), ClipAttr("ClipAttr");

        String type;

        MapType(String type) {
            this.type = type;
        }

        public String value() {
            return this.type;
        }

        /**
         * toString returns the code, so string concatenation gives "ClipInfo" and not the constant
         * name "ClipBase".
         */
        @Override
        public String toString() {
            return type;
        }
    }


    /**
     * 变速模式
     */
    public enum PhasevocoderMode {
        /**
         * Constant takes -1, so each getValue is the ordinal minus one. Whisper has ordinal 8 and
         * value 7.
         */
        Constant(-1),
        NormalShift(0),
        GenderChange(1),
        FormantPreserve(2),
        VocoderRosenberg(3),
        VocoderChord(4),
        NormalStretch(5),
        Robotic(6),
        Whisper(7),
        ;
        /**
         * The -1 default is overwritten by every constructor call, so it never shows through
         * getValue.
         */
        private int value = -1;

        PhasevocoderMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
