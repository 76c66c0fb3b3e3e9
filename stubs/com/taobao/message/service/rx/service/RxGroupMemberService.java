// Stand-in for the message SDK interface com.taobao.message.service.rx.service.RxGroupMemberService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;

import java.util.List;

public interface RxGroupMemberService {
    Observable<List<GroupMember>> listGroupMemberWithGroupRole(Target target, String roleId);
}
