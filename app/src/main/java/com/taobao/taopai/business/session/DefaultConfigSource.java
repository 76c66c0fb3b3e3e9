/*
 * Supplies default values for configuration keys as a Function from key to value. Most keys come
 * from a fixed map. Four keys are computed from the device instead, by matching the CPU name,
 * Build.BOARD or Build.MODEL against lists separated by '|'. The local value, null for unknown
 * keys, is passed as the fallback to TpSdkOrangeHelper.getConfig, and that call's answer is
 * returned.
 */
package com.taobao.taopai.business.session;

import android.os.Build;
import android.text.TextUtils;

import com.taobao.taopai.business.util.DeviceHelper;
import com.taobao.taopai.orange.TpSdkOrangeHelper;
import com.taobao.tixel.api.function.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 放一些默认参数的地方，远程优先，如果远程不支持这个参数，使用这里的参数
 */
public class DefaultConfigSource implements Function<String, String> {
    /**
     * 需要指定Camera1的机型
     */
    public static final String KEY_ONLY_CAMERA1 = "capture/legacy-camera-only";

    public static final String KEY_CAMERA_RECORDING_FORBIDDEN = "capture/recording-hint-broken";

    /**
     * The static block fills this once. The forward references work because the VALUE_ strings are
     * compile-time constants that the compiler inlines.
     */
    private static Map<String, String> mConfigCache = new ConcurrentHashMap<>();

    static {
        mConfigCache.put("exporter/video/media-codec/options", DefaultConfigSource.VALUE_MEDIA_CODEC);
        mConfigCache.put("exporter/audio/bitrate", DefaultConfigSource.VALUE_AUDIO_BITRATE);
        mConfigCache.put("importer/video/x264/options", DefaultConfigSource.VALUE_IMPORTER_VIDEO_264);
    }

    @Override
    public String apply(String key) {
        String result;
        // The recording and export x264 options are chosen per device: a listed CPU gets the first
        // variant, and any other CPU gets the default.
        if (TextUtils.equals("recorder/video/media-codec/options", key)) {
            result = isCpuMatch(getRecordHighCpuList()) ? VALUE_RECORDER_MEDIA_CODEC_0 : VALUE_RECORDER_MEDIA_CODEC_DEFAULT;
        } else if (TextUtils.equals("exporter/video/x264/options", key)) {
            result = isCpuMatch(VALUE_EXPORTER_264_SELECTOR) ? VALUE_EXPORTER_264_0 : VALUE_EXPORTER_264_DEFAULT;
        } else if (TextUtils.equals(KEY_ONLY_CAMERA1, key)) {
            // These two keys return the string "true" or "false", never null, so they always have
            // a local fallback.
            result = isMatch(VALUE_ONLY_CAMERA1_BOARD_LIST, Build.BOARD) ? "true" : "false";
        } else if (TextUtils.equals(KEY_CAMERA_RECORDING_FORBIDDEN, key)) {
            result = isMatch(VALUE_CAMERA_RECORDING_FORBIDDEN_MODEL_LIST, Build.MODEL) ? "true" : "false";
        } else {
            // A key missing from the map gives null, which leaves the result wholly to
            // TpSdkOrangeHelper.getConfig.
            result = mConfigCache.get(key);
        }

        return TpSdkOrangeHelper.getConfig(key, result);
    }

    /**
     * 远程配置圈定的型号列表
     */
    private String getRecordHighCpuList() {
        // The built-in list is only the fallback for the record_high_cpu_list entry, so that entry
        // can replace it.
        return TpSdkOrangeHelper.getConfig("record_high_cpu_list", VALUE_DEFAULT_RECORDER_HIGH_LIST);
    }

    /**
     * 是否是高性能机型
     */
    private static boolean isCpuMatch(String cpuList) {
        return isMatch(cpuList, DeviceHelper.getCpuName());
    }

    /**
     * 型号是否在列表中
     */
    private static boolean isMatch(String inList, String value) {
        // An empty or null list matches no device.
        if (TextUtils.isEmpty(inList)) {
            return false;
        }

        String[] cpuList = inList.split("\\|");
        if (cpuList == null || cpuList.length == 0) {
            return false;
        }

        boolean result = false;
        // Compares whole entries exactly and case-sensitively. With the list "kirin980|kirin990",
        // the value "kirin990" matches but "kirin99" does not, and a null value matches nothing.
        for (String cpuName : cpuList) {
            if (TextUtils.equals(cpuName, value)) {
                result = true;
                break;
            }
        }
        return result;
    }


    private static final String VALUE_AUDIO_BITRATE = "80000";

    private static final String VALUE_RECORDER_MEDIA_CODEC_DEFAULT = "mime=video/avc&tixel-bitrate-size-ratio=17.3611&tixel-g=3";
    private static final String VALUE_RECORDER_MEDIA_CODEC_0 = "mime=video/hevc&tixel-bitrate-size-ratio=32.7222&tixel-g=5";

    private static final String VALUE_MEDIA_CODEC = "mime=video/avc&tixel-bitrate-size-ratio=4.3403";

    private static final String VALUE_IMPORTER_VIDEO_264 = "crf=12:preset=ultrafast:profile=baseline:g=3:rc-lookahead=0:threads=0";

    private static final String VALUE_EXPORTER_264_DEFAULT =
            "maxrate=4000000:bufsize=16000000:trellis=0:sc_threshold=40:weightp=none:\\\n" +
                    "preset=veryfast:profile=high:mbtree=1:coder=cabac:tune=ssim:\\\n" +
                    "crf=16:refs=2:rc-lookahead=25:qcomp=0.5:\\\n" +
                    "bf=1";
    private static final String VALUE_EXPORTER_264_0 =
            "maxrate=4000000:bufsize=16000000:trellis=0:sc_threshold=40:weightp=none:\\\n" +
                    "preset=veryfast:profile=high:mbtree=1:coder=cabac:tune=ssim:\\\n" +
                    "crf=16:refs=2:rc-lookahead=25:qcomp=0.5:\\\n" +
                    "bf=3";
    /**
     * Also separated by '|', but unlike the recorder list this one has no config entry to override
     * it.
     */
    private static final String VALUE_EXPORTER_264_SELECTOR = "msm8998|sdm845|msmnile|kona|lito|kirin970|kirin980|kirin990";

    private static final String VALUE_DEFAULT_RECORDER_HIGH_LIST = "msm8998|sdm845|msmnile|kona|lito|kirin970|kirin980||kirin990";

    //需要使用camera1的机型列表
    private static final String VALUE_ONLY_CAMERA1_BOARD_LIST = "ailabs_s1";

    /**
     * 某些型号不支持设置录制模式
     */
    private static final String VALUE_CAMERA_RECORDING_FORBIDDEN_MODEL_LIST = "HM NOTE 1S";
}
