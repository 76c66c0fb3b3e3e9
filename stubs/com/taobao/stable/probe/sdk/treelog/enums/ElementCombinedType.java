// Stand-in for the stable-probe monitor SDK enum ElementCombinedType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.enums;

public enum ElementCombinedType {
    End, Procedure, Start;
    // The constant as a number, in declaration order.
    public final int code = ordinal();
}
