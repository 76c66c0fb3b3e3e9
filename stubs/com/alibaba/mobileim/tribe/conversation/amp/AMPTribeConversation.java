// Stand-in for the IM SDK class AMPTribeConversation (com.alibaba.mobileim.tribe.conversation.amp.AMPTribeConversation), with the members that the app calls.
package com.alibaba.mobileim.tribe.conversation.amp;

public class AMPTribeConversation {
}
