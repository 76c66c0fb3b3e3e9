// Stand-in for the IM SDK interface IAmpTribeMessageCallback (com.alibaba.mobileim.tribe.conversation.amp.IAmpTribeMessageCallback): only the members that the app calls.
package com.alibaba.mobileim.tribe.conversation.amp;

public interface IAmpTribeMessageCallback {
}
