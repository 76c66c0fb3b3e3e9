/*
 * Plain holder of audio and video session settings that is passed to
 * RtpUpload.RTP_SetSessionDescription.
 */
package com.garbeto.rtc.uploader;

public class SessionDescription {
    public int media_list_count;
    public int start_time;
    public int end_time;

    public int h264_media_payload_type;
    public int h264_media_rate;
    public int h264_media_ssrc;
    public int h264_media_rtp_transport;

    public int aac_media_payload_type;
    public int aac_media_rate;
    public int aac_media_h264_profile_level_id;
    public int aac_media_channels;
    public int aac_media_constant_duration;
    public int aac_media_ssrc;
    public int aac_media_rtp_transport;

    /**
     * The payload-type and rtp_transport fields are not set here, so they keep Java's default 0;
     * the other fields get fixed defaults, such as video rate 90000 and audio rate 48000 with 2
     * channels.
     */
    public SessionDescription(){
        media_list_count = 2;
        start_time = 0;
        end_time = 0;

        h264_media_rate = 90000;
        h264_media_ssrc = 1;

        aac_media_rate = 48000;
        aac_media_h264_profile_level_id = 2;
        aac_media_channels = 2;
        aac_media_constant_duration = 2048;
        aac_media_ssrc = 2;
    }
}
