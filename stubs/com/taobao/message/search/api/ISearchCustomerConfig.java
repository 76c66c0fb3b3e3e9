// Stand-in for the message SDK interface com.taobao.message.search.api.ISearchCustomerConfig (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.search.api;

public interface ISearchCustomerConfig {
    boolean isNeedSearch(String p0);
}
