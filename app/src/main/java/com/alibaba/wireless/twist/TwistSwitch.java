package com.alibaba.wireless.twist;

/**
 * Whether the twist memory watch is on: it is once TwistedFate has been set up (init keeps the
 * application context).
 */
public final class TwistSwitch {

    private TwistSwitch() {
    }

    public static boolean isEnabled() {
        return TwistedFate.getContext() != null;
    }
}
