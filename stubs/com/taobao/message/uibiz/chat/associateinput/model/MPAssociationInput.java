// Stand-in for the message SDK class com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.associateinput.model;

import java.util.List;

public class MPAssociationInput {
    public Object getAnalysis() { return null; }
    public Object getQuestionList() { return null; }
    public void setAnalysis(Object p0) { }
    public void setKeyword(String p0) { }
    public void setQuestionList(Object p0) { }
    public void setQuestionList(List p0) { }
    public void setTargetId(String p0) { }
    public void setAnalysis(List<String> p0) { }
    public static class Question {
        public Question() {
        }
        public Question(int p0, String p1) {
        }
        public CharSequence getContent() { return null; }
    }
}
