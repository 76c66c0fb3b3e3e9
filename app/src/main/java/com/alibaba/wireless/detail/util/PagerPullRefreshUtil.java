/*
 * Sets a text label on the footer or header view of a PullToRefreshBase. If that view has no text
 * view yet, a layout holding one is inflated into it. addCustomFooter and addCustomHeader only
 * pick the view and stop quietly on a null widget or missing view. The inflating and setText are
 * left to setCustom. Repeated calls reuse the first inflated text view and only change its text.
 */
package com.alibaba.wireless.detail.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

public class PagerPullRefreshUtil {
    private static transient ISurgeon $surgeonFlag;

    public static void addCustomFooter(PullToRefreshBase footerLayout, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{footerLayout, value});
            return;
        }
        if(null == footerLayout){
            return;
        }

        // A null footer view is treated like a null widget, and nothing changes.
        RefreshBaseView refreshView = footerLayout.getFooterLayout();
        if(refreshView == null) {
            return;
        }
        setCustom(refreshView, value);
    }

    public static void addCustomHeader(PullToRefreshBase headerLayout, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{headerLayout, value});
            return;
        }
        if(null == headerLayout){
            return;
        }

        RefreshBaseView refreshView = headerLayout.getHeaderLayout();
        if(refreshView == null) {
            return;
        }
        setCustom(refreshView, value);
    }

    private static void setCustom(RefreshBaseView view, String value){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{view, value});
            return;
        }
        if (null == view){
            return;
        }

        // Passing view as root attaches the inflated layout to it, so it is inflated only when
        // no R.id.text is present yet. findViewById then returns the first R.id.text inside view.
        if (view.findViewById(R.id.text) == null) {
            LayoutInflater.from(view.getContext()).inflate(R.layout.cbu_detail_main_footer, view);
        }

        ((TextView) view.findViewById(R.id.text)).setText(value);
    }

    /**
     * Hides each direct child with INVISIBLE, so the children keep taking layout space. Deeper
     * descendants are not visited, but they are hidden along with their parents.
     */
    private static void clearLoadingLayout(RefreshBaseView layoutDef) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{layoutDef});
            return;
        }

        if (null == layoutDef){
            return;
        }

        // childCount is read once before the loop, which holds because the loop only changes
        // visibility and never adds or removes children.
        for (int i = 0, childCount = layoutDef.getChildCount(); i < childCount; i++){
            layoutDef.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }
}
