package whitepage;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.wireless.zenlarex.monitor.whitepage.SolneTecState;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVWhitePageTrackService;

/**
 * 白屏判定任务：把截图交给白屏算法，结果由 AlgorithmResultCallback 记到 tracker 上。
 */
public final class WhitePageCheckTask implements Runnable {
    private static final String TAG = "WhitePageCheck";

    public final SolneTecState tracker;
    public final Bitmap screenshot;

    public WhitePageCheckTask(SolneTecState tracker, Bitmap screenshot) {
        this.tracker = tracker;
        this.screenshot = screenshot;
    }

    @Override
    public final void run() {
        WVWhitePageTrackService service = WVWhitePageTrackService.Provider.get();
        if (service == null) {
            Log.d(TAG, "no white page track service");
            return;
        }
        service.getAlgorithm().checkWhitePage(tracker.url, screenshot, new AlgorithmResultCallback(tracker, screenshot));
    }
}
