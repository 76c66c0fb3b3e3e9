// Stand-in for the message SDK class com.taobao.message.uibiz.chat.associateinput.MPAssociationInputState (outside code, not in the tree):
// the state of the chat's associated-input suggestions: its named state and the suggestions to show.
package com.taobao.message.uibiz.chat.associateinput;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO;

public class MPAssociationInputState extends BaseState {
    public MPAssociationInputVO mpAssociationInputVO;
}
