// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.middleware.ProfileExtractorMiddleware. The engine itself is not here.
package com.alibaba.ability.middleware;

public class ProfileExtractorMiddleware implements IAbilityMiddleware {
}
