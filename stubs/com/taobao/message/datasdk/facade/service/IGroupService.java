// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IGroupService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.model.BusinessDomainAndTarget;
import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import java.util.List;
import java.util.Map;

public interface IGroupService {
    void addEventListener(Object p0);
    void createGroup(GroupCreateInfo p0, Object p1);
    void disbandGroup(TargetAndBizType p0, Object p1, Object p2);
    void init();
    void listAllGroup(FetchStrategy p0, Object p1);
    void listGroupWithGroupIds(Object p0, FetchStrategy p1, Object p2);
    void queryGroup(Object p0, Object p1);
    void removeEventListener(Object p0);
    void unInit();
    void updateGroup(TargetAndBizType p0, Object p1, Object p2);
    void disbandGroup(TargetAndBizType p0, Map<String, Object> p1, Object p2);
    void listGroupWithGroupIds(List<TargetAndBizType> p0, FetchStrategy p1, Object p2);
    void queryGroup(List<BusinessDomainAndTarget> p0, Object p1);
    void updateGroup(TargetAndBizType p0, Map<String, Object> p1, Object p2);
}
