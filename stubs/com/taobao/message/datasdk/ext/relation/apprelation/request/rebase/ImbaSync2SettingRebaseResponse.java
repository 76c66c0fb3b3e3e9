// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.apprelation.request.rebase.ImbaSync2SettingRebaseResponse (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation.request.rebase;

public class ImbaSync2SettingRebaseResponse {
}
