// Stand-in for the message SDK class com.taobao.message.search.api.constant.SearchConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.api.constant;

public class SearchConstant {
    public static class SearchParamKey {
        public static final String PARAM_KEY_CONVERSATION_ID = "PARAM_KEY_CONVERSATION_ID";
        public static final String PARAM_KEY_KEYWORD = "PARAM_KEY_KEYWORD";
        public static final String PARAM_KEY_SEARCH_SCOPE = "PARAM_KEY_SEARCH_SCOPE";
    }
}
