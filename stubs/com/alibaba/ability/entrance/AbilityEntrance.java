// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.entrance.AbilityEntrance. The engine itself is not here.
package com.alibaba.ability.entrance;

public class AbilityEntrance {
    public static final String INSTANCE = "INSTANCE";
}
