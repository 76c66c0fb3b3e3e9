/*
 * Blocks tapping a message sender's avatar in a group chat when the group forbids viewing member
 * profiles. On mount it asks the data service for the group named by mTarget, fetching remotely
 * when the local copy is invalid, and stores the first result in mGroup. When a head-click event
 * arrives, intercept checks the group's forbidQueryMember flag. If the flag is true and the sender
 * is someone other than the current account, it shows a toast, records a click, and consumes the
 * event. Clicks that arrive before the lookup completes find mGroup null and pass straight
 * through.
 */
package com.taobao.message.groupchat.compat;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ForbiddenQueryGroupMemberFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.forbiddenQueryMember";

    /**
     * Assigned only in onComplete of the group lookup. It stays null when the data service is
     * missing, the lookup errors, or no group comes back, and then intercept lets every head click
     * through.
     */
    private Group mGroup;

    public ForbiddenQueryGroupMemberFeature() {
    }

    @Override
    public void componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // With no data service for this identity and data source, no group is loaded and the
        // feature never blocks anything.
        IDataSDKServiceFacade mDataService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mDataSource);
        if (mDataService == null) {
            return;
        }
        mDataService.getGroupService().listGroupWithGroupIds(Arrays.asList(mTarget), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
            // Collects results across any number of onData calls, so onComplete sees everything
            // delivered before it.
            List<Group> groupList = new ArrayList<>();

            @Override
            public void onData(List<Group> data) {
                if (data != null && data.size() > 0) {
                    groupList.addAll(data);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {

            }

            @Override
            public void onComplete() {
                if (groupList == null || groupList.isEmpty()) {
                    return;
                }
                // Only mTarget is queried, so the first group is the one taken.
                mGroup = groupList.get(0);

            }
        });
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        if (equalsEvent(event, "event.message.msgflow.headClick")) {
            // The key must be present and also read as true by getBoolean; a present but false
            // flag falls through to the default handling.
            if (mGroup != null && mGroup.getExtInfo() != null && mGroup.getExtInfo().containsKey("forbidQueryMember")) {
                MessageVO messageVO = (MessageVO) event.object;
                Target sender = null;
                // The head-click payload is cast to a MessageVO whose originMessage is a Message.
                sender = ((Message) messageVO.originMessage).getSender();
                if (ValueUtil.getBoolean(mGroup.getExtInfo(), "forbidQueryMember")) {
                    // A missing sender, or a tap on the user's own avatar, keeps the normal
                    // behaviour. The sender id is compared as a string against the account's
                    // numeric user id.
                    if (sender == null || TextUtils.equals(sender.getTargetId(), String.valueOf(AccountContainer.getInstance().getAccount(mIdentity).getUserId()))) {
                        return super.intercept(event);
                    }
                    TBToast.makeText(mContext, "群主已关闭查看用户资料的功能").show();
                    UTWrapper.recordClick(ChatTBSUtil.getPageName(), CT.Button, "Head_Click", ChatTBSUtil.getBizType(), ChatTBSUtil.appendTargetId(new HashMap<String, String>()));
                    // Returning true consumes the event, so the profile is not opened.
                    return true;
                }
            }
        }
        return super.intercept(event);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
