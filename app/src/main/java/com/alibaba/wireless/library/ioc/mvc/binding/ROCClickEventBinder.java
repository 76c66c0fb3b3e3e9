/*
 * Attaches a click listener to the child view found by id. Each click goes to the shared
 * IROCListener with the view id, the controller, the clicked view and the row index captured at
 * bind time.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCEventBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;

public class ROCClickEventBinder implements IROCEventBinding {

    private final int id;
    private final IROCListener listener;

    public ROCClickEventBinder(int id, IROCListener listener) {
        super();
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void bindEvent(View view, final ROCController controller, final int idx) {
        final View v = view.findViewById(id);
        // If no child view has this id, nothing is bound and no exception is thrown.
        if (null != v) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPropertyListener(id, controller, v, idx);
                }
            });
        }
    }

}
