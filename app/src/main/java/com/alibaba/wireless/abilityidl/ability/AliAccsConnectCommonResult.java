package com.alibaba.wireless.abilityidl.ability;

import com.alibaba.ability.result.IAbilityResult;

/**
 * The ACCS channel connected or disconnected. The events interfaces
 * (IAliAccsAccsBindEvents, IAliAccsAccsConnEvents) only pass it on, so it carries no fields of its own yet.
 */
public class AliAccsConnectCommonResult implements IAbilityResult {
}
