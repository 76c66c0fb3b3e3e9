// Stand-in for the message SDK interface com.taobao.message.container.common.action.poster.Poster (outside code, not in
// the tree): takes an action for a subscription and delivers it on the poster's own thread.
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

public interface Poster {
    void enqueue(Subscription subscription, ActionParam param);
}
