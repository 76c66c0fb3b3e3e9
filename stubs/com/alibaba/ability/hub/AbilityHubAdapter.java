// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.hub.AbilityHubAdapter. The engine itself is not here.
package com.alibaba.ability.hub;

public class AbilityHubAdapter {
}
