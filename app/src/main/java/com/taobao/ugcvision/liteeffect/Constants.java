/*
 * Shared constant values: a page name and event names used for reporting, keys for result and
 * extra-data maps, an error code, input size caps, two image media tags and the export audio
 * format.
 */
package com.taobao.ugcvision.liteeffect;

public interface Constants {

    /**
     * LE_VESION holds "5" as a string, not as a number.
     */
    String LE_VESION = "5";
    String PAGE_NAME = "Page_LiteEffect";

    String EVENT_NAME_CREATE_AUDIO_COMPOSER_FAIL = "CreateAudioComposerFail";
    String EVENT_NAME_AUDIO_COMPOSE = "AudioCompose";
    String EVENT_NAME_AUDIO_COMPOSE_SUCCESS = "AudioComposeSuccess";
    String EVENT_NAME_AUDIO_COMPOSE_FAIL = "AudioComposeFail";
    String EVENT_NAME_CREATE_VIDEO_IMAGE_MEDIA_FAIL = "CreateVideoImageMediaFail";
    String EVENT_NAME_AUDIO_CONVERT = "AudioConvert";
    String EVENT_NAME_AUDIO_CONVERT_SUCCESS = "AudioConvertSuccess";
    String EVENT_NAME_AUDIO_CONVERT_FAIL = "AudioConvertFail";
    String EVENT_NAME_AUDIO_CONVERT_TOTAL_TIME_ZERO = "DirectorTotalTimeZero";
    String EVENT_NAME_PREVIEW = "Preview";
    String EVENT_NAME_PREVIEW_SUCCESS = "PreviewSuccess";
    String EVENT_NAME_PREVIEW_FAIL = "PreviewFail";
    String EVENT_NAME_EXPORT = "Export";
    String EVENT_NAME_EXPORT_SUCCESS = "ExportSuccess";
    String EVENT_NAME_EXPORT_FAIL = "ExportFail";
    String EVENT_NAME_RES_PREPARE = "ResPrepare";
    String EVENT_NAME_RES_PREPARE_SUCCESS = "ResPrepareSuccess";
    String EVENT_NAME_RES_PREPARE_FAIL = "ResPrepareFail";
    String EVENT_NAME_EXPORT_CANCEL = "ExportCanceled";

    String KEY_ERROR_CODE = "output_key_error_code";
    String KEY_OUTPUT_VIDEO_PATH = "output_video_path";
    String KEY_GAUSSIAN_BLUR = "gaussianBlurLevel";
    String KEY_RADIAL_BLUR = "radialBlurLevel";
    String KEY_CURRENT_PROGRESS = "current_progress";
    String KEY_CURRENT_TIME = "current_time";
    String KEY_EXTRA_META_DATA = "metaData";
    int ERROR_CODE_COMPOSE_FAILED = 0;

    /**
     * 512000 bytes is 500 × 1024, the 500KB the comments give, for both audio and video input
     * sizes.
     */
    int AUDIO_MAX_INPUT_SIZE = 512000; //500KB
    int VIDEO_MAX_INPUT_SIZE = 512000; //500KB

    int IMAGE_MEDIA_TAG_SRC = 0;
    int IMAGE_MEDIA_TAG_STRETCH = 1;

    /**
     * Together these give 44100 samples × 2 bytes × 2 channels = 176400 bytes of exported audio
     * per second.
     */
    int EXPORT_SAMPLE_RATE = 44100;
    int EXPORT_BYTE_NUMBER = 2;// 16bit 2bytes
    int EXPORT_CHANNEL_NUMBER = 2;
}
