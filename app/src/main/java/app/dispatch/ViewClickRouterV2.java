/*
 * Forwards every click to a single static handler that clears edit focus on the stored widget,
 * whatever index was given.
 */
package app.dispatch;

import android.view.View;

import com.alibaba.wireless.cbumessage.widget.chat.voice.AudioWithTextFloatWidget;

/**
 * 按索引把点击事件转发给对应类的静态处理方法
 */
public final class ViewClickRouterV2 implements View.OnClickListener {
    /**
     * Selects the handler. The cases that no caller selects were dropped.
     */
    public final int index;
    public final java.lang.Object target;

    public ViewClickRouterV2(int index, java.lang.Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (index) {
            // Any index lands here.
            default:
                // The cast names the fully qualified message chat widget class, so target must be
                // of that type or the click throws ClassCastException.
                com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget.clearEditFocus((com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget) target, view);
                return;
        }
    }
}
