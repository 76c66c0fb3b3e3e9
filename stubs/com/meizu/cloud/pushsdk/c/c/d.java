// Stand-in for the Meizu push SDK's stream-backed response body source (obfuscated d): a holds
// the stream, which the app closes.
package com.meizu.cloud.pushsdk.c.c;

import java.io.Closeable;

public class d implements n {

    public Closeable a;

    public d(Closeable stream) {
        this.a = stream;
    }
}
