// Stand-in for the Meizu push SDK's log levels (obfuscated b): a() is the level's number.
package com.meizu.cloud.pushsdk.d.f;

public enum b_2 {
    OFF(0),
    ERROR(1),
    DEBUG(2),
    VERBOSE(3);

    private final int level;

    b_2(int level) {
        this.level = level;
    }

    public int a() {
        return level;
    }
}
