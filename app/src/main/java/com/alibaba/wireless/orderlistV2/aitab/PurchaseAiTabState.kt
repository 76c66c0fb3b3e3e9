/*
 * Holds the latest request snapshot and the hint accepted for it, and detects when a new hint
 * should be rendered. acceptHint keeps only data whose snapshot still matches the live one, and it
 * bumps version. consumeHintChange then reports true once for each distinct combination of page
 * instance, generation and version.
 */
package com.alibaba.wireless.orderlistV2.aitab

class PurchaseAiTabState {

    var snapshot: PurchaseAiTabRequestSnapshot? = null
    var hint: PurchaseAiTabData? = null
    var version: Long = 0L
    var lastHintKey: String? = null

    fun updateSnapshot(snapshot: PurchaseAiTabRequestSnapshot, isVisible: Boolean) {
        this.snapshot = snapshot
        if (!isVisible) {
            // Hiding drops the hint and the last key, so the next consumeHintChange reports a
            // change again.
            hint = null
            lastHintKey = null
        }
    }

    fun consumeHintChange(): Boolean {
        val current = snapshot ?: return false
        // Example: for pageInstanceId p, generation 1 and version 2 the key is "p:1:2:hint". A
        // repeat call with nothing newly accepted builds the same key and returns false.
        val nextKey = "${current.pageInstanceId}:${current.generation}:$version:hint"
        if (lastHintKey == nextKey) {
            return false
        }
        lastHintKey = nextKey
        return true
    }

    fun acceptHint(snapshot: PurchaseAiTabRequestSnapshot, data: PurchaseAiTabData): Boolean {
        if (!snapshot.matchesLive(this.snapshot)) {
            return false
        }
        version++
        hint = data
        return true
    }

    /**
     * version keeps counting across clear.
     */
    fun clear() {
        snapshot = null
        hint = null
        lastHintKey = null
    }
}
