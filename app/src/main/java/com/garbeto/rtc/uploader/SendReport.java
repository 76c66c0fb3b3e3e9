/*
 * Plain holder of send statistics, passed to and returned from RtpUpload.RTP_GetSendReport.
 */
package com.garbeto.rtc.uploader;

public class SendReport {
    public float packet_lost_rate;
    public int frac_lost_packet_count;
    public int total_lost_packet_count;
    public int total_rtp_packet_count;
    public int total_sendbytes;
    public int total_bitrate;
    public int effect_bitrate;
    public int rtt_ms;
}
