// Stand-in for the ability hub SDK (com.alibaba.ability) interface com.alibaba.ability.middleware.IMiddlewareHub. The engine itself is not here.
package com.alibaba.ability.middleware;

public interface IMiddlewareHub {
}
