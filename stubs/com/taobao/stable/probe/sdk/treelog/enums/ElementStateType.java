// Stand-in for the stable-probe monitor SDK enum ElementStateType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.enums;

public enum ElementStateType {
    Processed, Processing, Unprocessed;
}
