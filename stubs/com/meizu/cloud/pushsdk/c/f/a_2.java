// Stand-in for the Meizu push SDK's progress value (obfuscated a_2): a bytes done, b bytes in all.
package com.meizu.cloud.pushsdk.c.f;

public final class a_2 {
    public final long a;
    public final long b;

    public a_2(long done, long total) {
        this.a = done;
        this.b = total;
    }
}
