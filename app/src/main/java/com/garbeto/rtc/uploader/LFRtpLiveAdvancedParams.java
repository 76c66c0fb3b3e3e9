/*
 * Holds the endpoint settings and error-recovery tuning for one RTP upload. The address, three
 * ports and stream id are strings and can be replaced through setters. The four FEC and NACK
 * values are fixed at construction and have only getters. No value is checked or parsed here.
 */
package com.garbeto.rtc.uploader;

public class LFRtpLiveAdvancedParams {

    /**
     * Every argument is stored as given, and ports stay strings, so any numeric conversion or
     * validation is left to whoever reads them.
     */
    public LFRtpLiveAdvancedParams(String uploadIp, String uploadUdpPort, String uploadTcpPort, String uploadHttpPort, String uploadStreamId, int fec_rtp_count, int fec_interleave_package_val, int max_nacklst_size, int max_packet_age) {
        this.uploadIp = uploadIp;
        this.uploadUdpPort = uploadUdpPort;
        this.uploadTcpPort = uploadTcpPort;
        this.uploadHttpPort = uploadHttpPort;
        this.uploadStreamId = uploadStreamId;

        this.fec_rtp_count = fec_rtp_count;
        this.fec_interleave_package_val = fec_interleave_package_val;
        this.max_nacklst_size = max_nacklst_size;
        this.max_packet_age = max_packet_age;

    }

    public String getUploadIp() {
        return uploadIp;
    }

    public String getUploadUdpPort() {
        return uploadUdpPort;
    }

    public String getUploadTcpPort() {
        return uploadTcpPort;
    }

    public String getUploadHttpPort() {
        return uploadHttpPort;
    }

    public String getUploadStreamId() {
        return uploadStreamId;
    }

    public void setUploadIp(String uploadIp) {
        this.uploadIp = uploadIp;
    }

    public void setUploadUdpPort(String uploadUdpPort) {
        this.uploadUdpPort = uploadUdpPort;
    }

    public void setUploadTcpPort(String uploadTcpPort) {
        this.uploadTcpPort = uploadTcpPort;
    }

    public void setUploadHttpPort(String uploadHttpPort) {
        this.uploadHttpPort = uploadHttpPort;
    }

    public void setUploadStreamId(String uploadStreamId) {
        this.uploadStreamId = uploadStreamId;
    }

    private String uploadIp;
    private String uploadUdpPort;
    private String uploadTcpPort;
    private String uploadHttpPort;
    private String uploadStreamId;

    public int getFecRtpCount() {
        return fec_rtp_count;
    }

    private int fec_rtp_count;

    public int getFecInterLeavePackageVal() {
        return fec_interleave_package_val;
    }

    private int fec_interleave_package_val;

    public int getMaxNacklstSize() {
        return max_nacklst_size;
    }

    /**
     * Like the other tuning values, this is set only in the constructor and has no setter, so
     * changing it needs a new instance.
     */
    private int max_nacklst_size;

    public int getMaxPacketAge() {
        return max_packet_age;
    }

    private int max_packet_age;
}
