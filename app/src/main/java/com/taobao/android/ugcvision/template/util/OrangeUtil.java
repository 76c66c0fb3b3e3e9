/*
 * Reads tuning values for the editor from the OrangeConfig namespace "umipublish", each getter
 * passing its own default for an unset key. Numeric getters parse the string either through
 * StringUtil.getInt, which falls back to a given int on bad input, or through Integer.parseInt,
 * which throws instead. The codec limit first tries a per-device key, and the related-goods
 * template falls back to a bundled asset file.
 */
package com.taobao.android.ugcvision.template.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.orange.OrangeConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class OrangeUtil {

    private static final String NAMESPACE = "umipublish";
    private static final String K_INTERACT_LAYER_URL = "interact_tnode_url";
    private static final String DEFAULT_INTERACT_LAYER_URL = "https://g.alicdn.com/tnode/shortvideo/0.0.1/main.json";
    private static final String K_MATCH_GOODS_MIN_COUNT = "match_goods_min_count";
    private static final String K_MATCH_GOODS_MAX_COUNT = "match_goods_max_count";
    private static final String K_ADD_GOODS_MAX_COUNT = "max_goods_card_count";
    private static final String K_ADDED_GOODS_MIN_DURATION = "min_goods_card_duration";
    private static final String K_GROUP_TEXT_START_TIME_DELTA = "group_text_start_time_delta";
    /**
     * Prefix of the codec limit key; the device model is appended for a per-model key, while the
     * bare prefix is the global key.
     */
    private static final String K_MEDIA_CODEX_COUNT = "media_codec_max_";
    /**
     * These two defaults are returned as strings by the match-goods getters, which leave parsing
     * to the caller.
     */
    public static final int MIN_MATCH_GOOD_COUNT = 2;
    public static final int MAX_MATCH_GOOD_COUNT = 3;
    private static final String K_MEDIA_PICK_MAX_WIDTH = "media_pick_max_width";
    private static final String K_MEDIA_PICK_MAX_WIDTH_TIP = "media_pick_max_width_tip";
    private static final String K_MEDIA_RELATED_GOODS = "related_goods_template";
    private static final String VIDEO_FRAME_RATE = "template_video_frame_rate";

    public static String getInteractLayerUrl() {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, K_INTERACT_LAYER_URL, DEFAULT_INTERACT_LAYER_URL);
    }

    /**
     * 获取当前机型,该编解码器位上限值
     *
     * @return 默认4路
     */
    public static int getMediaCodecMaxNumber() {
        try {
            // For a model named "ABC" the key is "media_codec_max_ABC".
            String key = K_MEDIA_CODEX_COUNT + Build.getMODEL();
            String num = OrangeConfig.getInstance().getConfig(NAMESPACE, key, "");
            if (TextUtils.isEmpty(num)) {
                // With no per-model value the global key is read with default "4"; a parse failure
                // on either path is caught and also yields 4.
                num = OrangeConfig.getInstance().getConfig(NAMESPACE, K_MEDIA_CODEX_COUNT, "4");
                return Integer.parseInt(num);
            } else {
                return Integer.parseInt(num);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 4;
    }

    public static String getMaxMatchGoodsCount() {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, K_MATCH_GOODS_MAX_COUNT, String.valueOf(MAX_MATCH_GOOD_COUNT));
    }

    public static String getMinMatchGoodsCount() {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, K_MATCH_GOODS_MIN_COUNT, String.valueOf(MIN_MATCH_GOOD_COUNT));
    }

    public static int getMaxAddGoodsCount() {
        // Integer.parseInt is used directly here, so a non-numeric config value throws
        // NumberFormatException to the caller, unlike the StringUtil.getInt getters.
        return Integer.parseInt(OrangeConfig.getInstance().getConfig(NAMESPACE, K_ADD_GOODS_MAX_COUNT, "8"));
    }

    public static int getMinAddGoodsDuration() {
        return Integer.parseInt(OrangeConfig.getInstance().getConfig(NAMESPACE, K_ADDED_GOODS_MIN_DURATION, "3000"));
    }

    public static int hideGoodsBtn() {
        return StringUtil.getInt(OrangeConfig.getInstance().getConfig(NAMESPACE, "hide_goods_btn", "0"), 0);
    }

    public static int getDesireVideoWidth() {
        // The default string is 1280 * 9 / 16 = 720, and the fallback for an unparsable value is
        // also 720, so both paths give 720.
        return StringUtil.getInt(OrangeConfig.getInstance().getConfig(NAMESPACE, "desire_video_width", String.valueOf(1280 * 9 / 16)), 720);
    }

    public static int getVideoBitrate() {
        // The empty default cannot be parsed, so an unset key returns -1.
        return StringUtil.getInt(OrangeConfig.getInstance().getConfig(NAMESPACE, "template_video_bitrate", ""), -1);
    }

    public static int getVideoFrameRate() {
        return StringUtil.getInt(OrangeConfig.getInstance().getConfig(NAMESPACE, VIDEO_FRAME_RATE, "30"), 30);
    }

    public static int getGroupTextStartTimeDelta() {
        return StringUtil.getInt(OrangeConfig.getInstance().getConfig(NAMESPACE, K_GROUP_TEXT_START_TIME_DELTA, "200"), 200);
    }

    public static String getMediapickMaxWidthTip() {
        return OrangeConfig.getInstance().getConfig(NAMESPACE, K_MEDIA_PICK_MAX_WIDTH_TIP, "视频过大，请点击裁剪");
    }

    public static int getMediapickMaxWidth() {
        return StringUtil.getInt(OrangeConfig.getInstance().getConfig(NAMESPACE, K_MEDIA_PICK_MAX_WIDTH, "1920"), 1920);
    }

    public static String getRelatedGoodsTemplate(Activity activity) {
        // A non-empty config value wins; otherwise the bundled asset
        // qn_related_goods_template.json is read.
        String template = OrangeConfig.getInstance().getConfig(NAMESPACE, K_MEDIA_RELATED_GOODS, "");
        if (!TextUtils.isEmpty(template)) {
            return template;
        } else {
            try {
                StringBuilder sb = new StringBuilder();
                BufferedReader bufReader;
                InputStream in = activity.getAssets().open("qn_related_goods_template.json");
                bufReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String oneLine;

                // Lines are joined without newlines, which is harmless for JSON text.
                while ((oneLine = bufReader.readLine()) != null) {
                    sb.append(oneLine);
                }

                bufReader.close();
                return sb.toString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Reached only when reading the asset failed; this returns the empty or null config value.
        return template;
    }

}
