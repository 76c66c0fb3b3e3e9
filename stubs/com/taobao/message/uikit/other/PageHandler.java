// Stand-in for the message SDK interface com.taobao.message.uikit.other.PageHandler (outside code, not in the tree):
// opens a page for the chat (the tree's PageHelper does it for an activity) and closes the current one, each with
// the source that asks.
package com.taobao.message.uikit.other;

public interface PageHandler {
    void open(PageInfo pageInfo, String source);

    void close(String source);
}
