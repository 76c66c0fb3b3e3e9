// Stand-in for the Meizu push SDK's forwarding sink (obfuscated b_2): passes every write and flush on to its delegate.
package com.meizu.cloud.pushsdk.c.g;

import java.io.IOException;

public class b_2 implements l {
    private final l delegate;

    public b_2(l delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(a_2 source, long byteCount) throws IOException {
        delegate.a(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }
}
