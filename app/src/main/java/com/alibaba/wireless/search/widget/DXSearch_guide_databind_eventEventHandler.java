/*
 * Shows a similar-item guide over the search card at adapter position 8 when the card binds, at
 * most once per day. The handler looks for an existing guide view by id in the parent of the
 * DinamicX root view, and hides it when the bound card is at any other position. On position 8, if
 * the daily check allows it and no guide exists yet, it adds a SimilarGuideView sized to the
 * expanded widget node and sets its image. It then records the day.
 */
package com.alibaba.wireless.search.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.dynamic.dinamic.SimilarGuideView;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.text.SimpleDateFormat;

public class DXSearch_guide_databind_eventEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_SEARCH_GUIDE_DATABIND_EVENT = -3967927127690579179L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    /**
     * Returns -1 when the component or its adapter is missing, which counts as not 8 and so hides
     * the guide.
     */
    private int indexOfCurrentComponent(RocUIComponent component) {
        int target = -1;
        if (component != null && component.mAdapter != null) {
            target = component.mAdapter.indexOf(component);
        }
        return target;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        try {
            // At least four string arguments are expected. Fewer, or non-string values, throw, and
            // the catch below skips the event.
            String url = (String)args[0];
            String width = (String)args[1];
            String height = (String)args[2];
            String position = (String)args[3];
            ViewGroup viewGroup = (ViewGroup) dxRuntimeContext.getRootView().getParent();
            View targetView = viewGroup.findViewById(R.id.similar_guide_view);
            RocUIComponent component = ((DinamicContext) dxRuntimeContext.getDxUserContext()).getUiComponent();
            if (component != null) {
                if (component.getAttachedUIComponent() != null) {
                    component = component.getAttachedUIComponent();
                }
            }
            int index = indexOfCurrentComponent(component);
            // Only the card at zero-based index 8 gets the guide. Any other bind that finds a
            // guide view in the same parent hides it.
            if (index != 8) {
                if (targetView != null) {
                    targetView.setVisibility(View.GONE);
                }
                return;
            }

            //展示控制
            String day = getCurrentDay();
            if (!SearchConfig.getInstance().getSimilarGuideConfig().shouldShowGuideToday(day)) {
                return;
            }

            // An existing guide is left as it is, so repeated binds at index 8 never stack views
            // or count the day again.
            if (targetView == null) {
                DXWidgetNode node =
                        dxRuntimeContext.getRootView().getExpandWidgetNode();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(node.getWidth(), node.getHeight());
                SimilarGuideView guideView = new SimilarGuideView(AppUtil.getApplication());
                guideView.setId(R.id.similar_guide_view);
                viewGroup.addView(guideView, layoutParams);
                // The width and height argument strings are converted to pixels with DXScreenTool
                // before the image is set.
                guideView.setGuideImageUrl(url, DXScreenTool.getPx(AppUtil.getApplication(), width, 0), DXScreenTool.getPx(AppUtil.getApplication(), height, 0));
                //每天最多展示一次
                SearchConfig.getInstance().getSimilarGuideConfig().setDayCount(day);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Formats the current time as yyyy-MM-dd in the device's default time zone, so the once-a-day
     * limit resets at local midnight.
     */
    private String getCurrentDay() {
        //每天只展示一次，date精确到天 yyyy-MM-dd
        long currentMills = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(currentMills);
    }
}
