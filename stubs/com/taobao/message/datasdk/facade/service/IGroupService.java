// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.service.IGroupService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.model.BusinessDomainAndTarget;
import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import java.util.List;
import java.util.Map;

public interface IGroupService {
    void init();
    void unInit();
    void addEventListener(GroupService.EventListener eventListener);
    void removeEventListener(GroupService.EventListener eventListener);
    void queryGroup(List<BusinessDomainAndTarget> businessDomainAndTargetList, DataCallback<List<Group>> dataCallback);
    void listAllGroup(FetchStrategy fetchStrategy, DataCallback<List<Group>> dataCallback);
    void listGroupWithGroupIds(List<TargetAndBizType> targetAndBizTypeList, FetchStrategy fetchStrategy, DataCallback<List<Group>> callback);
    void createGroup(GroupCreateInfo groupCreateInfo, DataCallback<Group> callback);
    void updateGroup(TargetAndBizType targetAndBizType, Map<String, Object> info, DataCallback<Group> callback);
    void disbandGroup(TargetAndBizType targetAndBizType, Map<String, Object> info, DataCallback<Boolean> callback);
}
