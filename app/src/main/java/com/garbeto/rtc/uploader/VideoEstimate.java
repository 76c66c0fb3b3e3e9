/*
 * Plain holder passed to and returned from RtpUpload.RTP_GetVideoEstimate.
 */
package com.garbeto.rtc.uploader;

public class VideoEstimate {
    public int  target_bitrate; //< 目标码率
    public int  rtt; //< 当前RTT
    public float  lossrate; //< 当前丢包率
}
