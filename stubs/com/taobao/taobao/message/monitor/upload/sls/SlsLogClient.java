// Stand-in for the message SDK class com.taobao.taobao.message.monitor.upload.sls.SlsLogClient (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.taobao.message.monitor.upload.sls;

public class SlsLogClient {
}
