// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch.ImbaAppswitchSettingResponseData (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation.apprelation.request.appswitch;

public class ImbaAppswitchSettingResponseData {
}
