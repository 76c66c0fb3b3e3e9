/*
 * Pages a list of prebuilt LinearLayout pages into a container. Each page is taken from the list
 * by position, detached from any earlier parent, then added full width with wrapped height.
 * Destroying a page only removes it from the container, so the same page views are reused.
 */
package com.alibaba.mobileim.kit.chat.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class OuterSmileyPagerAdapter extends BasePagerAdapter<LinearLayout> {

    static {
        ReportUtil.addClassCallTime(1566590114);
    }

    public OuterSmileyPagerAdapter(List<LinearLayout> data) {
        super(data);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(data.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout pager = data.get(position);
        if (pager.getParent() != null) {
            ((ViewGroup) pager.getParent()).removeView(pager);
        }
        container.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return data.get(position);
    }
}
