// Stand-in for the message SDK class com.taobao.message.search.api.constant.SearchConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.api.constant;

public class SearchConstant {
    public static class SearchParamKey {
    }
}
