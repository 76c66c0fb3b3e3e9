package com.alibaba.wireless.bobo.config

/***
 * 动作类型
 */
enum class ActionType(var value:String){
    /**
     * The value is matched against the "type" of an incoming action; only these types start an
     * executor.
     */
    REVOKE_REMOTE_API("revokeRemoteApi"),
    LOCAL_EXECUTE("localExecute"),
    REMIND("remind")
}
