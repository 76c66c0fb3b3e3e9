/*
 * Receives the white-page algorithm's verdict and stores it on the shared SolneTecState, tagging
 * it with the tracker's URL. It then recycles the bitmap passed in at construction.
 */
package whitepage;

import android.graphics.Bitmap;

import com.alibaba.wireless.zenlarex.monitor.whitepage.WVWhitePageAlgorithm;
import com.alibaba.wireless.zenlarex.monitor.whitepage.SolneTecState;

import java.util.Objects;

/**
 * 白屏截图算法中用于判定白屏的算法返回
 *
 */
public final class AlgorithmResultCallback implements WVWhitePageAlgorithm.Callback {
    public final SolneTecState tracker;
    public final Bitmap bitmap;

    public AlgorithmResultCallback(SolneTecState tracker, Bitmap bitmap) {
        this.tracker = tracker;
        this.bitmap = bitmap;
    }

    @Override
    public final void onResult(WhitePageInfo info) {
        this.tracker.info = info;
        if (info != null) {
            info.pageUrl = this.tracker.url;
        }
        Bitmap bitmap = this.bitmap;
        // This check means a bitmap that is already recycled is not recycled a second time.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        Objects.toString(info);
    }
}
