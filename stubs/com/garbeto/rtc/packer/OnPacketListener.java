// Stand-in for the interface com.garbeto.rtc.packer.OnPacketListener of the RTMP push SDK (com.garbeto): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.garbeto.rtc.packer;

public interface OnPacketListener {
    /** A packed media packet (its bytes and data type) ready to send. */
    void onPacket(byte[] data, int dataType);
}
