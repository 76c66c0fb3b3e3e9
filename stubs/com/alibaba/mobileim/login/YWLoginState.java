// Stand-in for the IM SDK enum YWLoginState (com.alibaba.mobileim.login.YWLoginState): the states of the IM login, each with its int code (getValue) and valueOf(int) back.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle(0),
    success(1);

    private final int value;

    YWLoginState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant with this code; the first one when no constant has it. */
    public static YWLoginState valueOf(int value) {
        for (YWLoginState t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return values().length > 0 ? values()[0] : null;
    }
}
