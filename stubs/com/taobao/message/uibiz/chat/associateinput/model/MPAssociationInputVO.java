// Stand-in for the message SDK class com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputVO (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. Keeps the analysis words and
// the question list it is built from (MPAssociationInputModel.convertToVO).
package com.taobao.message.uibiz.chat.associateinput.model;

import java.util.List;

public class MPAssociationInputVO {
    public List<String> highlights;
    public List<MPAssociationInput.Question> questions;
    public MPAssociationInputVO() {
    }
    public MPAssociationInputVO(Object p0, Object p1) {
        if (p0 instanceof List) { this.highlights = (List<String>) p0; }
        if (p1 instanceof List) { this.questions = (List<MPAssociationInput.Question>) p1; }
    }
}
