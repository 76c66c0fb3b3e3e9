/*
 * Counts per account, bumped by explicit increments and by account switches.
 */
package com.alibaba.wireless.buyerorder.search

/**
 * 按账号记录的计数器。
 *
 * 切换账号时，旧账号和新账号的计数都会递增。
 */
class SearchGenerations {

    /**
     * 记录每个账号的计数。
     */
    val counts = mutableMapOf<String, Long>()
    var currentAccount: String? = null
    @Synchronized
    fun increment(account: String): Long {
        return incrementCount(account)
    }
    fun incrementCount(account: String): Long {
        // A missing account starts at 0, so its first increment returns 1.
        counts[account] = (counts[account] ?: 0) + 1
        return counts[account]!!
    }

    @Synchronized
    fun getCount(account: String): Long {
        return counts[account] ?: 0
    }

    /**
     * 切换当前账号；账号变化时递增旧账号和新账号的计数。
     */
    @Synchronized
    fun switchAccount(account: String?) {
        // Example: with "a" at 2, switching to "b" gives a=3 and b=1; switching to null bumps only
        // the old account.
        if (account != currentAccount) {
            currentAccount?.let { incrementCount(it) }
            account?.let { incrementCount(it) }
            currentAccount = account
        }
        account?.let { counts[it] }
    }
}
