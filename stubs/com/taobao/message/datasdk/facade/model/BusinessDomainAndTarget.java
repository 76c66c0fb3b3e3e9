// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.BusinessDomainAndTarget (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class BusinessDomainAndTarget {
    public BusinessDomainAndTarget() {
    }
    public BusinessDomainAndTarget(String p0, Object p1) {
    }
    private Target mTarget;
    private String mBusinessDomain;
    public String getBusinessDomain() { return mBusinessDomain; }
    public Target getTarget() { return mTarget; }
}
