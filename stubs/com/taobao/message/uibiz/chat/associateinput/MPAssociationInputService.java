// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.associateinput;

import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;
import com.taobao.message.uikit.callback.DataCallback;
import java.util.Map;

public interface MPAssociationInputService {
    void requestAssociatingInputConfig(String p0, Map<String, Object> p1, DataCallback<MPAssociationInputConfig> p2);
    void requestAssociatingInput(String p0, String p1, Map<String, Object> p2, DataCallback<MPAssociationInput> p3);
}
