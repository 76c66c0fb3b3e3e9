// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.AbilityHub, holder of the nested types the files import. The engine itself is not here.
package com.alibaba.ability;

public class AbilityHub {
    public static class AbilityHubAdapter {
        public com.alibaba.ability.Result.ExecutedResult call(String p0, String p1, java.util.List p2, com.alibaba.ability.callback.AbilityCallback p3) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AbilityHubAdapter() {
    }
    public AbilityHubAdapter(com.alibaba.ability.AbilityEnv.MuiseAbilityEnv p0) {
        this.args = new Object[] {p0};
    }
}
}
