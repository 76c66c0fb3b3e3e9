/*
 * Maps a tick index to the shared count minus the ticks; for example, count 30 at tick 5 gives 25.
 */
package com.alibaba.wireless.bobo.runtime

import kotlin.jvm.internal.Ref

class BoBoanchorLiveRoomAwayFromKeyboardWarningCount(
    private val count: Ref.LongRef
): (Long) -> Long {
    // remaining seconds of the countdown
    override fun invoke(it: Long) = count.element - it
}
