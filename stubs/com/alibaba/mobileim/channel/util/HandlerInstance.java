// Stand-in for the IM SDK class HandlerInstance (com.alibaba.mobileim.channel.util.HandlerInstance): only the members that the app calls.
package com.alibaba.mobileim.channel.util;

public class HandlerInstance {
}
