// Stand-in for the message SDK class com.taobao.message.container.common.mvp.ImmutableState (outside code, not in the
// tree): a state that does not change once made, which the presenter's StateBackTracker may keep.
package com.taobao.message.container.common.mvp;

public class ImmutableState extends BaseState {
}
