package com.alibaba.mobileim.kit.chat.adapter;

import android.view.ViewGroup;
import android.widget.GridView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ExpandPagerAdapter extends BasePagerAdapter<GridView> {

    static {
        ReportUtil.addClassCallTime(-202220068);
    }

    public ExpandPagerAdapter(List<GridView> data) {
        super(data);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final GridView gridView = data.get(position);
        // A View can have only one parent, so the grid is detached first. Only this grid is
        // removed from the old parent.
        if (gridView.getParent() != null) {
            ((ViewGroup) gridView.getParent()).removeView(gridView);
        }
        container.addView(gridView);
        return data.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(data.get(position));
    }

}
