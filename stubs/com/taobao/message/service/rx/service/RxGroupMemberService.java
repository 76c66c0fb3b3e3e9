// Stand-in for the message SDK interface com.taobao.message.service.rx.service.RxGroupMemberService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public interface RxGroupMemberService {
    Object listGroupMemberWithGroupRole(Object p0, String p1);
    Object listGroupMemberWithGroupRole(Target p0, String p1);
}
