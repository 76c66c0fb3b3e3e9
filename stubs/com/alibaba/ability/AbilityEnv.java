// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.AbilityEnv. The engine itself is not here.
package com.alibaba.ability;

public class AbilityEnv {

    public static class MuiseAbilityEnv {
    }
}
