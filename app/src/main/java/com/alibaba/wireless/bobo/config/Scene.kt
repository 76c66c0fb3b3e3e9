package com.alibaba.wireless.bobo.config

/***
 * 场景
 */
enum class Scene(var value:String){
    /**
     * The value is the scene that actions carry and the suffix of its executor class
     * (BoBo<value> in the runtime package), so it must match that class name exactly.
     */
    ANCHOR_LIVE_ROOM("anchorLiveRoom"),
    AUDIENCE_LIVE_ROOM("audienceLiveRoom")
}
