// Stand-in for the Meizu push SDK's HTTP call (obfuscated e): a(request) runs it. No network call leaves the
// machine here, so every call fails with an IOException naming the request.
package com.meizu.cloud.pushsdk.c.c;

import java.io.IOException;

public class e {
    public m a(i request) throws IOException {
        throw new IOException("no network here: " + request.b + " " + request.a);
    }
}
