package com.alibaba.wireless.abilityidl.ability;

import com.alibaba.ability.result.IAbilityResult;

/**
 * A message that a bound ACCS service received (its onData callback). The events interfaces
 * (IAliAccsAccsBindEvents, IAliAccsAccsConnEvents) only pass it on, so it carries no fields of its own yet.
 */
public class AliAccsReceivedResult implements IAbilityResult {
}
