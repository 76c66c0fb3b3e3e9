/*
 * One static AtomicBoolean, initially false, read and set atomically by any caller.
 */
package web.adapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 全局共享的原子标志位。
 */
public final class AtomicFlagHolder {
    public static final AtomicBoolean sharedFlag = new AtomicBoolean(false);
}
