// Stand-in for the message SDK class com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.associateinput.model;

import java.util.List;

public class MPAssociationInput {
    private List mQuestionList;
    private List<String> mAnalysis;
    private String mKeyword;
    private String mTargetId;
    public Object getAnalysis() { return mAnalysis; }
    public Object getQuestionList() { return mQuestionList; }
    public void setAnalysis(Object p0) { Object v = p0; if (v instanceof List) { this.mAnalysis = (List<String>) v; } }
    public void setKeyword(String p0) { this.mKeyword = p0; }
    public void setQuestionList(Object p0) { Object v = p0; if (v instanceof List) { this.mQuestionList = (List) v; } }
    public void setQuestionList(List p0) { this.mQuestionList = p0; }
    public void setTargetId(String p0) { this.mTargetId = p0; }
    public void setAnalysis(List<String> p0) { this.mAnalysis = p0; }
    public static class Question {
        public Question() {
        }
        public Question(int p0, String p1) {
            this.mContent = p1;
        }
        private String mContent;
        public String getContent() { return mContent; }
    }
}
