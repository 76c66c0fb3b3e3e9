// Stand-in for the crash reporter SDK class com.alibaba.motu.crashreporter.sender.restApi.UTRestCRC16: the CRC-16 check
// value that heads a REST request package.
package com.alibaba.motu.crashreporter.sender.restApi;

public class UTRestCRC16 {

    /** CRC-16 (polynomial 0x8005, reflected, initial value 0) of the bytes. */
    public static int getValue(byte[] data) {
        int crc = 0;
        if (data == null) {
            return crc;
        }
        for (byte b : data) {
            crc ^= (b & 0xff);
            for (int i = 0; i < 8; i++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return crc & 0xffff;
    }
}
