/*
 * Holds one AbsLoadingAbility reference in a final field, fixed at construction.
 */
package app.bridge.events2;

import com.taobao.android.abilityidl.ability.AbsLoadingAbility;

public final class AbilityHolder
{

    public final AbsLoadingAbility ability;

    public AbilityHolder(AbsLoadingAbility ability)
    {
        this.ability = ability;
    }

}
