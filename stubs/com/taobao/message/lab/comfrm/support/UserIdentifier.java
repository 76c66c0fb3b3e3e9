// Stand-in for the message SDK interface com.taobao.message.lab.comfrm.support.UserIdentifier (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// A source or event handler that is told the account (identifier) it works for.
package com.taobao.message.lab.comfrm.support;

public interface UserIdentifier {
    void identifier(String identifier);
}
