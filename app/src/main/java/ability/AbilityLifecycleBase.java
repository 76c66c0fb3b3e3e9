/*
 * Gives IAbilityLifecycle implementations an empty onDestroy, so subclasses need not override it.
 */
package ability;

import com.taobao.android.abilityidl.IAbilityLifecycle;

public abstract class AbilityLifecycleBase implements IAbilityLifecycle {
    @Override
    public void onDestroy() {
    }
}
