// Stand-in for the Meizu push SDK's media type (obfuscated g): the content type of a request body.
package com.meizu.cloud.pushsdk.c.c;

public final class g {
    public final String a;

    public g(String type) {
        this.a = type;
    }

    @Override
    public String toString() {
        return a;
    }
}
