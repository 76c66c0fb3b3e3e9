/*
 * Supplies white-page trackers and the detection algorithm. Each createTracker call returns a new
 * SolneTecState, while getAlgorithm builds one DefaultWhitePageAlgorithm on first use and reuses
 * it.
 */
package whitepage;

import androidx.annotation.NonNull;

import com.alibaba.wireless.zenlarex.monitor.whitepage.DefaultWhitePageAlgorithm;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVWhitePageAlgorithm;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVWhitePageTrackService;
import com.alibaba.wireless.zenlarex.monitor.whitepage.SolneTecState;

/**
 * 页面白屏检测工具
 *
 */
public final class WhitePageTrackServiceImpl implements WVWhitePageTrackService {
    public DefaultWhitePageAlgorithm algorithm;

    @Override
    @NonNull
    public final SolneTecState createTracker() {
        return new SolneTecState();
    }

    @Override
    @NonNull
    public final WVWhitePageAlgorithm getAlgorithm() {
        // Assigning a different algorithm to the public field changes what later calls return.
        if (algorithm == null) {
            algorithm = new DefaultWhitePageAlgorithm();
        }
        return algorithm;
    }
}
