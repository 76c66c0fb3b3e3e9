// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.AbilityHub, holder of the nested types the files import. The engine itself is not here.
package com.alibaba.ability;

public class AbilityHub {
    public static class AbilityHubAdapter {
    }
}
