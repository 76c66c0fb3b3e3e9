// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.env.AbilityContext. The engine itself is not here.
package com.alibaba.ability.env;

public class AbilityContext {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AbilityContext() {
    }
    public AbilityContext(com.alibaba.ability.env.IAbilityEnv p0) {
        this.args = new Object[] {p0};
    }
}
