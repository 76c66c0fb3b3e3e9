// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.PackInfo (not served): the bytes of
// a packed Letter and whether they are gzipped, as NetworkPacket and LogUploadTask pass them.
package com.alipay.android.msp.framework.statistics;

public class PackInfo {
    private final boolean gzip;
    private final byte[] bytes;

    public PackInfo(boolean gzip, byte[] bytes) {
        this.gzip = gzip;
        this.bytes = bytes;
    }

    public boolean isGzip() {
        return gzip;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
