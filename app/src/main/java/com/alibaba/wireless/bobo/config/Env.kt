/*
 * Environment descriptor whose no-arg constructor defaults to BOBO, the anchor live room and an
 * empty liveId.
 */
package com.alibaba.wireless.bobo.config


data class Env(val name: String, val scene: Scene, val liveId: String) {

    constructor(): this("BOBO", Scene.ANCHOR_LIVE_ROOM, "")

}
