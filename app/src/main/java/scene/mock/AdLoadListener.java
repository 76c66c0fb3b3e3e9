/*
 * Network callback for a single ad request. It keeps the AdSceneMock, place and keyword the
 * request was made for, and when data arrives it posts an AdResultRunnable to the main looper, so
 * caching happens on the main thread.
 */
package scene.mock;

import android.os.Looper;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.widget.SafeHandler;

final class AdLoadListener implements NetDataListener {
    public final AdSceneMock sceneMock;
    public final String place;
    public final String keyword;

    public AdLoadListener(AdSceneMock sceneMock, String place, String keyword) {
        this.sceneMock = sceneMock;
        this.place = place;
        this.keyword = keyword;
    }

    @Override
    public void onProgress(String s, int i, int i1) {
    }

    @Override
    public void onDataArrive(NetResult result) {
        // Each call creates a new handler. result may be null here and is checked later in
        // AdResultRunnable.
        new SafeHandler(Looper.getMainLooper()).post(new AdResultRunnable(this, result));
    }
}
