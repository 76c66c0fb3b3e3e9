// Stand-in for the message SDK interface com.taobao.message.container.common.action.ActionCallback (outside code, not
// in the tree): the callback an ActionParam carries for its action; the tree only holds and hands it on.
package com.taobao.message.container.common.action;

public interface ActionCallback {
}
