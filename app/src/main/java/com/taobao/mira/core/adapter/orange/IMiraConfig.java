/*
 * Declares a string lookup by group, name and default value, plus constant key names under the
 * group "mira" for ASR, security, image combination, audio and video settings and monitor delay.
 */
package com.taobao.mira.core.adapter.orange;

public interface IMiraConfig {

    String CONFIG_GROUP = "mira";
    String CONFIG_ENABLE_ASR = "endable_asr";
    String CONFIG_ENABLE_SEC = "endable_sec";
    String CONFIG_ENABLE_COMBINATION_IMG = "endable_combination_img1";
    String CONFIG_TYPE_4_COMBINATION_IMG = "type_4_combination_img";
    String CONFIG_AUDIO_CACHE_LENGTH = "audioCacheLength";
    String CONFIG_ENABLE_AUDIO_HANGUP = "enableAudioHangup";
    String CONFIG_VIDEO_SEND_INTERVAL = "videoSendInterval";
    String CONFIG_ENABLE_VIDEO_HANGUP = "enableVideoHangup";
    String CONFIG_MONITOR_DELAY = "monitor_delay";

    public String getString(final String group, final String name, final String defaultValue);

}
