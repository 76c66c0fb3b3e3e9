// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKBaseAbility: the base of the app's abilities,
// run with their data, their runtime context (of type T) and a callback. The engine itself is not here.
package com.taobao.android.abilitykit;

public class AKBaseAbility<T extends AKAbilityRuntimeContext> {
    /** Runs the ability; the base does nothing and answers no result. */
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, T context, AKIAbilityCallback callback) { return null; }

    /** Runs the ability with the context it is given. */
    public AKAbilityExecuteResult execute(AKBaseAbilityData data, T context, AKIAbilityCallback callback) {
        return onExecuteWithData(data, context, callback);
    }

    /** An error result with the code and message; interrupt stops the chain the ability runs in. */
    protected AKAbilityErrorResult createErrorResult(int code, Object msg, boolean interrupt) {
        return new AKAbilityErrorResult(new AKAbilityError(code, msg == null ? null : String.valueOf(msg)), interrupt);
    }

    protected AKAbilityErrorResult createErrorResult(int code, String msg, boolean interrupt) {
        return new AKAbilityErrorResult(new AKAbilityError(code, msg), interrupt);
    }
}
