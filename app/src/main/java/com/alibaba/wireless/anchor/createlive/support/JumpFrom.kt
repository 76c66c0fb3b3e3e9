package com.alibaba.wireless.anchor.createlive.support

/**
 * Which create-live screen opened the audit-free dialog: a live created now or one booked in
 * advance. type is the value the dialog carries in its arguments and reads back.
 */
enum class JumpFrom(val type: Int) {
    LIVE_CREATE(1),
    LIVE_ADVANCE(2)
}
