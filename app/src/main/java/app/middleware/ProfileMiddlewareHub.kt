/*
 * Supplies the same single-middleware chain for every ability lookup.
 */
package app.middleware

import com.alibaba.ability.middleware.IAbilityMiddleware
import com.alibaba.ability.middleware.IMiddlewareHub
import com.alibaba.ability.middleware.ProfileExtractorMiddleware

class ProfileMiddlewareHub : IMiddlewareHub {
    override fun get(abilityName: String, namespace: String): List<IAbilityMiddleware> {
        // Ignores both arguments and builds a fresh one-item list on each call.
        return listOf(ProfileExtractorMiddleware())
    }
}
