// Stand-in for the IM SDK enum TcmsEnvType (com.alibaba.tcms.env.TcmsEnvType): the push channel's server environments; valueOf(int) takes the stored ordinal (ONLINE when out of range).
package com.alibaba.tcms.env;

public enum TcmsEnvType {
    ONLINE,
    PRE,
    DAILY,
    TEST,
    SANDBOX;

    public static TcmsEnvType valueOf(int ordinal) {
        TcmsEnvType[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : ONLINE;
    }
}
