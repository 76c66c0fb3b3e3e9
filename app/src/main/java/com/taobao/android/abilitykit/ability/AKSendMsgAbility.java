/*
 * Ability under a long key whose execute step reads nothing from its arguments and returns a
 * finished result on every call. Its Builder creates a new instance whatever key it is given.
 */
package com.taobao.android.abilitykit.ability;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

public class AKSendMsgAbility extends AKBaseAbility{

    /**
     * Long identifier for this ability, used as it stands.
     */
    public static final long SEND_MSG_KEY =5323870663134395352L;

    static {
        Dog.watch(517, "com.taobao.android:ability_kit");
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        // Returns success without touching data, context or callback, so null arguments do not
        // cause an error here.
        return new AKAbilityFinishedResult();
    }

    public static class Builder implements AKIBuilderAbility{
        static {
            Dog.watch(517, "com.taobao.android:ability_kit");
        }

        @Override
        public AKBaseAbility build(Object key) {
            return new AKSendMsgAbility();
        }
    }
}
