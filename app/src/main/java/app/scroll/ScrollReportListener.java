/*
 * Tracks vertical scroll distance from RecyclerView callbacks. It reports a scroll start when
 * dragging begins and a scroll end, carrying the summed offset, when scrolling stops. Errors
 * raised while reporting are logged rather than passed back to the RecyclerView.
 */
package app.scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

import logging.AppLog;

/**
 * 监听RecyclerView滑动状态并上报
 */
public final class ScrollReportListener extends RecyclerView.OnScrollListener {

    /**
     * The same map is reused for every report and cleared before each one, so a report carries
     * only its own offsetY entry.
     */
    public final HashMap params  = new HashMap();
    /** 滑动偏移量 */
    public        int     offsetY = 0;

    /**
     * 参数 SCROLL_STATE_IDLE:静止  SCROLL_STATE_DRAGGING:拖拽 SCROLL_STATE_SETTLING:滚动（滚动具有惯性）
     */
    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        try {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    handleScrollIdle();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    handleScrollDragging();
                    break;
                default:
                    // The settling state sends no report, so fling distance keeps adding to
                    // offsetY until the idle report.
                    return;
            }
        } catch (Exception e) {
            AppLog.errorThrowable("OnScrollReportListener", "[dealReport] exception", e);
        }
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The offset builds up across dragging and settling and is reset only after the idle
        // report; for example, dy 30 then 20 reports offsetY "50".
        offsetY += dy;
    }

    /**
     * 拖拽滚动开始记录
     */
    public void handleScrollDragging() {
        params.clear();
        // The start event always reports an offset of 0; the running offsetY is left unchanged
        // here.
        params.put("offsetY",String.valueOf(0));
        DataTrack.getInstance().pageScrollStart("",params);
    }

    /**
     * 静止时触发
     */
    public void handleScrollIdle() {
        params.clear();
        params.put("offsetY",String.valueOf(offsetY));
        DataTrack.getInstance().pageScrollEnd("",params);
        offsetY = 0;
    }
}
