// Stand-in for the stability-probe SDK class TBMsgViewElement (com.taobao.stable.probe.monitor.view, not in the tree):
// one view tree that TBMsgViewService walks: the root view, the errors found in it, how many views were counted, and
// whether the page showed a demoted (fallback) state.
package com.taobao.stable.probe.monitor.view;

import android.view.View;

import com.taobao.stable.probe.monitor.TBMsgMonitorErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class TBMsgViewElement {
    public View view;

    private final List<TBMsgMonitorErrorInfo> errorInfos = new ArrayList<>();

    private int viewCount;

    private boolean demote;

    public TBMsgViewElement(View view) {
        this.view = view;
    }

    public void addErrorInfo(TBMsgMonitorErrorInfo errorInfo) {
        if (errorInfo != null) {
            errorInfos.add(errorInfo);
        }
    }

    public List<TBMsgMonitorErrorInfo> getErrorInfos() {
        return errorInfos;
    }

    public void addViewCount() {
        viewCount++;
    }

    public int getViewCount() {
        return viewCount;
    }

    public boolean getDemote() {
        return demote;
    }

    public void setDemote(boolean demote) {
        this.demote = demote;
    }
}
