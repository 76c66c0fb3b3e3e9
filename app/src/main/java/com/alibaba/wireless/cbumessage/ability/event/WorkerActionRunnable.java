/*
 * Holds a kind code and a target, and when run reports success to a callback target.
 */
package com.alibaba.wireless.cbumessage.ability.event;

import com.taobao.android.abilitykit.AKIAbilityCallback;

import ability.core.JsonResult;


public final class WorkerActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public WorkerActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 1 needs target to be an AKIAbilityCallback and passes it an empty JsonResult;
            // other kinds do nothing.
            case 1:
                ((AKIAbilityCallback) this.target).callback("success", new JsonResult());
                return;
        }
    }
}
