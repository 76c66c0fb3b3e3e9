// Stand-in for the IM SDK class YWFileManager (com.alibaba.mobileim.conversation.YWFileManager): only the members that the app calls.
package com.alibaba.mobileim.conversation;

public class YWFileManager {
}
