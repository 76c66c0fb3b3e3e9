package com.alibaba.wireless.abilityidl.ability;

import com.alibaba.ability.result.IAbilityResult;

/**
 * The key under which a page's ACCS event listener was registered. The events interfaces
 * (IAliAccsAccsBindEvents, IAliAccsAccsConnEvents) only pass it on, so it carries no fields of its own yet.
 */
public class AliAccsListenerKeyResult implements IAbilityResult {
}
