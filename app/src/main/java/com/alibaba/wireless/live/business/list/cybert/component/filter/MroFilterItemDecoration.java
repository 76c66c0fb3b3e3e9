package com.alibaba.wireless.live.business.list.cybert.component.filter;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * The MRO feed's spacing: the default two-column layout, with wider gaps and a margin on the outer
 * side of each column.
 */
public class MroFilterItemDecoration extends DefaultItemDecoration {

    @Override
    protected int gap() {
        return DisplayUtil.dipToPixel(8);
    }

    @Override
    protected int edge() {
        return DisplayUtil.dipToPixel(8);
    }
}
