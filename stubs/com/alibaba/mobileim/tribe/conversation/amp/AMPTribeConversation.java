// Stand-in for the IM SDK class AMPTribeConversation (com.alibaba.mobileim.tribe.conversation.amp.AMPTribeConversation): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.tribe.conversation.amp;

public class AMPTribeConversation {
}
