// Stand-in for the Meizu push SDK's networking error (obfuscated a_2): the failure of one HTTP request, with its cause.
package com.meizu.cloud.pushsdk.c.b;

public class a_2 extends Exception {
    public a_2(Throwable cause) {
        super(cause);
    }
}
