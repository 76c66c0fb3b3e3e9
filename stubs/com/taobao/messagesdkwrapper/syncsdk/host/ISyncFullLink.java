// Stand-in for the message SDK interface com.taobao.messagesdkwrapper.syncsdk.host.ISyncFullLink (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.syncsdk.host;

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint;

public interface ISyncFullLink {
    void commitFullLinkCommonData(FullLinkRelationPoint p0);
}
