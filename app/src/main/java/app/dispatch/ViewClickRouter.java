/*
 * Forwards a click to a static handler chosen by index, with the stored target and the clicked
 * view.
 */
package app.dispatch;

import android.view.View;

import com.alibaba.wireless.im.ui.contact.ContactActivity;

/**
 * 按索引把点击事件转发给对应类的静态处理方法
 */
public final class ViewClickRouter implements View.OnClickListener {
    /**
     * Selects which handler runs. The cases that no caller selects were dropped.
     */
    public final int index;
    public final java.lang.Object target;

    public ViewClickRouter(int index, java.lang.Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Only index 4 runs a handler, which needs target to be a ContactActivity; any other index
        // makes the click do nothing.
        switch (index) {
            case 4:
                ContactActivity.navigateBack((ContactActivity) target, view);
                return;

        }
    }
}
