/*
 * Adds tracking to split loading: after the parent's handling, a successful load emits one event
 * labelled with the cost time, and a failed load emits one event whose label holds the cost and
 * the errors.
 */
package app.reporting;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.wireless.cigsaw.core.splitreport.DefaultSplitLoadReporter;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitBriefInfo;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitLoadError;
import com.alibaba.wireless.ut.DataTrack;

import android.taobao.windvane.jsbridge.api.e;
import android.taobao.windvane.packageapp.a_2;

import java.util.Arrays;
import java.util.List;

public final class SplitLoadReporter extends DefaultSplitLoadReporter {

    @Override
    public void onLoadOK(String bundleName, @NonNull List<SplitBriefInfo> splitInfo, long costTime) {
        super.onLoadOK(bundleName, splitInfo, costTime);

        DataTrack.getInstance().customEvent("Cigsaw", "Load", "OK", a_2.a("", costTime), null);
    }

    @Override
    public void onLoadFailed(String bundleName, @NonNull List<SplitBriefInfo> requestSplitInfo, @NonNull List<SplitLoadError> errors, long costTime) {
        super.onLoadFailed(bundleName, requestSplitInfo, errors, costTime);
        // The errors list is rendered with Arrays.toString, giving text such as [e1, e2] after the
        // reason prefix.
        DataTrack.getInstance().customEvent("Cigsaw", "Load", "Failed",
                e.d("cost : ", costTime, ",reason :").append(Arrays.toString(errors.toArray())).toString(), null);
    }

    /**
     * The context is only handed to the parent.
     */
    public SplitLoadReporter(Context context) {
        super(context);
    }
}
