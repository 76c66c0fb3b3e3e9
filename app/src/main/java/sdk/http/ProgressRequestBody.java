/*
 * Wraps a request body so its bytes are written through a ProgressSink, which posts progress to a
 * ProgressHandler. Content type and length come unchanged from the wrapped body.
 */
package sdk.http;

import com.meizu.cloud.pushsdk.c.c.g;
import com.meizu.cloud.pushsdk.c.c.l;
import com.meizu.cloud.pushsdk.c.g.i;
import sdk.request.ProgressListener;

import java.io.IOException;

public final class ProgressRequestBody extends l {
    public final l body;
    public final ProgressHandler progressHandler;
    public i sink;

    public ProgressRequestBody(com.meizu.cloud.pushsdk.c.c.h requestBody, ProgressListener responseListener) {
        this.body = requestBody;
        this.progressHandler = new ProgressHandler(responseListener);
    }

    @Override
    public final g a() {
        return body.a();
    }

    @Override
    public final long d() throws IOException {
        return body.d();
    }

    @Override
    public final void c(com.meizu.cloud.pushsdk.c.g.c_2 sink) throws IOException {
        // The wrapper is built on the first write and reused afterwards, even if a different sink
        // is passed in.
        if (this.sink == null) {
            ProgressSink progressSink = new ProgressSink(this, sink);
            // 读取 h 的静态字段，触发其静态初始化
            this.sink = new i(progressSink);
        }
        body.c(this.sink);
        // The wrapper is flushed after each full write of the body.
        this.sink.flush();
    }
}
