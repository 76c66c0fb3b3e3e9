/*
 * Two SSL modes with int codes, 0 for no encryption and 1 for the zero-round-trip mode, read
 * through intValue.
 */
package anetwork.channel.ssl.constant;

import pnf.this_.object.does.not.Exist;

public enum SslMode {
    SSL_NOT_ENCRYPT(0),
    SSL_0_RTT(1);   // ssl 0rtt

    SslMode(int value) {
        this.value = value;
    }

    public int intValue() {
        Exist.b(Exist.a() ? 1 : 0);
        return value;
    }

    private int value;
}
