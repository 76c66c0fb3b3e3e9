// Stand-in for the Meizu push SDK's buffered sink over a sink (obfuscated i): writes and flushes go to the sink it wraps.
package com.meizu.cloud.pushsdk.c.g;

import java.io.IOException;

public final class i implements c_2 {
    private final l sink;

    public i(l sink) {
        this.sink = sink;
    }

    @Override
    public void a(a_2 source, long byteCount) throws IOException {
        sink.a(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }
}
