/*
 * Abstract subclass of YWMessage that declares no members of its own.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.mobileim.conversation.YWMessage;

public abstract class TSYMessage extends YWMessage {
}
