/*
 * Fetches a remote global configuration over HTTP and copies its values into public static fields
 * of DiamondConfig, LiveRtpConstant and PlayRtpConstant. updateConstantsFromDiamond builds the
 * request URL from the app id and timestamp and enqueues it, so control returns at once and the
 * parsing happens later in the OkHttp callback. The response holds an RtcEngineConfig entry whose
 * value is itself JSON text, and the video profile entries inside it nest one more JSON string
 * each. Each recognized key overwrites one field, and four upload keys also set a download twin,
 * so every field keeps its default until a successful callback reaches it.
 */
package com.garbeto.rtc;

import com.garbeto.rtc.player.PlayRtpConstant;
import com.garbeto.rtc.uploader.LiveRtpConstant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds the upload video profile limits as mutable statics next to the single loader that rewrites
 * them and the RTP settings in the other two classes.
 */
public class DiamondConfig
{
  /**
   * Defaults for the video upload limits, overwritten in place when the remote config arrives;
   * code reading them earlier sees these values.
   */
  public static int VIDEOPROFILE_360P_UPLOAD_FPS_MAX = 20;
  /**
   * MIN and MAX pairs are never checked against each other, neither here nor when the remote
   * values are loaded.
   */
  public static int VIDEOPROFILE_360P_UPLOAD_FPS_MIN = 3;
  public static int VIDEOPROFILE_360P_UPLOAD_KBPS_MAX = 1300;
  public static int VIDEOPROFILE_360P_UPLOAD_KBPS_MIN = 400;
  public static int VIDEOPROFILE_720P_UPLOAD_FPS_MAX = 25;
  public static int VIDEOPROFILE_720P_UPLOAD_FPS_MIN = 3;
  public static int VIDEOPROFILE_720P_UPLOAD_KBPS_MAX = 2000;
  public static int VIDEOPROFILE_720P_UPLOAD_KBPS_MIN = 400;
  /**
   * The interactive limits are a separate set that is written only from the
   * interactive_VideoProfile_* entries, never from the plain profile entries.
   */
  public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MAX = 18;
  public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MIN = 2;
  public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MAX = 1000;
  public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MIN = 300;
  public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MAX = 25;
  public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MIN = 2;
  public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MAX = 1500;
  public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MIN = 300;
  /**
   * Kept identical to the format string used below; changing one does not change the other.
   */
  private static final String DIAMOND_CONFIG_URL = "https://config.rtc-service.example/LFRtcEngine?Action=GetGlobalConfig&Version=2.0&Caller=LFRtcEngine&CallerVersion=1.0&AppId=%1s&Token=YOUR_TOKEN&Timestamp=%2s";

  // Fetches the global engine config asynchronously and overrides the RTP constants with any values it contains.
  public static void updateConstantsFromDiamond(String appId, String timestamp)
  {
    // A new client is built on every call.
    OkHttpClient client = new OkHttpClient();
    // Only errors raised while formatting the URL and building or enqueuing the request reach the
    // outer catch; parsing errors are handled inside the callback.
    try {
      // The %1s and %2s placeholders take appId and timestamp in that order; both are inserted
      // without URL encoding.
      String url = String.format("https://config.rtc-service.example/LFRtcEngine?Action=GetGlobalConfig&Version=2.0&Caller=LFRtcEngine&CallerVersion=1.0&AppId=%1s&Token=YOUR_TOKEN&Timestamp=%2s", new Object[] { appId, timestamp });
      // %1s is a minimum width of one, not an argument index, so the two values fill the slots in
      // sequence; a null appId or timestamp becomes the text null in the URL.
      Request request = new Request.Builder().url(url).build();
      // enqueue returns before any response arrives and nothing is reported back to the caller. If
      // the method is called twice, two requests run, and the fields end up with whatever the
      // later-finishing response wrote, key by key.
      client.newCall(request).enqueue(new Callback()
      {
        // On a network failure only the stack trace is printed; there is no retry, and every field
        // keeps its default or last loaded value.
        public void onFailure(Call call, IOException e)
        {
          e.printStackTrace();
        }

        // Runs on an OkHttp background thread, so the static fields below change while other
        // threads may be reading them; there is no synchronization.
        public void onResponse(Call call, Response response) throws IOException
        {
          // A non-2xx response is closed and ignored, and every value keeps its current setting.
          if (!response.isSuccessful())
            response.close();
          else
            try {
              // The body can only be read once.
              JSONObject root = new JSONObject(response.body().string());
              // ResponseBody.string() also closes the body, so the success path needs no separate
              // close call.
              JSONObject config;
              // A body that is valid JSON but lacks RtcEngineConfig leaves every field untouched
              // and raises no error.
              if (root.has("RtcEngineConfig")) {
                // RtcEngineConfig holds a JSON string, not a nested object, so it is parsed a
                // second time; if the key is absent nothing is changed.
                config = new JSONObject(root.getString("RtcEngineConfig"));
                // Keys are optional and read one by one in this fixed order; an absent key leaves
                // its field as it was. An out-of-range value such as "2147483648" fails in
                // Integer.valueOf just like text does.
                if (config.has("upload_connect_timeout_ms")) {
                  // Every value is read as a string and parsed; a non-numeric value throws, which
                  // the catch below reports, but fields assigned before it keep their new values.
                  LiveRtpConstant.UPLOAD_CONNECT_TIMEOUT_MS = Integer.valueOf(config.getString("upload_connect_timeout_ms")).intValue();
                }
                // The reconnect timeout is set independently of the connect timeout, so a config
                // may carry either one alone.
                if (config.has("upload_reconnect_timeout_ms")) {
                  LiveRtpConstant.UPLOAD_RECONNECT_TIMEOUT_MS = Integer.valueOf(config.getString("upload_reconnect_timeout_ms")).intValue();
                }
                // Example: "TRUE" and "true" both set true, while "yes" or "1" set false.
                if (config.has("upload_enginesdk_dropvideo")) {
                  // Boolean.valueOf yields true only for "true" in any case; anything else,
                  // including "1", sets false.
                  LiveRtpConstant.UPLOAD_ENGINESDK_DROPVIDEO = Boolean.valueOf(config.getString("upload_enginesdk_dropvideo")).booleanValue();
                }
                // Example: "fec_rtp_count":"4" sets UPLOAD_FEC_RTP_COUNT to 4 and then copies 4
                // into DOWNLOAD_FEC_RTP_COUNT. No separate download key for this value is read
                // anywhere in this method.
                if (config.has("fec_rtp_count")) {
                  LiveRtpConstant.UPLOAD_FEC_RTP_COUNT = Integer.valueOf(config.getString("fec_rtp_count")).intValue();
                  // FEC count is shared: the download side is always set to the same value as the
                  // upload side.
                  PlayRtpConstant.DOWNLOAD_FEC_RTP_COUNT = LiveRtpConstant.UPLOAD_FEC_RTP_COUNT;
                }
                if (config.has("fec_interleave_package_val")) {
                  LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = Integer.valueOf(config.getString("fec_interleave_package_val")).intValue();
                  // Interleave value is mirrored to the download side the same way.
                  PlayRtpConstant.DOWNLOAD_FEC_INTERLEAVE_PACKAGE_VAL = LiveRtpConstant.UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL;
                }
                // As with FEC, the download side cannot be configured apart from the upload side
                // here; any change arrives through the upload key.
                if (config.has("max_nacklst_size")) {
                  LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE = Integer.valueOf(config.getString("max_nacklst_size")).intValue();
                  // NACK list size is mirrored to the download side.
                  PlayRtpConstant.DOWNLOAD_MAX_NACKLST_SIZE = LiveRtpConstant.UPLOAD_MAX_NACKLST_SIZE;
                }
                if (config.has("max_packet_age")) {
                  LiveRtpConstant.UPLOAD_MAX_PACKET_AGE = Integer.valueOf(config.getString("max_packet_age")).intValue();
                  // Packet age is mirrored to the download side.
                  PlayRtpConstant.DOWNLOAD_MAX_PACKET_AGE = LiveRtpConstant.UPLOAD_MAX_PACKET_AGE;
                }
                // Unlike the four keys above, keyframe redundancy has no download counterpart set.
                if (config.has("keyframe_redundancy")) {
                  LiveRtpConstant.UPLOAD_KEYFRAME_REDUNDANCY = Integer.valueOf(config.getString("keyframe_redundancy")).intValue();
                }

                // The profile keys are plain names such as upload_kbps_max, without any 360p
                // marker, because the enclosing entry already selects the resolution.
                if (config.has("VideoProfile_360P")) {
                  // Each profile is again a JSON string parsed on its own; only keys present
                  // overwrite the defaults, so min may end up above max if only one is sent.
                  JSONObject profile = new JSONObject(config.getString("VideoProfile_360P"));
                  if (profile.has("upload_kbps_max"))
                    DiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MAX = Integer.valueOf(profile.getString("upload_kbps_max")).intValue();
                  // Example: a 360P profile holding only "upload_kbps_min":"1500" leaves KBPS_MAX
                  // at its default 1300, giving a minimum above the maximum.
                  if (profile.has("upload_kbps_min"))
                    DiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MIN = Integer.valueOf(profile.getString("upload_kbps_min")).intValue();
                  if (profile.has("upload_fps_max"))
                    DiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MAX = Integer.valueOf(profile.getString("upload_fps_max")).intValue();
                  // Because the assignments run in source order, a bad value here stops the whole
                  // parse, so the 720P profile, every interactive entry and all download settings
                  // below keep their previous values.
                  if (profile.has("upload_fps_min")) {
                    DiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MIN = Integer.valueOf(profile.getString("upload_fps_min")).intValue();
                  }
                }
                // Same shape as the 360P block, with unprefixed keys, writing only the 720P
                // non-interactive fields.
                if (config.has("VideoProfile_720P")) {
                  JSONObject profile = new JSONObject(config.getString("VideoProfile_720P"));
                  if (profile.has("upload_kbps_max"))
                    DiamondConfig.VIDEOPROFILE_720P_UPLOAD_KBPS_MAX = Integer.valueOf(profile.getString("upload_kbps_max")).intValue();
                  if (profile.has("upload_kbps_min"))
                    DiamondConfig.VIDEOPROFILE_720P_UPLOAD_KBPS_MIN = Integer.valueOf(profile.getString("upload_kbps_min")).intValue();
                  if (profile.has("upload_fps_max"))
                    DiamondConfig.VIDEOPROFILE_720P_UPLOAD_FPS_MAX = Integer.valueOf(profile.getString("upload_fps_max")).intValue();
                  if (profile.has("upload_fps_min")) {
                    DiamondConfig.VIDEOPROFILE_720P_UPLOAD_FPS_MIN = Integer.valueOf(profile.getString("upload_fps_min")).intValue();
                  }
                }
                // The interactive upload values are set independently and, unlike the plain upload
                // ones above, are not copied to the download side.
                if (config.has("interactive_upload_connect_timeout_ms")) {
                  // These keys match the plain upload keys with an interactive_ prefix and write
                  // separate INTERACTIVE_ fields, so the two modes can differ.
                  LiveRtpConstant.INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS = Integer.valueOf(config.getString("interactive_upload_connect_timeout_ms")).intValue();
                }
                if (config.has("interactive_upload_reconnect_timeout_ms")) {
                  LiveRtpConstant.INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS = Integer.valueOf(config.getString("interactive_upload_reconnect_timeout_ms")).intValue();
                }
                if (config.has("interactive_upload_enginesdk_dropvideo")) {
                  LiveRtpConstant.INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO = Boolean.valueOf(config.getString("interactive_upload_enginesdk_dropvideo")).booleanValue();
                }
                // The interactive FEC count writes only LiveRtpConstant; no interactive download
                // FEC field is set anywhere in this method.
                if (config.has("interactive_fec_rtp_count")) {
                  LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_RTP_COUNT = Integer.valueOf(config.getString("interactive_fec_rtp_count")).intValue();
                }
                if (config.has("interactive_fec_interleave_package_val")) {
                  LiveRtpConstant.INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = Integer.valueOf(config.getString("interactive_fec_interleave_package_val")).intValue();
                }
                if (config.has("interactive_max_nacklst_size")) {
                  LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE = Integer.valueOf(config.getString("interactive_max_nacklst_size")).intValue();
                }
                if (config.has("interactive_max_packet_age")) {
                  LiveRtpConstant.INTERACTIVE_UPLOAD_MAX_PACKET_AGE = Integer.valueOf(config.getString("interactive_max_packet_age")).intValue();
                }
                if (config.has("interactive_keyframe_redundancy")) {
                  LiveRtpConstant.INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY = Integer.valueOf(config.getString("interactive_keyframe_redundancy")).intValue();
                }
                // The interactive profile entries also hold JSON text and need their own parse,
                // just like the plain ones.
                if (config.has("interactive_VideoProfile_360P")) {
                  JSONObject profile = new JSONObject(config.getString("interactive_VideoProfile_360P"));
                  // Keys inside the interactive profiles carry the interactive_ prefix, unlike the
                  // plain profiles.
                  if (profile.has("interactive_upload_kbps_max"))
                    DiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MAX = Integer.valueOf(profile.getString("interactive_upload_kbps_max")).intValue();
                  if (profile.has("interactive_upload_kbps_min"))
                    DiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MIN = Integer.valueOf(profile.getString("interactive_upload_kbps_min")).intValue();
                  if (profile.has("interactive_upload_fps_max"))
                    DiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MAX = Integer.valueOf(profile.getString("interactive_upload_fps_max")).intValue();
                  if (profile.has("interactive_upload_fps_min")) {
                    DiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MIN = Integer.valueOf(profile.getString("interactive_upload_fps_min")).intValue();
                  }
                }
                // A plain-named key such as upload_kbps_max inside this entry is ignored, because
                // only the interactive_ prefixed names are checked.
                if (config.has("interactive_VideoProfile_720P")) {
                  JSONObject profile = new JSONObject(config.getString("interactive_VideoProfile_720P"));
                  if (profile.has("interactive_upload_kbps_max"))
                    DiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MAX = Integer.valueOf(profile.getString("interactive_upload_kbps_max")).intValue();
                  if (profile.has("interactive_upload_kbps_min"))
                    DiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MIN = Integer.valueOf(profile.getString("interactive_upload_kbps_min")).intValue();
                  if (profile.has("interactive_upload_fps_max"))
                    DiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MAX = Integer.valueOf(profile.getString("interactive_upload_fps_max")).intValue();
                  if (profile.has("interactive_upload_fps_min")) {
                    DiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MIN = Integer.valueOf(profile.getString("interactive_upload_fps_min")).intValue();
                  }
                }
                if (config.has("upload_is_rsfec_enable")) {
                  // Flags sent as integers: any nonzero value, including negatives, enables; 0
                  // disables. "true" would fail to parse.
                  int flag = Integer.valueOf(config.getString("upload_is_rsfec_enable")).intValue();
                  // Example: "-1" and "5" set true, "0" sets false, and " 1" with a leading space
                  // fails to parse and ends the loading.
                  if (flag != 0) LiveRtpConstant.UPLOAD_RSFEC_ENABLE = true; else {
                    LiveRtpConstant.UPLOAD_RSFEC_ENABLE = false;
                  }
                }
                // The origin and redundancy counts are stored whether upload_is_rsfec_enable is
                // absent, zero or nonzero; the three keys are independent.
                if (config.has("rsfec_origin_count")) {
                  LiveRtpConstant.UPLOAD_RSFEC_ORIGIN_COUNT = Integer.valueOf(config.getString("rsfec_origin_count")).intValue();
                }
                if (config.has("rsfec_redunence_count")) {
                  LiveRtpConstant.UPLOAD_RSFEC_REDUNENCE_COUNT = Integer.valueOf(config.getString("rsfec_redunence_count")).intValue();
                }
                // Uses the same integer flag rule as the RS-FEC switch above.
                if (config.has("user_param_enable")) {
                  int flag = Integer.valueOf(config.getString("user_param_enable")).intValue();
                  if (flag != 0) LiveRtpConstant.USER_PARAM_ENABLE = true; else {
                    LiveRtpConstant.USER_PARAM_ENABLE = false;
                  }
                }
                // GOP is a plain integer with no range check; zero or negative values are stored
                // as given.
                if (config.has("encoder_param_gop")) {
                  LiveRtpConstant.ENCODER_PARAM_GOP = Integer.valueOf(config.getString("encoder_param_gop")).intValue();
                }
                // From here on, the download fields come from their own download_ keys, unlike the
                // FEC and NACK values above, which are copied from the upload keys.
                if (config.has("download_connect_timeout_ms")) {
                  PlayRtpConstant.DOWNLOAD_CONNECT_TIMEOUT_MS = Integer.valueOf(config.getString("download_connect_timeout_ms")).intValue();
                }
                if (config.has("download_extra_delay_ms")) {
                  PlayRtpConstant.DOWNLOAD_EXTRA_DELAY_MS = Integer.valueOf(config.getString("download_extra_delay_ms")).intValue();
                }
                if (config.has("video_stutterring_threshold_ms")) {
                  PlayRtpConstant.VIDEO_STUTTERRING_THRESHOLD_MS = Integer.valueOf(config.getString("video_stutterring_threshold_ms")).intValue();
                }
                if (config.has("audio_stutterring_threshold_ms")) {
                  PlayRtpConstant.AUDIO_STUTTERRING_THRESHOLD_MS = Integer.valueOf(config.getString("audio_stutterring_threshold_ms")).intValue();
                }
                // Example: "webrtc_nack_mode":"0" clears WEBRTC_NACK_MODE, and any other integer
                // sets it.
                if (config.has("webrtc_nack_mode")) {
                  int flag = Integer.valueOf(config.getString("webrtc_nack_mode")).intValue();
                  if (flag != 0) PlayRtpConstant.WEBRTC_NACK_MODE = true; else {
                    PlayRtpConstant.WEBRTC_NACK_MODE = false;
                  }
                }
                // The interactive download fields are set independently of the plain download
                // ones, and none of them is copied from an upload key.
                if (config.has("interactive_download_connect_timeout_ms")) {
                  PlayRtpConstant.INTERACTIVE_DOWNLOAD_CONNECT_TIMEOUT_MS = Integer.valueOf(config.getString("interactive_download_connect_timeout_ms")).intValue();
                }
                if (config.has("interactive_download_extra_delay_ms")) {
                  PlayRtpConstant.INTERACTIVE_DOWNLOAD_EXTRA_DELAY_MS = Integer.valueOf(config.getString("interactive_download_extra_delay_ms")).intValue();
                }
                if (config.has("interactive_video_stutterring_threshold_ms")) {
                  PlayRtpConstant.INTERACTIVE_VIDEO_STUTTERRING_THRESHOLD_MS = Integer.valueOf(config.getString("interactive_video_stutterring_threshold_ms")).intValue();
                }
                if (config.has("interactive_audio_stutterring_threshold_ms")) {
                  PlayRtpConstant.INTERACTIVE_AUDIO_STUTTERRING_THRESHOLD_MS = Integer.valueOf(config.getString("interactive_audio_stutterring_threshold_ms")).intValue();
                }
                // The interactive NACK flag uses the integer rule but writes its own field,
                // separate from WEBRTC_NACK_MODE.
                if (config.has("interactive_webrtc_nack_mode")) {
                  int flag = Integer.valueOf(config.getString("interactive_webrtc_nack_mode")).intValue();
                  if (flag != 0) PlayRtpConstant.INTERACTIVE_WEBRTC_NACK_MODE = true; else {
                    PlayRtpConstant.INTERACTIVE_WEBRTC_NACK_MODE = false;
                  }
                }
                // The Android playback switches below all use the integer flag rule, so a config
                // must send "0" or "1" rather than a JSON boolean string.
                if (config.has("rtp_android_hardware_decode")) {
                  int flag = Integer.valueOf(config.getString("rtp_android_hardware_decode")).intValue();
                  if (flag != 0) PlayRtpConstant.RTP_ANDROID_HARDWARE_DECODE = true; else {
                    PlayRtpConstant.RTP_ANDROID_HARDWARE_DECODE = false;
                  }
                }
                if (config.has("rtp_android_opengl_render")) {
                  int flag = Integer.valueOf(config.getString("rtp_android_opengl_render")).intValue();
                  if (flag != 0) PlayRtpConstant.RTP_ANDROID_OPENGL_RENDER = true; else {
                    PlayRtpConstant.RTP_ANDROID_OPENGL_RENDER = false;
                  }
                }
                if (config.has("rtp_android_hw_decoder_blacklist")) {
                  // Stored as the raw string with no parsing.
                  PlayRtpConstant.RTP_ANDROID_HW_DECODER_BLACKLIST = config.getString("rtp_android_hw_decoder_blacklist");
                }
                // Each flag is read independently; leaving one out keeps its current value instead
                // of resetting it to false.
                if (config.has("rtp_use_fdk_aac")) {
                  int flag = Integer.valueOf(config.getString("rtp_use_fdk_aac")).intValue();
                  if (flag != 0) PlayRtpConstant.RTP_USE_FDK_AAC = true; else {
                    PlayRtpConstant.RTP_USE_FDK_AAC = false;
                  }
                }
                if (config.has("rtp_android_use_https")) {
                  int flag = Integer.valueOf(config.getString("rtp_android_use_https")).intValue();
                  if (flag != 0) PlayRtpConstant.RTP_ANDROID_USE_HTTPS = true; else {
                    PlayRtpConstant.RTP_ANDROID_USE_HTTPS = false;
                  }
                }
                if (config.has("rtp_android_original_av_sync")) {
                  int flag = Integer.valueOf(config.getString("rtp_android_original_av_sync")).intValue();
                  if (flag != 0) PlayRtpConstant.RTP_ANDROID_ORIGINAL_AV_SYNC = true; else {
                    PlayRtpConstant.RTP_ANDROID_ORIGINAL_AV_SYNC = false;
                  }
                }
                if (config.has("rtp_android_audiotrack_blocking_write")) {
                  int flag = Integer.valueOf(config.getString("rtp_android_audiotrack_blocking_write")).intValue();
                  if (flag != 0) PlayRtpConstant.RTP_ANDROID_AUDIOTRACK_BLOCKING_WRITE = true; else {
                    PlayRtpConstant.RTP_ANDROID_AUDIOTRACK_BLOCKING_WRITE = false;
                  }
                }
                // The download RS-FEC switch is separate from upload_is_rsfec_enable, so enabling
                // one does not enable the other.
                if (config.has("download_is_rsfec_enable")) {
                  int flag = Integer.valueOf(config.getString("download_is_rsfec_enable")).intValue();
                  if (flag != 0) PlayRtpConstant.DOWNLOAD_RSFEC_ENABLE = true; else
                    PlayRtpConstant.DOWNLOAD_RSFEC_ENABLE = false;
                }
              }
            }
            catch (Exception e)
            {
              // Catches JSON errors, number parsing errors and I/O errors from reading the body.
              // The stack trace is printed and the remaining keys are skipped, with no retry and
              // no rollback of fields that were already written.
              e.printStackTrace();
            }
        }
      });
    }
    catch (Exception e) {
      // Catches errors while building the request, such as an invalid URL; network failures arrive
      // in onFailure instead.
      e.printStackTrace();
    }
  }
}
