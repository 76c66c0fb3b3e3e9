/*
 * Holds an index and a target object, and when run performs one of two UI actions on that target,
 * chosen by kind.
 */
package com.alibaba.wireless.cbumessage.ability.event;

import android.content.Context;

import com.alibaba.wireless.melvitro.adapter.ChatListAdapter;

public final class IndexedActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;

    public IndexedActionRunnable(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ShowUnreadTipsAbility.showUnreadTips(this.index, (Context) this.target);
                return;
            // Any kind other than 0 casts target to ChatListAdapter, so such runnables must be
            // built with an adapter target.
            default:
                ((ChatListAdapter) this.target).notifyItemChanged(this.index);
        }
    }
}
