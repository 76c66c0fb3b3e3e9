/*
 * Keeps a process-wide set of user IDs that ignores duplicates until clear empties it.
 */
package ai.util

import java.util.LinkedHashSet

/**
 * 记录 userId 的去重集合
 */
object UserIdSet {
    private val userIds = LinkedHashSet<String>()

    fun containsUser(userId: String): Boolean = userIds.contains(userId)

    fun addUser(userId: String) {
        userIds.add(userId)
    }

    fun clear() {
        userIds.clear()
    }
}
