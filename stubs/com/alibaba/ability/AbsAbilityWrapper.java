// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.AbsAbilityWrapper: wraps an ability
// implementation that calls are routed to; it keeps the implementation it is given. The engine itself is not here.
package com.alibaba.ability;

public class AbsAbilityWrapper<T> {
    protected final T impl;

    public AbsAbilityWrapper() { this(null); }

    public AbsAbilityWrapper(T impl) { this.impl = impl; }

    public T getImpl() { return impl; }
}
