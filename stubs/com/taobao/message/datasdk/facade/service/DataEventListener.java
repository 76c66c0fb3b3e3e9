// Stand-in for the message SDK class com.taobao.message.datasdk.facade.service.DataEventListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.model.ResultChangeInfo;

public class DataEventListener {
    public void onEvent(ResultChangeInfo p0) { }
}
