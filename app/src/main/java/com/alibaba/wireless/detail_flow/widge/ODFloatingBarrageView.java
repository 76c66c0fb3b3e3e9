/*
 * Wraps a BarrageView in a FrameLayout and feeds it an endless loop of banner items, set to hold
 * two items with 12dp spacing. setData stores the list, registers the view factory and schedules
 * the first add one second later. Each finished slide calls onAddNextData, which schedules the
 * next add after another second. The loop reads the list round-robin. It stops when the view is
 * detached, and also when the list is empty, because addData then rejects null and no animation
 * ends to restart it.
 */
package com.alibaba.wireless.detail_flow.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class ODFloatingBarrageView extends FrameLayout {

    private BarrageView barrageView;
    private List<Object> datasource = new ArrayList<Object>();
    private boolean detachedWindow;
    /**
     * Keeps counting across setData calls, so a new list is not necessarily read from its first
     * item.
     */
    int currentIndex = 0;

    public ODFloatingBarrageView(Context context) {
        this(context, null);
    }

    public ODFloatingBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ODFloatingBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initBarrage();
    }

    private void initBarrage() {
        barrageView = new BarrageView(getContext());
        barrageView.setItemSpacingDp(DisplayUtil.dipToPixel(12.f));
        barrageView.setMaxItemCount(2);
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(barrageView, p);
    }

    public void setMaxItemCount(int maxItemCount) {
        if (barrageView != null) {
            barrageView.setMaxItemCount(maxItemCount);
        }
    }

    public void setData(List<Object> list) {
        datasource = list;
        // Only the listener is set here. The null list leaves the existing children in place, and
        // data arrives through the delayed animated adds.
        barrageView.initDatas(null, barrageCreator);
        addNextDataDelay();
    }

    private void addNextDataDelay() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (detachedWindow) {
                    return;
                }

                recycleAddData();
            }
        };

        // The delay is posted through the shared Handler_ instance, and each run checks
        // detachedWindow before adding.
        Handler_.getInstance().postDelayed(runnable, 1000);
    }

    private void recycleAddData() {
        // The result is ignored, so a rejected add (null data or a running slide) does not
        // reschedule the loop.
        barrageView.addData(getDataFromSource(), true);
    }

    private Object getDataFromSource() {
        if (datasource == null || datasource.isEmpty()) {
            return null;
        }
        // The modulo wraps the index. For a list of 3, the items go 0, 1, 2, 0, 1 and so on.
        return datasource.get(currentIndex++ % datasource.size());
    }

    private BarrageView.BarrageListener barrageCreator = new BarrageView.BarrageListener() {
        @Override
        public View onCreateItemView(Context context, Object data) {
            // Every banner gets a fixed height of 24dp and its content width. The fixed height
            // keeps the per-step slide offset the same for each item.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(24.f));
            FloatBannerView bannerView = new FloatBannerView(context);
            bannerView.setLayoutParams(params);
            if (data instanceof JSONObject) {
                try {
                    // If binding fails, the error is swallowed and the banner is still returned,
                    // so the loop goes on with an unbound item.
                    bannerView.initViewWithData((JSONObject) data);
                } catch (Exception e) {
                }
            }
            return bannerView;
        }

        @Override
        public void onAddNextData() {
            addNextDataDelay();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachedWindow = true;
    }
}
