// Stand-in for the message SDK enum com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

public enum FetchStrategy {
    REMOTE_WHILE_INVALID_LOCAL, FORCE_LOCAL, FORCE_REMOTE;
}
