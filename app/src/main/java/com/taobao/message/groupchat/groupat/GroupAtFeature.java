/*
 * Drives @-mentions in group chats, with GroupAtHelper doing the text and target work. On mount
 * the feature injects services, builds the helper once the DefaultChatComponent arrives, and
 * fetches the group owner in the background. handleEvent routes input events to the helper, mostly
 * as processAt calls: text changes, deletes, send, revoke, owner mentions, head long-presses,
 * quotes and map renewals. onReceive takes the picker's result and passes back either the chosen
 * ForwardingData or a userId and nickName. Most branches call groupAtHelper directly, so they
 * depend on the chat component having been observed first.
 */
package com.taobao.message.groupchat.groupat;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Group @
 *
 */

public class GroupAtFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.groupAt";
    private String TAG = "GroupAtFeature";

    /**
     * Stays null until the chat component is emitted. It is rebuilt on every emission of that
     * component.
     */
    private GroupAtHelper groupAtHelper;

    /**
     * Holds the first owner returned that has a non-empty target id. It stays null if the lookup
     * fails, returns nothing or is skipped, and then an owner mention request does nothing.
     */
    private GroupMember mGroupOwner;

    /**
     * Filled by InjectHelper.injectService during mount. If nothing is injected, the owner lookup
     * below is skipped.
     */
    public RxGroupMemberService mRxGroupMemberService;

    /**
     * Kept so a head long-press can check whether the chat input is in audio mode.
     */
    private ChatContract.IChat messageFlowWithInputOpenComponent;

    @Override
    public void componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Injection must come before the mRxGroupMemberService null check below, or the owner
        // lookup would never run.
        InjectHelper.injectService(this, mIdentity);

        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe(messageFlowWithInputOpenComponent -> {
                    groupAtHelper = new GroupAtHelper(mContext, mEntityType, mIdentity, mDataSource, mTarget, (AbsComponentGroup) messageFlowWithInputOpenComponent);
                    groupAtHelper.onComponentLoaded((AbsComponentGroup) messageFlowWithInputOpenComponent);
                    this.messageFlowWithInputOpenComponent = messageFlowWithInputOpenComponent;
                }));

        // The lookup runs on the io scheduler and its errors are swallowed, leaving mGroupOwner
        // null.
        if (mGroupOwner == null && mRxGroupMemberService != null) {
            // "2" selects the group owner role
            mDisposables.add(mRxGroupMemberService.listGroupMemberWithGroupRole(mTarget, "2")
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            groupMembers -> {
                                if (groupMembers != null && groupMembers.size() > 0) {
                                    // Only the first member of the returned list is considered.
                                    GroupMember groupOwner = groupMembers.get(0);
                                    if (groupOwner != null && !TextUtils.isEmpty(groupOwner.getTargetId())) {
                                        mGroupOwner = groupOwner;
                                    }
                                }
                            }, throwable -> {
                            }
                    ));
        }
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // Reacts only to the activity result matched for 2004. The soft input is restored even
        // when no Intent comes back.
        if (equalsActivityResult(event, 2004)) {
            groupAtHelper.restoreSoftInput();
            if (event.object instanceof Intent) {
                // GroupAtActivity returns ForwardingData under this key. Results without it are
                // read as userId and nickName extras, and the user is wrapped as a type "3"
                // target.
                ForwardingData fd = (ForwardingData) ((Intent) event.object).getParcelableExtra("msg_return_share_profile_card");
                if (fd != null) {
                    groupAtHelper.onAtResultBack(fd);
                } else {
                    String userId = ((Intent) event.object).getStringExtra("userId");
                    String nickName = ((Intent) event.object).getStringExtra("nickName");
                    Target target = Target.obtain("3", userId);
                    groupAtHelper.onAtResultBack(target, nickName);
                }
            }
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (equalsEvent(event, "event.message.input.texChanged")) {
            // Handled only for entity type "G". Once the helper has the change, the method returns
            // false directly and skips super.handleEvent.
            if (TextUtils.equals("G", mEntityType)) {
                if (event.data != null && event.data.containsKey("charsequence") && event.data.containsKey("before") && event.data.containsKey("start")) {
                    String sequence = ValueUtil.getString(event.data, "charsequence");//输入框的内容
                    int before = ValueUtil.getInteger(event.data, "before");
                    int start = ValueUtil.getInteger(event.data, "start");
                    int count = ValueUtil.getInteger(event.data, "count");
                    groupAtHelper.handleInputTextChange(sequence, start, before, count);
                    return false;
                }
            }
        } else if (equalsEvent(event, "event.message.msgflow.headLongClick")) {
            if (TextUtils.equals("G", mEntityType)) {
                // In audio mode a long-press is consumed by returning true, and no mention is
                // added.
                if (messageFlowWithInputOpenComponent != null && messageFlowWithInputOpenComponent.isAudioMode()) {
                    return true;
                }
                if(event.object!=null && event.object instanceof MessageVO){
                    MessageVO messageVO = (MessageVO) event.object;
                    String senderName = messageVO.senderName;
                    // A null originMessage leaves both names null here.
                    Message message = (Message)messageVO.originMessage;
                    String group_nick = message != null ? ValueUtil.getString(message.getViewMap(),"group_nick") : null;//群昵称
                    String remarkName = message != null ? ValueUtil.getString(message.getViewMap(),"remark_name") : null;//备注名
                    // Name precedence is group nickname, then remark name, then the VO's
                    // senderName. For example, an empty group_nick with remark_name "Bob" gives
                    // "Bob".
                    if (!TextUtils.isEmpty(group_nick)) {
                        senderName = group_nick;
                    } else if (!TextUtils.isEmpty(remarkName)) {
                        senderName = remarkName;
                    }
                    if(messageVO.originMessage!=null){
                        Message msg = (Message) messageVO.originMessage;
                        String userId = msg.getSender().getTargetId();
                        // Returns true only after the helper is called. A missing name or user id
                        // falls through to super.handleEvent.
                        if (!TextUtils.isEmpty(senderName) && !TextUtils.isEmpty(userId) ) {
                            groupAtHelper.processAt(msg.getSender(),senderName, true);
                            return true;
                        }
                    }
                }
            }
        } else if (equalsEvent(event, "event.message.input.addAtGroupOwner")) {
            // The event is consumed even when the owner is unknown, in which case no mention is
            // added.
            if (mGroupOwner != null && !TextUtils.isEmpty(mGroupOwner.getTargetId())) {
                groupAtHelper.processAt(Target.obtain("3", mGroupOwner.getTargetId()), mGroupOwner.getDisplayName(), false);
            }
            return true;
        } else if (equalsEvent(event, "event.message.input.revoke")) {
            List<Target> revokeTargetList = (List<Target>) event.object;
            // boolArg0 set means an @-all revoke, sent to the helper as the "#ALL" target.
            // Otherwise each listed target is passed with its own target id as the display name.
            if (event.boolArg0) {
                groupAtHelper.processAt(Target.obtain("3", "#ALL"), "#ALL");
            } else if (revokeTargetList != null) {
                for (Target target : revokeTargetList) {
                    groupAtHelper.processAt(target, target.getTargetId());
                }
            }
            return false;
        } else if (equalsEvent(event, "event.message.input.deleteText")) {
            // The helper's return value decides whether the delete event is consumed. The event
            // object must be an Editable.
            return groupAtHelper.onDeleteChar((Editable) event.object);
        } else if (equalsEvent(event, "send")) {
            // The helper gets the whole send event, and false is returned without calling
            // super.handleEvent.
            groupAtHelper.handleActionSend(event);
            return false;
        } else if (equalsEvent(event, "MPMEventQuoteAT")) {
            if(MessageLog.isDebug()) {
                MessageLog.d("quote", "GroupAtHelper handle quote");
            }
            if(event.object != null && event.object instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) event.object;
                String senderName = messageVO.senderName;
                // Unlike the long-press path, only group_nick overrides senderName here; remark
                // name is not consulted. A null originMessage leaves groupNickObj null.
                Object groupNickObj = messageVO.originMessage != null ? ((Message)messageVO.originMessage).getViewMap().get("group_nick") : null;
                if (groupNickObj != null) {
                    senderName = (String) groupNickObj;
                }
                if(messageVO.originMessage!=null){
                    Message msg = (Message) messageVO.originMessage;
                    String userId = msg.getSender().getTargetId();
                    // Quoting one's own message adds no mention, because the sender id is compared
                    // to the account's user id.
                    String myId = String.valueOf(mIAccount.getUserId());
                    if (!TextUtils.isEmpty(senderName) && !TextUtils.isEmpty(userId) && !userId.equals(myId)) {
                        groupAtHelper.processAt(msg.getSender(), senderName, false);
                        return false;
                    }
                }
            }
        } else if (equalsEvent(event, "event.message.input.renewAtMap")) {
            // This branch, unlike the others, checks for a null helper, so a renewal before the
            // chat component exists is only passed to super.
            if (groupAtHelper != null) {
                MessageLog.e(TAG, "at target map renewed");
                groupAtHelper.renewAtMap();
            }
        }

        return super.handleEvent(event);
    }


    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
