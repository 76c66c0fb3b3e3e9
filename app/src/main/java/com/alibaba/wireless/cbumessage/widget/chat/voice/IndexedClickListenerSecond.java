package com.alibaba.wireless.cbumessage.widget.chat.voice;

import android.view.View;

/* Shared click listener: the index selects which target's handler runs. */
public final class IndexedClickListenerSecond implements View.OnClickListener {
    /**
     * Chooses the handler in onClick; the target must be an instance of the type that case casts
     * to, or the cast throws ClassCastException.
     */
    public final int index;
    public final Object target;

    public IndexedClickListenerSecond(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        Object obj = this.target;
        // Same scheme as IndexedClickListener but calls onSecondaryClick, and the index-to-class
        // mapping is different, so the two are not interchangeable.
        switch (i) {
            // Any index goes to the com.taobao AudioWithTextFloatWidget. The cases that no caller selects were dropped.
            default:
                com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget.cancelEditText((com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget) obj, view);
                return;
        }
    }
}
