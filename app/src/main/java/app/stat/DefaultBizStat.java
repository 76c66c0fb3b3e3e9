package app.stat;

import android.util.Log;

import com.taobao.slide.stat.BizStatData;
import com.taobao.slide.stat.IBizStat;

/**
 * The stat sink that BizStatHolder wraps until another one is set: it writes each download and use
 * commit of a slide resource to the log.
 */
public final class DefaultBizStat implements IBizStat {
    public static final String TAG = "SlideBizStat";

    @Override
    public final void commitDownload(BizStatData data) {
        Log.d(TAG, "commitDownload " + data);
    }

    @Override
    public final void commitUse(BizStatData data) {
        Log.d(TAG, "commitUse " + data);
    }
}
