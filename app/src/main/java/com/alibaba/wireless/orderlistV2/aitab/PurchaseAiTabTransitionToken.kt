/*
 * Snapshot of a request generation, a state revision and a mode. matches is true only if none of
 * the three has changed since the snapshot was taken.
 */
package com.alibaba.wireless.orderlistV2.aitab

data class PurchaseAiTabTransitionToken(
    val generation: Int,
    val stateRevision: Int,
    val expectedMode: PurchaseAiTabMode,
) {
    fun matches(generation: Int, reducer: PurchaseAiTabStateMachine): Boolean =
        this.generation == generation && stateRevision == reducer.transitionCount && expectedMode == reducer.mode
}
