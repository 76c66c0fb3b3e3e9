/*
 * Extends the default split load reporter, adding one Cigsaw "Load" tracking event per load result
 * after the superclass has handled it. A success records only the elapsed cost, while a failure
 * records the cost and every load error.
 */
package com.alibaba.wireless.launch.cigsaw.reporter;

import android.content.Context;

import com.alibaba.wireless.cigsaw.core.splitreport.DefaultSplitLoadReporter;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitBriefInfo;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitLoadError;
import com.alibaba.wireless.ut.DataTrack;

import java.util.Arrays;
import java.util.List;

public class CigsawSplitLoadReporter extends DefaultSplitLoadReporter {
    public CigsawSplitLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadOK(String bundleName, List<SplitBriefInfo> splits, long cost) {
        super.onLoadOK(bundleName, splits, cost);
        DataTrack.getInstance().customEvent("Cigsaw","Load","OK",""+cost,null);

    }

    @Override
    public void onLoadFailed(String bundleName, List<SplitBriefInfo> splits, List<SplitLoadError> errors, long cost) {
        super.onLoadFailed(bundleName, splits, errors, cost);
        // Arrays.toString over errors.toArray renders the list in brackets, for example "cost :
        // 120,reason :[e1]".
        DataTrack.getInstance().customEvent("Cigsaw","Load","Failed","cost : " + cost + ",reason :" + Arrays.toString(errors.toArray()),null);

    }
}
