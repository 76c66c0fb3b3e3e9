// Stand-in for the message SDK class com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelSupport (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import com.taobao.message.zhouyi.databinding.support.model.BaseModelSupport;

public class MtopModelSupport extends BaseModelSupport {
    public Object transferData(String p0) { return null; }
}
