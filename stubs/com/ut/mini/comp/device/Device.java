// Stand-in for the UT user-tracking SDK class Device: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.comp.device;

public class Device {
    public static Object getDevice(Object value) {
        return null;
    }
}
