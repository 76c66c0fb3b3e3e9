// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

public class SearchHighLightRange {
    private int position;
    private int length;

    public SearchHighLightRange() {
    }

    public SearchHighLightRange(int position, int length) {
        this.position = position;
        this.length = length;
    }

    public int getPosition() {
        return position;
    }

    public int getLength() {
        return length;
    }
}
