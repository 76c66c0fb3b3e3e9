// Stand-in for the IM SDK interface IYWTribeChangeListener (com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener):
// told by the SDK's group store (the tree's TribeManager of this package, which names it without an import) of
// changes to the account's groups (tribes) and their members. It names ITribe, which lies in src/main/java, so it does too.
package com.alibaba.mobileim.gingko.presenter.tribe;

import com.alibaba.mobileim.gingko.model.tribe.ITribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

public interface IYWTribeChangeListener {
    void onInvite(ITribe tribe, YWTribeMember invitedMember);

    void onTribeDestroyed(ITribe tribe);

    void onTribeInfoUpdated(ITribe tribe);

    void onTribeManagerChanged(ITribe tribe, YWTribeMember member);

    void onTribeRoleChanged(ITribe tribe, YWTribeMember member);

    void onUserJoin(ITribe tribe, YWTribeMember member);

    void onUserQuit(ITribe tribe, YWTribeMember member);

    void onUserRemoved(ITribe tribe, YWTribeMember member);
}
