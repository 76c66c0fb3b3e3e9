/*
 * Holds collection helpers: an order-keeping, duplicate-free union, and a copy of scopes into a
 * SmartList that skips null and Empty entries.
 */
package app.scope.util

import java.util.ArrayList
import java.util.LinkedHashSet

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

/**
 * Returns c unchanged if collection is empty, and collection if c is null. Otherwise it returns a
 * LinkedHashSet, mutating c itself when c already is one.
 */
fun <T :Any> union(c: Collection<T>?, collection: Collection<T>): Collection<T>? {
    if(collection.isEmpty()) return c
    if(c== null) return collection

    // A LinkedHashSet is extended in place instead of being copied
    if(c is LinkedHashSet){
        c.addAll(collection)
        return c
    }

    return LinkedHashSet( c).apply { addAll(collection) }
}


fun ArrayList<MemberScope>.filterScopes(): SmartList<MemberScope> {
    val result = SmartList<MemberScope>()
    for (scope in this) {
        if (scope == null || scope === MemberScope.Empty.INSTANCE) continue

        result.add(scope)
    }
    return result
}
