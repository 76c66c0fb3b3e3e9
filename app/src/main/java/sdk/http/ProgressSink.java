/*
 * Counts the bytes passed through to the delegate and posts a progress message after each write.
 */
package sdk.http;

import android.os.Handler;
import android.os.Message;

import com.meizu.cloud.pushsdk.c.g.l;

import java.io.IOException;

public final class ProgressSink extends com.meizu.cloud.pushsdk.c.g.b_2 {

    public long bytesWritten = 0;
    public long contentLength = 0;
    public final ProgressRequestBody owner;

    public ProgressSink(ProgressRequestBody requestBody, l delegate) {
        super(delegate);
        this.owner = requestBody;
    }

    @Override
    public final void a(com.meizu.cloud.pushsdk.c.g.a_2 source, long byteCount) throws IOException {
        super.a(source, byteCount);
        // The length is fetched from the owning body on the first write, and again on later writes
        // while it stays 0.
        if (contentLength == 0) {
            contentLength = owner.d();
        }
        bytesWritten += byteCount;
        Handler handler = owner.progressHandler;
        if (handler != null) {
            // Code 1 is the message ProgressHandler handles. Example: a 10000-byte body written as
            // 4096, 4096 and 1808 bytes posts 4096/10000, 8192/10000 and 10000/10000.
            Message progressMsg = handler.obtainMessage(1, new com.meizu.cloud.pushsdk.c.f.a_2(bytesWritten, contentLength));
            progressMsg.sendToTarget();
        }
    }
}
