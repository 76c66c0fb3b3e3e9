package com.alibaba.wireless.abilityidl.ability;

import com.alibaba.ability.result.IAbilityResult;

/**
 * The result of binding an ACCS service (its onBind callback). The events interfaces
 * (IAliAccsAccsBindEvents, IAliAccsAccsConnEvents) only pass it on, so it carries no fields of its own yet.
 */
public class AliAccsBindResult implements IAbilityResult {
}
