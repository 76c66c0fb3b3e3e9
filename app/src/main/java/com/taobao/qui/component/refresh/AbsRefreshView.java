/*
 * Gives a header or footer indicator of CoPullToRefreshView its shared life cycle: onRefreshBegin
 * installs completeHandler as the frame's completion hook and then starts the subclass's
 * refreshing visuals. When the frame completes, the hook either lets the subclass show a result
 * and resume later, or resumes at once.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

abstract class AbsRefreshView extends FrameLayout {
    CoPullToRefreshView pullToRefreshView;

    static {
        ReportUtil.addClassCallTime(1156489777);
    }

    public AbsRefreshView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context);
        this.pullToRefreshView = pullToRefreshView;
        // Runs before subclass constructor bodies and field initializers, so subclass fields
        // assigned in initView must not have initializers of their own.
        initView();
    }

    abstract void initView();

    abstract void performRefresh();

    abstract boolean performShowResult();

    abstract void resetView();

    abstract boolean needShowResult();

    abstract void onRefreshComplete();

    abstract void onPositionChange(int status, PtrIndicator indicator);

    void onRefreshBegin() {
        pullToRefreshView.setRefreshCompleteHook(completeHandler);
        performRefresh();
    }

    PtrUIHandlerHook completeHandler = new PtrUIHandlerHook() {
        @Override
        public void run() {
            // A false from performShowResult means nothing will resume later, so resuming here
            // keeps completion from stalling.
            if (needShowResult()) {
                if (!performShowResult()) {
                    resume();
                }
            } else {
                resume();
            }
        }
    };

    protected void resetHeight(int height){
        pullToRefreshView.tryResetRefreshHeight(height);
    }

}
