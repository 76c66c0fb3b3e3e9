package com.taobao.tixel.dom.v1;

/**
 *  video track
 *
 */

public interface VideoTrack extends Track {

    /**
     *  start time
     *
     * @return
     *          second
     */
     float getStartTime();

    /**
     *  set the Start time of track
     *
     * @param time
     *            second
     *
     */
     void setStartTime(float time);

    /**
     * @return true:is mute, false: not mute
     */
     boolean isMute();

    /**
     * set the mute
     *
     * @param mute true: mute，false: not mute
     *
     */
     void setMute(boolean mute);

    /**
     *  get the volume of track
     *
     * @return
     *          volume
     */
     float getVolume();

    /**
     *  set the volume of track
     *
     * @param volume
     *            float type
     */
     void setVolume(float volume);

    /**
     *  get the local path of track
     *
     * @return
     *        local path
     */
     String getPath();

    /**
     *  set the local path of track
     *
     * @param uri
     *            local path
     */
     void setPath(String uri);

    /**
     * get the original path of track
     *
     * @return
     *
     */
     String getOriginalPath();

    /**
     * set the original path of track
     *
     * @param path
     *
     */
     void setOriginalPath(String path);
}
