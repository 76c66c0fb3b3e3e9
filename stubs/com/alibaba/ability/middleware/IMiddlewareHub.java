// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.middleware.IMiddlewareHub: gives
// the middlewares that wrap calls of one ability; the app implements it. The engine itself is not here.
package com.alibaba.ability.middleware;

import java.util.List;

public interface IMiddlewareHub {
    List<IAbilityMiddleware> get(String abilityName, String namespace);
}
