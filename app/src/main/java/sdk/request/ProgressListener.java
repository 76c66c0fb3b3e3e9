// Stand-in for the push SDK's (Meizu push) upload progress relay under a renamed package: passes
// the bytes written so far and the total of a request's upload to the request's own progress
// listener, when it has one.
package sdk.request;

public class ProgressListener implements com.meizu.cloud.pushsdk.c.d.a_2 {

    private final Request2 request;

    public ProgressListener(Request2 request) {
        this.request = request;
    }

    @Override
    public void a(long bytesWritten, long totalBytes) {
        com.meizu.cloud.pushsdk.c.d.a_2 listener = request.uploadProgressListener;
        if (listener != null) {
            listener.a(bytesWritten, totalBytes);
        }
    }
}
