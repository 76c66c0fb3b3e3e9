// Stand-in for the message SDK class com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.associateinput.model;

import java.util.List;

public class MPAssociationInputVO {
    public List<String> highlights;
    public Object questions;
    public MPAssociationInputVO() {
    }
    public MPAssociationInputVO(Object p0, Object p1) {
    }
}
