/*
 * Runnable that carries one of two deferred tasks as a kind code plus an untyped target, so a
 * single class can hold either.
 */
package com.alibaba.wireless.search.db;


import kotlin.jvm.functions.Function0;

public final class DispatchRunnable implements Runnable {
    // Selects the task: 0 clears hybrid history, anything else runs the block
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // For kind 0 target must be a String, otherwise a Function0; a mismatch throws
                // ClassCastException only when run executes.
                HybridHistoryManager.clearHybridHistory((String) this.target);
                return;
            default:
                ((Function0) this.target).invoke();
                return;
        }
    }
}
