// Stand-in for the message SDK class com.taobao.message.lab.comfrm.aura.DojoSourceService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; an AURA service that AURABasePluginCenter registers.
package com.taobao.message.lab.comfrm.aura;

public class DojoSourceService extends com.alibaba.android.aura.AURAService {
}
