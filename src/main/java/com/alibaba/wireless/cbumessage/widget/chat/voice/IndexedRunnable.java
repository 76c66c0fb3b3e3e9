/*
 * Runs one of four static tasks chosen by the index given at construction and passes it the stored
 * target cast to that case's type. Indexes 0, 1 and 2 pick fixed cases, and any other index falls
 * to the AISearchInputView task.
 */
package com.alibaba.wireless.cbumessage.widget.chat.voice;

import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.newdetailv3.component.rotate.RotateController;
import com.alibaba.wireless.search.aksearch.inputpage.view.aisearch.AISearchInputView;

import kotlin.reflect.KFunction;

/* Shared runnable: the index selects which target's task runs. */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final Object target;

    public IndexedRunnable(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.index;
        Object obj = this.target;
        // The cast happens only when run() executes, so a target whose type does not match its
        // index throws ClassCastException then, not at construction.
        switch (i) {
            case 0:
                AudioWithTextFloatWidget.runTask((AudioWithTextFloatWidget) obj);
                return;
            case 1:
                V11HaoHuoFragment.runTask((V11HaoHuoFragment) obj);
                return;
            case 2:
                RotateController.runTask((KFunction) obj);
                return;
            default:
                AISearchInputView.runTask((AISearchInputView) obj);
                return;
        }
    }
}
