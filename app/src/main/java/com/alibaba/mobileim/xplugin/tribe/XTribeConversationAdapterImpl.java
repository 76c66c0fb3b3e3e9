/*
 * Adapts tribe (group) conversations for a conversation list row on a CoDoubleLineItemView: it
 * sets the mute icon and bubbles, works out the name to show for the latest message's author, adds
 * a work-group badge to the title, and shows @-mention hints. init must run first, because every
 * other method reads the kit, context, fragment and list adapter it stores. Nickname and
 * system-message lookups may finish later through IWxCallback; their callbacks post to the main
 * looper and ask the wrapped list adapter to redraw. The tribeNick field is instance state that is
 * written both during a call and by these later callbacks.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.conversation.ConversationConstPrefix;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.tribe.conversation.TribeConversation;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMBaseProfileUtil;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.widget.VerticalImageSpan;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportConversationAdapter;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeConversationAdapter;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeManager;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSystemMsgInfo;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.listitem.CoDoubleLineItemView;

public class XTribeConversationAdapterImpl implements IXTribeConversationAdapter{
    private static final String TAG = "XTribeConvAdapter";
    /**
     * Last nickname from getTribeShowName, which the async callback may later replace.
     */
    private String tribeNick;

    private IXTribeSystemMsgInfo tribeSystemMsgInfo;
    private YWIMKit mIMKit;
    private IXSupportConversationAdapter mConversationAdapter;
    private Context context;

    private Fragment mFragment;
    private IYWContactService contactService;

    /**
     * Read from the SDK global config in init; when false, handleAtMsgNotify always clears the
     * notify text.
     */
    private boolean isAtEnalbe = true;

    static {
        ReportUtil.addClassCallTime(-824782647);
        ReportUtil.addClassCallTime(-2114892784);
    }

    public void init(YWIMKit imKit, IXSupportConversationAdapter conversationAdapter, Context ctx, Fragment fragment) {
        mIMKit = imKit;
        mConversationAdapter = conversationAdapter;
        context = ctx;
        mFragment = fragment;

        // With no plugin factory, tribeSystemMsgInfo stays null, and
        // handleTribeSystemMessageAndGetContent then falls back to the raw message content.
        if (TribePluginKitFactoryMgr.getInstance().getPluginFactory() != null) {
            tribeSystemMsgInfo = TribePluginKitFactoryMgr.getInstance().getPluginFactory().createTribeSystemMsgInfo(imKit.getUserContext());
        } else {
            tribeSystemMsgInfo = null;
        }
        isAtEnalbe = YWAPI.getYWSDKGlobalConfig().enableTheTribeAtRelatedCharacteristic();

    }

    /**
     * Returns the display name for the latest message's author. It sets the row icon from the
     * tribe's receive flag, resolves the author through the profile, contact and tribe-nick
     * lookups in order, and may badge the title. The authorName argument is always overwritten
     * before it is read.
     */
    public String handleTribeConversationAndGetLatestAuthor(
            final YWConversation conversation, CoDoubleLineItemView itemView, int count, String myid, final YWMessage message, String authorName) {
        // Receive flag: 1 and 0 each mark a muted style with their own icon, and any other value
        // counts as normal reminding. It starts at 2 when no settings exist.
        int msgRevType = 2;


        long tribeId = 0;
        // AMP tribes take their flag from the conversation itself, so their id is not parsed. For
        // other tribes, the id is expected to be a five-character prefix followed by the numeric
        // tribe id. A failed parse leaves tribeId at 0, and that 0 is then used for the settings,
        // nick and tribe lookups.
        if (conversation.getConversationType() != YWConversationType.AMPTribe) {
            String conversationId = "";
            try {
                conversationId = conversation.getConversationId();
                tribeId = Long.parseLong(conversationId.substring(5));

            } catch (Exception e) {
                Log.e(TAG, conversationId, e);
            }
        }
        YWTribeSettingsModel yWTribeSettingsModel = YWIMPersonalSettings.getInstance(mIMKit.getUserContext().getLongUserId()).getTribeSettingCache().get(tribeId);
        WxLog.d(TAG, "yWTribeSettingsModel = " + yWTribeSettingsModel);
        if (yWTribeSettingsModel != null) {
            msgRevType = yWTribeSettingsModel.getFlag();
            WxLog.d(TAG, "msgRecType = " + msgRevType);
        }
        // For AMP tribes this overrides any cached setting: reminding maps to 2, and icon-only
        // maps to 1.
        if (conversation.getConversationType() == YWConversationType.AMPTribe) {
            boolean isRemind = Conversation.class.cast(conversation).getIsAmpRemind();
            if (isRemind) {  //消息提醒
                msgRevType = 2;
            } else { //消息仅图标提醒
                msgRevType = 1;
            }
        }
        // Both muted styles hide the count bubble and show the small not-remind dot only when
        // count > 0. In the normal case only the icon is cleared, and the bubbles are left as the
        // caller set them.
        if (msgRevType == 1) {
            itemView.setDescribeIcon(context.getResources().getDrawable(R.drawable.aliwx_tribe_slice1));
            if (count > 0) {
                itemView.getNotRemindBubble().setVisibility(View.VISIBLE);
            } else {
                itemView.getNotRemindBubble().setVisibility(View.GONE);
            }
            itemView.getUnreadBubble().setVisibility(View.GONE);
        } else if(msgRevType == 0) {
            itemView.setDescribeIcon(context.getResources().getDrawable(R.drawable.aliwx_tribe_slice2));
            if (count > 0) {
                itemView.getNotRemindBubble().setVisibility(View.VISIBLE);
            } else {
                itemView.getNotRemindBubble().setVisibility(View.GONE);
            }
            itemView.getUnreadBubble().setVisibility(View.GONE);
        }else{
            itemView.setDescribeIcon(null);
        }

        YWMessage latestMessage = conversation.getLastestMessage();
        String authorId = "";
        String appKey = "";
        // With a message loaded, the ids come from it. Otherwise they come from the conversation's
        // cached fields, and authorName is rebuilt as the appkey prefix plus the user id, or set
        // to "" when there is no author.
        if (latestMessage != null) {
            authorId = latestMessage.getAuthorUserId();
            appKey = latestMessage.getAuthorAppkey();
            authorName = latestMessage.getAuthorId();
        } else {
            authorId = conversation.getLatestMessageAuthorId();
            appKey = conversation.getLatestMessageAuthorAppKey();
            if (!TextUtils.isEmpty(authorId)) {
                authorName = AccountInfoTools.getPrefix(appKey) + authorId;
            }else{
                authorName = "";
            }
        }
        // Your own latest message shows the localized "my reply" label instead of any name.
        if(AccountUtils.getShortUserID(authorName) != null && AccountUtils.getShortUserID(authorName).equals(myid)){
            authorId = context.getString(R.string.kit_my_replay);
        }else{
            final String tribeID = ConversationConstPrefix.getTribeID(conversation.getConversationId());

            // First tries a profile scoped to this tribe, then falls back to the general WX
            // contact. If both fail, authorId stays as the raw user id.
            IYWContact contact = IMProfileUtil.getCustomProfileInfo(mIMKit.getUserContext(),authorId, appKey, tribeID);
            if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                authorId = contact.getShowName();
            } else {
                WxLog.w(TAG, "contact null");
                contact =mIMKit.getContactService().getWXIMContact(authorId);
                if (contact != null) {
                    authorId = contact.getShowName();
                }
            }
        }
        // Tribe nicknames are looked up only for other people's messages in non-AMP tribes whose
        // author has a short id.
        if (!TextUtils.isEmpty(AccountUtils.getShortUserID(authorName))
                && !AccountUtils.getShortUserID(authorName).equals(myid) && conversation.getConversationType() != YWConversationType.AMPTribe) {
            IXTribeManager tribeManager = mIMKit.getIMCore().getWXTribeManager();
            if (tribeManager != null) {
                final String fAuthorName = authorName;
                // The return value is whatever is known now. The callback may come later and
                // triggers a list refresh, so the next bind reads the updated tribeNick.
                tribeNick = tribeManager.getTribeShowName(tribeId, authorName,
                        new IWxCallback() {

                            @Override
                            public void onSuccess(final Object... result) {
                                if (result != null && result.length > 0) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A result equal to the author's full id means no
                                            // distinct nickname exists, so the name comes from the
                                            // message author's profile instead.
                                            if (TextUtils.equals((String)result[0],fAuthorName)) {
                                                tribeNick = getMessageAuthorShowName(message);
                                            }
                                            notifyDataSetChanged();
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onError(int code, String info) {

                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                // The nick is used only if it is non-empty, is not just the short id, and is under
                // 32 characters. For example, a 40-character nick is ignored and the earlier
                // profile name is kept.
                if (!TextUtils.isEmpty(tribeNick) && !tribeNick.equals(AccountUtils.getShortUserID(authorName)) && (tribeNick.length() < 32)) {
                    authorId = tribeNick;
                }
            } else {
                WxLog.w(TAG, "getView: tribeManager == null");
            }
        }
        // The work-group badge is added only when the user context's app id is 164738.
        if (mIMKit.getUserContext().getAppid() == 164738) {
            //添加工作群小图标
            IXTribeManager tribeManager = mIMKit.getIMCore().getWXTribeManager();
            if (tribeManager != null) {
                YWTribe tribe = tribeManager.getTribe(tribeId);
                if (tribe != null && tribe.getTribeType() == YWTribeType.CHATTING_WORK) {//工作群
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.aliwx_tribe_work_icon);
                    // 15 dp converted to pixels gives a square bound for the icon.
                    int size = DensityUtil.dip2px(context, 15);
                    drawable.setBounds(0,0,size,size);
                    VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                    // The title gets a space plus two placeholder characters, and the image span
                    // covers exactly those two characters. For example, for the title "Team", the
                    // text becomes "Team zu" and the span covers positions 5 to 7.
                    String tribeName = itemView.getTitleTextView().getText().toString() + " ";
                    SpannableString spannableString = new SpannableString(tribeName + "zu");
                    spannableString.setSpan(imageSpan, tribeName.length(), tribeName.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemView.getTitleTextView().setText(spannableString);
                }

            }
        }
        return authorId;
    }
    /**
     * Falls back to the author's user id. A profile name is used only when the contact is a
     * Contact whose profile name differs from that id. The contact service is fetched once and
     * cached in a field.
     */
    private String getMessageAuthorShowName(YWMessage ywMessage){
        String mAuthorId = ywMessage.getAuthorUserId();
        String mAppkey = ywMessage.getAuthorAppkey();
        String name = mAuthorId;
        if(contactService ==null){
            contactService =  mIMKit.getContactService();
        }
        if (contactService != null) {
            IYWContact contact = IMBaseProfileUtil.getContactProfileInfoEx(contactService, new YWProfileCallbackParam(mAuthorId,mAppkey,YWProfileCallbackParam.ProfileType.TribeChat));
            if (contact instanceof Contact) {
                if (!TextUtils.equals(((Contact)contact).getUserProfileName(),mAuthorId)) {
                    name = ((Contact)contact).getUserProfileName();
                }
            }
        }
        return name;
    }

    /**
     * Both refresh methods go to the same asynchronous reload on the wrapped adapter.
     */
    @Override
    public void notifyDataSetChanged() {
        mConversationAdapter.notifyDataSetChangedWithAsyncLoad();
    }

    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        mConversationAdapter.notifyDataSetChangedWithAsyncLoad();
    }

    /**
     * Returns the preview text for a tribe system message. When a system-message helper exists, it
     * returns that helper's current text at once; once the helper's data arrives, the callback
     * schedules a list reload on the main thread. Without the helper, it returns the message
     * content as is. The conversation body must be a YWTribeConversationBody.
     */
    public String handleTribeSystemMessageAndGetContent(
            final YWConversation conversation, final YWMessage latestMessage) {
        YWTribeConversationBody conversationBody = (YWTribeConversationBody) conversation.getConversationBody();
        long tribeId = conversationBody.getTribe().getTribeId();
        String contentSnap = null;
        if (tribeSystemMsgInfo != null) {
            contentSnap = tribeSystemMsgInfo.getMessageInfo(tribeId, latestMessage, new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChangedWithAsyncLoad();
                        }
                    });

                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {

                }
            });
        } else {
            contentSnap = latestMessage.getContent();
        }
        return contentSnap;
    }

    public void handleAtMsgNotify(CoDoubleLineItemView itemView, YWConversation conversation){
        if(isAtEnalbe){
            if (conversation instanceof TribeConversation) {
                TribeConversation tribeConversation = (TribeConversation)conversation;
                YWMessage msg = conversation.getLatestUnreadAtMsg();
                if (tribeConversation.hasUnreadAtMsg() && msg != null) {
                    if (msg.getAtFlag() == 1 ) {
                        itemView.setContentNotifyText(context.getResources().getString(R.string.aliwx_at_msg_notify));
                        itemView.setContentNotifyTextColor(context.getResources().getColor(R.color.aliwx_text_color_at_notify));
                    }else if(msg.getAtFlag() == 2){
                        itemView.setContentNotifyText(context.getResources().getString(R.string.aliwx_at_all_notify));
                        itemView.setContentNotifyTextColor(context.getResources().getColor(R.color.aliwx_text_color_at_all_notify));
                    }
                }else {
                    itemView.setContentNotifyText(null);
                }
            }else {
                itemView.setContentNotifyText(null);
            }
        }else {
            itemView.setContentNotifyText(null);
        }
    }
    public String getTribeCvsName(YWConversation conversation, String cachedCvsName) {
        YWTribeConversationBody conversationBody = (YWTribeConversationBody) conversation.getConversationBody();
        String conversationName = conversationBody.getTribe().getTribeName();
        // Any non-null cached name wins, even an empty one. The tribe's own name is used only when
        // the cached name is null.
        if (cachedCvsName != null) {
            conversationName = cachedCvsName;
        }
        return conversationName;
    }

    /**
     * Does nothing when no head-click listener is registered. Otherwise it passes the fragment
     * stored in init and the tribe id to the listener.
     */
    public void initTribeHeadOnClick(YWConversation conversation) {
        IYWContactHeadClickListener listener = mIMKit.getContactHeadClickListener();
        if(listener != null){
            YWTribeConversationBody tribeBody = (YWTribeConversationBody)conversation.getConversationBody();
            YWTribe tribe = tribeBody.getTribe();
            listener.onTribeHeadClick(mFragment, conversation, tribe.getTribeId());
        }
    }
}
