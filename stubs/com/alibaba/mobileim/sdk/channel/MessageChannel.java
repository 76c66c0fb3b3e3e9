// Stand-in for the IM SDK class MessageChannel (com.alibaba.mobileim.sdk.channel.MessageChannel): only the members that the app calls.
package com.alibaba.mobileim.sdk.channel;

public class MessageChannel {
}
