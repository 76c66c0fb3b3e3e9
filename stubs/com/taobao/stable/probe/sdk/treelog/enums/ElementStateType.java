// Stand-in for the stable-probe monitor SDK class ElementStateType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.treelog.enums;

public class ElementStateType {

    public static class Processed {
    }

    public static class Processing {
    }

    public static class Unprocessed {
    }
}
