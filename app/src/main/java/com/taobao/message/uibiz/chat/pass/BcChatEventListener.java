/*
 * Reacts to split-flow events for one open chat. A "bcSplitFlow" event whose current target
 * matches the conversation's target, or a "bcNoNeedSplitFlow" event, leads to
 * enterConversationComplete, which moves the conversation context to the dispatched uid from the
 * page params. A "bcSplitFlow" event for another target instead unregisters this listener and
 * opens a new chat page for that target, carrying any item id and the "fenLiu" extra. All state is
 * captured in the constructor from the hosting chat feature.
 */
package com.taobao.message.uibiz.chat.pass;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.HashMap;

public class BcChatEventListener implements EventListener{
    private static final String TAG = "BcChatEventListener";
    private static final String URL = "http://h5.m.shop.example/wx/h5chat.html?appkey=YOUR_APP_KEY&targetType=7&bizType=11001&targetId=%1$s&dispatchedTargetId=%2$s&targetUid=%3$s&dispatchedTargetUid=%4$s&needByPass=false";
    private Target mTarget;
    private String mTargetNick;
    private Conversation mConversation;
    private final IAccount mAccount;
    private Context mContext;
    private Bundle mParams;
    private String mIdentifier;
    private String mDataSource;

    public BcChatEventListener(IAccount account, Context context, Bundle params, Target target, String identifier, String dataSource, String target_nick, Conversation conversation){
        mAccount = account;
        mContext = context;
        mParams = params;
        mTarget = target;
        mIdentifier = identifier;
        this.mDataSource = dataSource;
        mTargetNick = target_nick;
        mConversation = conversation;
    }

    /**
     * Needs a non-empty "dispatchedTargetId", a non-empty "dispatchedTargetUid" and a bypass
     * service registered for this identifier and data source; otherwise nothing changes. The
     * switch keeps the conversation's own target type and only replaces the uid.
     */
    private void enterConversationComplete(Conversation conversation) {
        String dispatchedTargetId = mParams.getString("dispatchedTargetId");
        if (TextUtils.isEmpty(dispatchedTargetId)) {
            return;
        }
        if (conversation == null) {
            return;
        }
        final IByPassService byPassService = GlobalContainer.getInstance().get(IByPassService.class,mIdentifier,mDataSource);
        if (byPassService != null) {
            String dispatchedTargetUid = mParams.getString("dispatchedTargetUid");
            if(!TextUtils.isEmpty(dispatchedTargetUid)){
                byPassService.newChangeConversationContext(conversation, dispatchedTargetUid,
                        conversation.getConversationIdentifier().getTarget().getTargetType());
            }
        }
    }

    /**
     * Whatever target is passed, completion runs only against the conversation captured at
     * construction, and is skipped when that is null.
     */
    private void getConversation(Target target){
        if("9".equals(target.getTargetType()) && mParams.get("bizType") != null
                && mTarget.getTargetId() != null && mTarget.getTargetId().equals(target.getTargetId())) {
            String.valueOf(mParams.get("bizType"));
        }
        if (mConversation != null) {
            enterConversationComplete(mConversation);
        }
    }

    @Override
    public void onEvent(Event<?> event) {
        if("bcSplitFlow".equals(event.type)){
            // arg1 must be a String or null or the cast fails; arg2 falls back to an empty string
            // when it is not a String, and that value becomes the new page's target id and uid.
            String currentTargetId = (String)event.arg1;
            String targetId = event.arg2 instanceof String ? (String) event.arg2 : "";
            if (mConversation == null) {
                return;
            }
            if(TextUtils.equals(currentTargetId, mConversation.getConversationIdentifier().getTarget().getTargetId())){
                getConversation(mTarget);
                return;
            }else{
                // The context is cast to Activity, so this listener expects an Activity; a
                // finishing activity makes the event a no-op.
                Activity activity = (Activity) mContext;
                if(activity != null && !activity.isFinishing()) {
                    BcEventService eventService = GlobalContainer.getInstance().get(BcEventService.class);
                    if(eventService != null){
                        // Unregistering first means later split events no longer reach this page
                        // once it hands off to the new chat.
                        eventService.removeEventListener(this);
                    }
                    String itemId = "";
                    if (mParams.containsKey("itemid")) {
                        itemId = String.valueOf(mParams.get("itemid"));
                    }
                    // Checked after "itemid", so when both keys exist the "itemId" value wins; for
                    // example itemid=1 and itemId=2 forwards 2.
                    if (mParams.containsKey("itemId")) {
                        itemId = String.valueOf(mParams.get("itemId"));
                    }
                    Bundle bundle = new Bundle();
                    Object object = mParams.get("fenLiu");
                    // A String is passed as is and any other value is cast to HashMap; a failed
                    // cast is printed and leaves the extra out, while a missing value is stored as
                    // a null serializable.
                    try {
                        if (object instanceof String) {
                            bundle.putString("fenLiu", (String) object);
                        } else {
                            bundle.putSerializable("fenLiu", (HashMap) object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //人工进线后要传入可能存在的itemId
                    Uri.Builder builder = Uri.parse("http://link.example/n/im/dynamic/chat.html").buildUpon();
                    // The same targetId fills both targetId and targetUid, while target type and
                    // biz type come from the current conversation.
                    builder.appendQueryParameter("targetId", targetId)
                            .appendQueryParameter("targetUid", targetId)
                            .appendQueryParameter("targetType", mConversation.getConversationIdentifier().getTarget().getTargetType())
                            .appendQueryParameter("bizType", mConversation.getConversationIdentifier().getBizType())
                            .appendQueryParameter("entityType", "U");
                    // The itemId resolved above is forwarded to the new chat page.
                    if (!TextUtils.isEmpty(itemId)) {
                        builder.appendQueryParameter("itemId", itemId);
                    }
                    Nav nav = new Nav(activity);
                    nav.withExtras(bundle);
                    nav.start(builder.build());
                }
            }
        } else if ("bcNoNeedSplitFlow".equals(event.type)){
            getConversation(mTarget);
        }
    }
}
