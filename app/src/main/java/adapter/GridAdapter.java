package adapter;

import java.util.List;

/** The bound nested list's rows: the same rows as the bound grid's, one view per item. */
public class GridAdapter extends grid.GridAdapter {

    public GridAdapter(List<?> items, Object itemLayout, com.alibaba.wireless.mvvm.support.BindContext bindContext, String itemDataKey) {
        super(items, itemLayout, bindContext, itemDataKey);
    }
}
