// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.AbilityEnv. The engine itself is not here.
package com.alibaba.ability;

public class AbilityEnv {

    public static class MuiseAbilityEnv {
        /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public MuiseAbilityEnv() {
    }
    public MuiseAbilityEnv(int p0, String p1, java.lang.ref.WeakReference p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
}
