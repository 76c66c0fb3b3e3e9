// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.AbstractShareParam (outside code, not in the tree):
// the base of the share message params (ShareLiveParam extends it); no member of it is called in the tree.
package com.taobao.message.datasdk.facade.message.param;

public abstract class AbstractShareParam {
}
