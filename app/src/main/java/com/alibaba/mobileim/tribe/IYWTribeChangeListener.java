// Stand-in for the IM SDK interface IYWTribeChangeListener (com.alibaba.mobileim.tribe.IYWTribeChangeListener): told of changes to the account's groups (tribes) and their members. It lies in src/main/java because YWTribe does.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;

public interface IYWTribeChangeListener {
    void onInvite(YWTribe tribe, YWTribeMember mInvitedMember);

    void onTribeDestroyed(YWTribe tribe);

    void onTribeInfoUpdated(YWTribe tribe);

    void onTribeManagerChanged(YWTribe tribe, YWTribeMember member);

    void onTribeRoleChanged(YWTribe tribe, YWTribeMember member);

    void onUserJoin(YWTribe tribe, YWTribeMember member);

    void onUserQuit(YWTribe tribe, YWTribeMember member);

    void onUserRemoved(YWTribe tribe, YWTribeMember memeber);

}
