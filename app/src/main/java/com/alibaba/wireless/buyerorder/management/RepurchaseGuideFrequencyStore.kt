/*
 * Declares lookup and marking operations keyed by an account id string. hasShown may return null.
 */
package com.alibaba.wireless.buyerorder.management

interface RepurchaseGuideFrequencyStore {

    fun hasShown(accountId: String): Boolean?

    fun markShown(accountId: String): Boolean
}
