/*
 * Registers an item-long-click listener on an AdapterView child and forwards each long press to
 * the IROCListener, with the position shifted past ListView header rows. The qualified this id is
 * the bound view id, separate from the adapter row id that the callback passes in. The final true
 * argument marks the event as a long click.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCEventBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;

public class ROCItemLongClickEventBinder implements IROCEventBinding {

    private final int id;
    private final IROCListener listener;

    public ROCItemLongClickEventBinder(int id, IROCListener listener) {
        super();
        this.id = id;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindEvent(View context, final ROCController controller, final int idx) {
        final View v = context.findViewById(id);
        if (v instanceof AdapterView) {
            ((AdapterView<?>) v).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: with one header, a long press at position 1 is reported as 0, and
                    // one at position 0 is not forwarded.
                    int headViewsCount = 0;
                    if (v instanceof ListView) {
                        headViewsCount = ((ListView) v).getHeaderViewsCount();
                    }
                    if (position >= headViewsCount) {// 由于添加了header view多了一个位置，同时有header view长点击也不处理直接return
                        listener.onPropertyListener(ROCItemLongClickEventBinder.this.id, controller, view, idx,
                                parent, position - headViewsCount, id, true);
                    }
                    // Each long press is reported as handled, including header rows that were not
                    // forwarded.
                    return true;
                }
            });
        }
    }

}
