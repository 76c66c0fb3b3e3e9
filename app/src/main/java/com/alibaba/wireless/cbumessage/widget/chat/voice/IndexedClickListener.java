package com.alibaba.wireless.cbumessage.widget.chat.voice;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.LocationFilterPopWindow;

/* Shared click listener: the index selects which target's handler runs. */
public final class IndexedClickListener implements View.OnClickListener {
    /**
     * Chooses the handler in onClick; the target must be an instance of the type that case casts
     * to, or the cast throws ClassCastException.
     */
    public final int index;
    public final Object target;

    public IndexedClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        Object obj = this.target;
        // Each case calls onPrimaryClick on a different class. The cases that no caller selects were dropped.
        switch (i) {
            // Any index goes to the com.taobao AudioWithTextFloatWidget.
            default:
                com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget.sendRecord((com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget) obj, view);
                return;
        }
    }
}
