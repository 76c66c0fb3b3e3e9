// Stand-in for the message SDK class com.taobao.message.message_open_api_adapter.weexcompat.MessageBaseWXModule (outside code, not in the tree):
// the Weex module base of the message modules: a WXModule bound to the Weex instance it serves.
package com.taobao.message.message_open_api_adapter.weexcompat;

public class MessageBaseWXModule extends com.taobao.weex.common.WXModule {
    public void onActivityCreate() { }
    /** The identifier of the message account the module serves: the current user's. */
    public String getIdentifer() { return com.taobao.message.launcher.TaoIdentifierProvider.getIdentifier(); }
    public void onActivityDestroy() { }
}
