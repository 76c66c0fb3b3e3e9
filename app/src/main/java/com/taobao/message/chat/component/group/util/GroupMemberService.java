/*
 * Wraps the message SDK's group member facade in a lazily built singleton and forwards group
 * member queries to it. The constructor and every query resolve the data service from the current
 * user's identifier and the "im_bc" key. Because each query re-resolves it, the stored facade
 * always belongs to whoever is logged in at call time. A query is only sent when its inputs pass a
 * guard, and the SDK's data and errors are relayed to the caller's callback.
 */
package com.taobao.message.chat.component.group.util;

import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupDetailInfo;

import java.util.HashMap;

public class GroupMemberService {

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which getInstance
     * triggers, so the SDK lookup in the constructor waits until first use.
     */
    public static class SingletonHolder{
        private final static GroupMemberService INSTANCE=new GroupMemberService();

        private SingletonHolder(){}
    }

    private IGroupMemberServiceFacade mGroupMemberService;

    private GroupMemberService(){
        mGroupMemberService = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()), "im_bc").getGroupMemberService();
    }

    public static GroupMemberService getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public interface GroupMemberInfoCallback{
        void onGroupMemberInfoGet(GroupDetailInfo memberInfo);
        void onError(String code,String msg,Object data);
    }

    public void queryGroupMemberInfo(final long groupId,final GroupMemberInfoCallback callback){
        // Looks the facade up again so a query made after a login change goes to the new user's
        // data service, not the one captured at construction.
        mGroupMemberService = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()), "im_bc").getGroupMemberService();
        // If the group id is zero or negative, the callback is null, or no facade resolved, the
        // method returns and neither callback method is ever called.
        if(groupId>0&&callback!=null&&mGroupMemberService!=null){
            mGroupMemberService.listGroupAllMembersWithGroupId(groupId, new HashMap<String, Object>(), new DataCallback<GroupDetailInfo>() {
                @Override
                public void onData(GroupDetailInfo data) {
                    callback.onGroupMemberInfoGet(data);
                }

                // Completion is dropped; callers only hear about data or errors.
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String code, String msg, Object data) {
                    callback.onError(code,msg,data);
                }
            });
        }
    }



}
