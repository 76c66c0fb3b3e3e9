/*
 * Registers an item-click listener on an AdapterView child and forwards each click to the
 * IROCListener, with the position shifted past any ListView header rows. The outer id field is the
 * bound view id. The callback's own id parameter is the adapter row id, and the qualified this
 * reference keeps the two apart.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCEventBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;

public class ROCItemClickEventBinder implements IROCEventBinding {

    private final int id;
    private final IROCListener listener;

    public ROCItemClickEventBinder(int id, IROCListener listener) {
        super();
        this.id = id;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public void bindEvent(View context, final ROCController controller, final int idx) {
        final View v = context.findViewById(id);
        // If the view is missing or is not an AdapterView, no listener is attached.
        if (v instanceof AdapterView) {
            ((AdapterView<?>) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The header count is read on every click, so headers added after binding
                    // still count. Example: with 2 headers, position 5 is reported as 3, and taps
                    // at 0 or 1 are dropped. The final false marks a short click.
                    int headViewsCount = 0;
                    if (v instanceof ListView) {
                        headViewsCount = ((ListView) v).getHeaderViewsCount();
                    }
                    if (position >= headViewsCount) {// 由于添加了header view多了一个位置，同时有header
                                                     // view点击也不处理直接return
                        listener.onPropertyListener(ROCItemClickEventBinder.this.id, controller, view, idx, parent,
                                position - headViewsCount, id, false);
                    }
                }
            });
        }
    }

}
