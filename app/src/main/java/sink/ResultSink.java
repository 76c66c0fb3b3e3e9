package sink;

import com.taobao.phenix.request.a_2;

import imagedata.ReleasableLong;

/**
 * Receives the outcome of one image prefetch: the result on success, the error on failure, both
 * null when the prefetch was cancelled.
 */
public interface ResultSink {
    void deliver(a_2 request, ReleasableLong result, Throwable error);
}
