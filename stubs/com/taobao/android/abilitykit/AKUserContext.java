// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKUserContext: the holder of the caller's own
// context object, which abilities read back. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKUserContext {
    private Object userContext;

    /** Keeps the caller's context object. */
    public void set(Object userContext) { this.userContext = userContext; }

    /** The context object kept by set, or null. */
    @SuppressWarnings("unchecked")
    public <T> T get() { return (T) userContext; }
}
