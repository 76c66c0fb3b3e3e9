// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

import java.util.Map;

public interface SearchResultItem<T> {
    T getData();
    Map getHighLightText();
}
