/*
 * Shared names used across the video tool: action strings, string keys and integer request codes.
 * Interface fields are implicitly public static final.
 */
package com.alibaba.wireless.video.tool.practice.common.constant;

public interface IntentConst {
    String ACTION_SHOOT_VIDEO = "shootVideo";
    String ACTION_SHOOT_IMAGE = "shootImage";
    String ACTION_PICK_VIDEO = "pickVideo";
    String ACTION_PICK_IMAGE = "pickImage";
    String ACTION_PICK_ALBUM = "pickAlbum";
    String ACTION_PICK_COVER = "pickCover";
    String ACTION_PICK_TEMPLATE = "pickTemplate";

    String KEY_VIDEO_PATH = "videoPath";
    String KEY_VIDEO_COVER_PATH = "coverPath";
    String KEY_TEMPLATE_DATA = "template_data";
    String KEY_CAMERA_MODE = "isCameraMode";

    /**
     * Declares two separate string constants in one statement.
     */
    String START_RECORDING = "startRecording",
            END_RECORDING = "endRecording";

    String SPEECH_RECOGNIZER_INIT = "speechRecognizerInit";

    String SPEECH_RECOGNIZER_DESTROY = "speechRecognizerDestroy";

    /**
     * Request codes 101 to 104 are distinct, so one result handler can tell which pick returned.
     */
    int REQUEST_CODE_PICK_VIDEO = 101;
    int REQUEST_CODE_PICK_COVER = 102;

    int REQUEST_CODE_PICK_ALBUM = 103;

    String KEY_MATERIAL_PATH = "material_path";

    String ACTION_PICK_UPLOAD_LITE = "pickUploadLite";

    int REQUEST_CODE_PICK_UPLOAD_LITE = 104;

    String KEY_TITLE = "title";

    String KEY_URL = "url";

    String OFFER_ID = "offerId";
}
