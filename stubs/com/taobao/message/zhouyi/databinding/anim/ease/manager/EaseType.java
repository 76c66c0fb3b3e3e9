// Stand-in for the message SDK enum com.taobao.message.zhouyi.databinding.anim.ease.manager.EaseType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.anim.ease.manager;

public enum EaseType {
    ;
}
