// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.AbsAbilityWrapper: wraps an ability
// implementation that calls are routed to; it keeps the implementation it is given. The engine itself is not here.
package com.alibaba.ability;

import callback.CallbackDispatcher;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ExecuteResult;
import java.util.Map;

public class AbsAbilityWrapper<T> {
    protected final T impl;

    public AbsAbilityWrapper() { this(null); }

    public AbsAbilityWrapper(T impl) { this.impl = impl; }

    public T getImpl() { return impl; }

    /** The implementation calls are routed to (Kotlin wrappers read it as abilityImpl). */
    public T getAbilityImpl() { return impl; }

    /** Routes one api call to the implementation; a wrapper that knows no api answers null. */
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, Object> params, CallbackDispatcher callback) {
        return null;
    }
}
