// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.AKAbilityErrorResult: an ability's failure. It carries the error it is given.
package com.taobao.android.abilitykit;

public class AKAbilityErrorResult extends AKAbilityExecuteResult<AKAbilityError> {
    private final boolean interrupt;

    public AKAbilityErrorResult(AKAbilityError error) { this(error, false); }

    public AKAbilityErrorResult(AKAbilityError error, boolean interrupt) {
        super(error);
        this.interrupt = interrupt;
    }

    public AKAbilityError getError() { return result; }

    public boolean isInterrupt() { return interrupt; }

    @Override
    public boolean hasError() { return true; }
}
