/*
 * Declares the callback contract for editor events and the string keys that name them. Playback
 * events arrive with an untyped value, command responses arrive with the command name and a value,
 * and data-change events carry only the action key. The constants prefixed STATE_PLAYER_ and
 * STATE_DATA_ form two families of those keys, and observers compare the received action against
 * them.
 */
package com.taobao.taopai.container.edit;

public interface IObserver {

    /**
     * Interface fields are implicitly public static final, so each key is a shared constant;
     * observers compare an action against it to choose how to handle the event.
     */
    public String STATE_PLAYER_PREPARE = "state_player_prepare";
    public String STATE_PLAYER_PLAY = "state_player_play";
    public String STATE_PLAYER_PAUSE = "state_player_pause";
    public String STATE_PLAYER_VIDEO_PROGRESS = "state_player_video_progress";
    public String STATE_PLAYER_AUDIO_PROGRESS = "state_player_audio_progress";
    public String STATE_DATA_VIDEOSPEEDCHANGE = "state_data_videoSpeedChange";
    public String STATE_DATA_VIDEOASPEDTRATIOCHANGE = "state_data_videoAspectratiochange";
    public String STATE_DATA_FLASHLIGHTSTATECHANGE = "state_data_flashlightStateChange";
    public String STATE_DATA_FLASHLIGHTENABLECHANGE = "state_data_flashlightEnableChange";
    public String STATE_DATA_CAMERAFACINGCHANGE = "state_data_cameraFacingChange";
    public String STATE_DATA_HASFONTCAMERAFACING = "state_data_hasFontCameraFacing";
    public String STATE_DATA_TIMERMODECHANGE = "state_data_timerModeChange";
    public String STATE_DATA_RECORDMODECHANGE = "state_data_recordModeChange";
    public String STATE_DATA_RECORDSTATECHANGE = "state_data_recordStateChange";
    public String STATE_DATA_RECORDMAXTIMECHANGE = "state_data_recordMaxTimeChange";
    public String STATE_DATA_RECORDLISTCHANGE = "state_data_recordListChange";
    public String STATE_DATA_CAMERASTATECHANGE = "state_data_cameraStateChange";
    public String STATE_DATA_VIDEOCUT = "state_data_videocut";
    public String STATE_DATA_FILTERCHNAGE = "state_data_filterchange";
    public String STATE_DATA_SPEFFECTCHNAGE = "state_data_speffectchange";
    public String STATE_DATA_FONTCHANGE = "state_data_fontchange";
    public String STATE_DATA_IMAGECHANGE = "state_data_imagechange";
    public String STATE_DATA_STICKERCHANGE = "state_data_stickerchange";
    public String STATE_DATA_INTERNALVOLUME = "state_data_internalvolume";
    public String STATE_DATA_EXTERNALVOLUME = "state_data_externalvolume";
    public String STATE_DATA_EXTERNALSOURCE = "state_data_externalsource";

    /**
     * The value is typed Object, so an implementation must cast it according to the action it
     * receives.
     */
    void onPlayStateChanged(String action, Object value);

    void onCommandResponse(String command, Object value);

    /**
     * Only the action key is passed, so an observer that needs the changed data must read it from
     * its own source.
     */
    void onEditorDataChanged(String action);

}
