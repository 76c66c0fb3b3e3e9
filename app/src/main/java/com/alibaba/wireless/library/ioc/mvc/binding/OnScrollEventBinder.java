/*
 * Forwards scroll direction changes of a ROCListView or ROCGridView found by id to the shared
 * IROCListener. bindEvent installs a scroll change listener whose up and down callbacks call
 * onPropertyListener. Each call passes the view id, the controller, the found view, the list
 * position, the name onscroll and the value up or down; the velocity argument is not passed on. A
 * missing view, or a view of any other type, gets no listener.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.view.View;
import android.widget.AbsListView;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCEventBinding;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.view.ROCGridView;
import com.alibaba.wireless.library.ioc.mvc.view.ROCListView;

public class OnScrollEventBinder implements IROCEventBinding {

    private final int id;
    private final IROCListener listener;

    public OnScrollEventBinder(int id, IROCListener listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public void bindEvent(View view, final ROCController controller, final int pos) {
        // id, controller and pos are captured by the callbacks, so each scroll event reports the
        // values from the bindEvent call that installed it.
        final View v = view.findViewById(id);
        if (v != null) {
            if (v instanceof ROCListView) {
                ((ROCListView) v).setOnScrollChangeListener(new ROCListView.OnScrollChangeListener() {
                    @Override
                    public void onscrollUp(AbsListView view, float velocityX) {
                        listener.onPropertyListener(id, controller, v, pos, "onscroll", "up");
                    }

                    @Override
                    public void onscrollDown(AbsListView view, float velocityX) {
                        listener.onPropertyListener(id, controller, v, pos, "onscroll", "down");
                    }
                });
            } 

            if (v instanceof ROCGridView) {
                ((ROCGridView) v).setOnScrollChangeListener(new ROCGridView.OnScrollChangeListener() {
                    @Override
                    public void onscrollUp(AbsListView view, float velocityX) {
                        listener.onPropertyListener(id, controller, v, pos, "onscroll", "up");
                    }

                    @Override
                    public void onscrollDown(AbsListView view, float velocityX) {
                        listener.onPropertyListener(id, controller, v, pos, "onscroll", "down");
                    }
                });
            }
        }

    }

}
