/*
 * Abstract subclass of YWConversation that declares no members of its own.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.mobileim.conversation.YWConversation;

public abstract class TSYConversation extends YWConversation{
}
