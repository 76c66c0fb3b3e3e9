// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessage (outside code, not in the tree):
// a message found by a search: the message itself, the search's word tag and matched text, and the time that orders the results (the paging cursor).
// Only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class SearchMessage extends Message {
    private String searchTag;
    private String searchText;
    private long sortedTime;

    public String getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public long getSortedTime() {
        return sortedTime;
    }

    public void setSortedTime(long sortedTime) {
        this.sortedTime = sortedTime;
    }
}
