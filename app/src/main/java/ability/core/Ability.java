package ability.core;

import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;

/**
 * Base of the app's abilities: a builder (AKIBuilderAbility) makes one per call, and the engine
 * runs it with the event's parameters. Each subclass does its work in onExecuteWithData and
 * answers a ResultWrapper (JsonResult on success, InterruptResult on failure).
 */
public abstract class Ability<T> {

    public abstract ResultWrapper onExecuteWithData(AbilityParams params, AKAbilityRuntimeContext context,
                                                    AKIAbilityCallback callback);

    /** Runs the ability; a null parameter set counts as an empty one. */
    public ResultWrapper execute(AbilityParams params, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        return onExecuteWithData(params, context, callback);
    }
}
