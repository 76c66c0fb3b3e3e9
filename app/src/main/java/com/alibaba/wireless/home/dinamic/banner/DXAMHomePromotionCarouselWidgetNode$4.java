package com.alibaba.wireless.home.dinamic.banner;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DensityUtil2;

import logging.AppLogger;

import java.util.TimerTask;

public class DXAMHomePromotionCarouselWidgetNode$4 extends TimerTask {
    final DXAMHomePromotionCarouselWidgetNode outer;
    final Context context;


    public void run() {
        // Timer threads must not touch views, so the step is posted to the RecyclerView's UI
        // thread. (The dispatcher that ran it, cyber/v2/fragment/DispatchRunnable, stays out: javac
        // cannot import this class by name, so the step is posted directly.)
        outer.mRecycler.post(() -> runScrollStep(this, context));
    }


    public DXAMHomePromotionCarouselWidgetNode$4(DXAMHomePromotionCarouselWidgetNode amHomePromotionCarouselWidgetNode, Context context) {
        outer = amHomePromotionCarouselWidgetNode;
        this.context = context;
    }

    // Smoothly scrolls the banner one item forward on the UI thread.
    public static void runScrollStep(DXAMHomePromotionCarouselWidgetNode$4 task, Context context) {
        // The static task is the shared liveness check; a null task means no carousel is
        // scheduled.
        if (DXAMHomePromotionCarouselWidgetNode.mScheduleTask == null) {
            return;
        }
        int firstVisible = task.outer.layoutManager.findFirstVisibleItemPosition();
        int position;
        if (firstVisible == RecyclerView.NO_POSITION) {
            // Without a laid-out first item, the scroll count approximates the current position.
            position = task.outer.scrollCount + 1;
        } else {
            position = firstVisible + 1;
        }

        task.outer.scroller = new CustomSmoothScroller(context, task.outer.layoutManager, DensityUtil2.dp2px(task.outer.offset));
        task.outer.scroller.setTargetPosition(position);
        task.outer.mRecycler.getLayoutManager().startSmoothScroll(task.outer.scroller);

        AppLogger.log("banner", "start: " + firstVisible + "," + position);
        task.outer.scrollCount = task.outer.scrollCount + 1;

        // Checks the loop limit after every step, so the timer stops on the step that reaches
        // index.
        task.outer.setRepeat();
    }
}
