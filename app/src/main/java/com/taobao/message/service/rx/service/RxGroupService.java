// Stand-in for the message SDK interface com.taobao.message.service.rx.service.RxGroupService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.service.rx.service;

import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import io.reactivex.Observable;
import java.util.List;

public interface RxGroupService {
    void addEventListener(GroupService.EventListener p0);
    String getIdentifier();
    String getType();
    void removeEventListener(GroupService.EventListener p0);
    Observable<List<Group>> listGroupWithTargets(List<Target> p0, FetchStrategy p1);
}
