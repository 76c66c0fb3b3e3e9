// Stand-in for the message SDK class com.taobao.message.container.annotation.model.InjectResult (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.annotation.model;

public class InjectResult {
}
