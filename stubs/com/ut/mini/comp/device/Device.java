// Stand-in for the UT user-tracking SDK class Device: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
// A plain device: no IMEI or IMSI is read here (null).
package com.ut.mini.comp.device;

public class Device {
    public static Device getDevice(Object value) {
        return new Device();
    }

    public String getImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }
}
