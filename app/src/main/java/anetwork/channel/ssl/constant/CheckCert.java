/*
 * Two certificate-check states, each with an int code: 0 for usable and -1 for not usable, read
 * through intValue.
 */
package anetwork.channel.ssl.constant;

import pnf.this_.object.does.not.Exist;

public enum CheckCert {
    USEABLE(0), NOT_USEABLE(-1);

    CheckCert(int value) {
        this.value = value;
    }

    public int intValue() {
        Exist.b(Exist.a() ? 1 : 0);
        return value;
    }

    private int value;
}
