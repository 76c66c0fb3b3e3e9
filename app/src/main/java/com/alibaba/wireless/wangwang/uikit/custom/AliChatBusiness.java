/*
 * Builds the custom title bar and toolbar of a chat screen from two asynchronous server lookups
 * about the conversation partner. The host stores the title container and conversation with
 * setCustomTitleView, the toolbar container with setCustomSelfHelpMenu and the chat service with
 * setBizService; getAliIdentity returns early without a conversation, and the replies use the
 * containers and service directly. The identity reply picks a label, binds it into the title view,
 * rebuilds the containers and, for a main-account seller, adds a quick-reply entry to the input
 * bar. For one-to-one chats a parallel video-chat reply adds a second title row and may show a
 * one-time call dialog. Both replies share isOppositeSeller, the second-title views and
 * chatCustom, and either may arrive first.
 */
package com.alibaba.wireless.wangwang.uikit.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.ui.common.clipboard.OnEditTextDrawableClickListener;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWVideoChatIdentityData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.ui2.widget.VideoChatDialog;
import com.alibaba.wireless.wangwang.uikit.TargetUserInfoManager;
import com.alibaba.wireless.wangwang.uikit.phase.AliQuickReplyFragment;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingMellerelTitleView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ali chat业务逻辑类
 *
 */
public class AliChatBusiness {
    /**
     * Chat-screen service whose reply bar receives the quick-reply icon and fragment. The identity
     * reply uses it for main-account sellers, so it must be set before that reply arrives;
     * refreshQuickReply skips work while it is null.
     */
    private IMChattingBizService bizService;

    /**
     * Holds the main title view and, after it, at most one second-title view; the identity reply
     * clears it and rebuilds it on every reply.
     */
    private ViewGroup customTitleContainer;
    /**
     * Holds the self-help toolbar returned by chatCustom; nothing touches it when no toolbar view
     * is returned.
     */
    private ViewGroup customSelfHelpViewContainer;

    /**
     * Compared with loginUserTag and personalTag of the identity reply. Any loginUserTag other
     * than 1 takes the buyer path, and any personalTag other than 1 or 3 is treated as an ordinary
     * user.
     */
    public static final int PERSON_IDENTITY_SELLER = 1;
    public static final int PERSON_IDENTITY_BUYER = 2;
    public static final int PERSON_IDENTITY_ALI = 3;

    /**
     * Set only by setCustomTitleView; getAliIdentity does nothing while it is null.
     */
    private YWConversation conversation;

    /**
     * Decides which second-title view goes into the title container: the video chat view for a
     * seller partner, the buyer info view otherwise. It starts false, so if the video reply
     * arrives first the buyer view is picked; the identity reply later rebuilds the container with
     * the updated flag.
     */
    private boolean isOppositeSeller;

    /**
     * Created fresh on each getAliIdentity call before either request is sent, so both replies
     * take their title, toolbar and second-title views from the same instance.
     */
    private IAliChatCustom chatCustom;
    /**
     * Replaced by a new fragment each time the quick-reply panel is opened.
     */
    private AliQuickReplyFragment aliQuickReplyFragment;

    /**
     * Second-title views produced by the video reply; the identity reply re-adds one of them,
     * after clearing the container, only when both are non-null.
     */
    private View videoChatView;
    private View buyerInfoView;
    /**
     * Set once the video reply has added a second title, so a later video reply does not add
     * another. The identity reply does not read it.
     */
    private boolean hasSecondTitle;

    static {
        ReportUtil.addClassCallTime(-470451522);
    }

    /**
     * Stores the container and conversation for later getAliIdentity calls; context is not used
     * here.
     */
    public void setCustomTitleView(ViewGroup viewGroup, Context context, YWConversation conversation) {
        Log.e("talkbusinesswangwang", "getAliIdentity setCustomTitleView");
        this.customTitleContainer = viewGroup;
        this.conversation = conversation;
    }

    public void setCustomSelfHelpMenu(ViewGroup viewGroup) {
        this.customSelfHelpViewContainer = viewGroup;
    }

    public void setBizService(IMChattingBizService bizService) {
        this.bizService = bizService;
    }

    /**
     * The main-account check is taken once here and captured by the identity reply, so toolbar and
     * quick-reply decisions use the account state at call time.
     */
    public void getAliIdentity(final Context context) {
        final boolean isMainAccount = isMainAccount(context);
        if (conversation == null) {
            return;
        }
        chatCustom = new AliChatCustomImpl();
        // Sends the partner's name taken from the conversation id and an Ali-member flag of 1 or
        // 0; a null reply is ignored in onUIDataArrive.
        WWRequestApi.getAliIdentity(WWAliUtil.getName(conversation.getConversationId()),
                WWAliUtil.isAliMember(conversation.getConversationId()) ? 1 : 0,
                new V5RequestListener<ChattitlebarinfoResponseData>() {

                    @Override
                    public void onUIProgress(Object o, String s, int i, int i1) {

                    }

                    @Override
                    public void onUIDataArrive(Object o, ChattitlebarinfoResponseData chattitlebarinfoResponseData) {
                        Log.e("talkbusinesswangwang", "getAliIdentity onUIDataArrive");
                        if (chattitlebarinfoResponseData != null) {
                            String label = "";
                            String labelUrl = "";
                            // 登录用户是买家
                            if (chattitlebarinfoResponseData.loginUserTag != PERSON_IDENTITY_SELLER) {
                                // 对方是阿里员工
                                if (PERSON_IDENTITY_ALI == chattitlebarinfoResponseData.personalTag) {
                                    Log.v("talkbusinesswangwang", "主标题买家看阿里");
                                    label = "阿里巴巴集团";
                                    labelUrl = "";
                                    // The title view is filled here and then requested again below
                                    // for the container, so what is shown depends on
                                    // getCustomTitle returning the same view across calls.
                                    bindTitleData(context, chatCustom.getCustomTitle(context, conversation), chattitlebarinfoResponseData.shopUrl, chattitlebarinfoResponseData.logoUrl, label, labelUrl);
                                    if (chatCustom != null) {
                                        // Clearing first removes any title or second title added
                                        // by an earlier reply, so repeated replies do not stack
                                        // views.
                                        customTitleContainer.removeAllViews();
                                        if (chatCustom.getCustomTitle(context, conversation) != null) {
                                            customTitleContainer.addView(chatCustom.getCustomTitle(context, conversation));
                                        }
                                        // The self-help toolbar is added only for the main
                                        // account. The toolbar container is cleared first, like
                                        // the title container.
                                        if (isMainAccount && chatCustom.getCustomToolbar(context, conversation) != null) {
                                            customSelfHelpViewContainer.removeAllViews();
                                            customSelfHelpViewContainer.addView(chatCustom.getCustomToolbar(context, conversation));
                                        }
                                    }
                                    // 对方是卖家
                                } else if (PERSON_IDENTITY_SELLER == chattitlebarinfoResponseData.personalTag) {
                                    isOppositeSeller = true;
                                    Log.v("talkbusinesswangwang", "主标题买家看卖家");
                                    // For a seller partner the label is the company name and its
                                    // link is the company URL.
                                    label = chattitlebarinfoResponseData.companyName;
                                    labelUrl = chattitlebarinfoResponseData.companyUrl;
                                    bindTitleData(context, chatCustom.getCustomTitle(context, conversation),  chattitlebarinfoResponseData.shopUrl, chattitlebarinfoResponseData.logoUrl, label, labelUrl);
                                    if (chatCustom != null) {
                                        customTitleContainer.removeAllViews();
                                        if (chatCustom.getCustomTitle(context, conversation) != null) {
                                            customTitleContainer.addView(chatCustom.getCustomTitle(context, conversation));
                                        }
                                        if (isMainAccount && chatCustom.getCustomToolbar(context, conversation) != null) {
                                            customSelfHelpViewContainer.removeAllViews();
                                            customSelfHelpViewContainer.addView(chatCustom.getCustomToolbar(context, conversation));
                                        }
                                    }
                                    // 对方是普通买家
                                } else {
                                    isOppositeSeller = false;
                                    Log.v("talkbusinesswangwang", "主标题买家看其他");
                                    // For an ordinary partner seen by a buyer, the label is the
                                    // friend or stranger text chosen by WWAliUtil.isFriend.
                                    label = WWAliUtil.isFriend(conversation.getConversationId()) ?
                                            "好友" : "陌生人";
                                    labelUrl = "";
                                    bindTitleData(context, chatCustom.getCustomTitle(context, conversation), chattitlebarinfoResponseData.shopUrl, chattitlebarinfoResponseData.logoUrl, label, labelUrl);
                                    if (chatCustom != null) {
                                        customTitleContainer.removeAllViews();
                                        if (chatCustom.getCustomTitle(context, conversation) != null) {
                                            customTitleContainer.addView(chatCustom.getCustomTitle(context, conversation));
                                        }
                                        if (isMainAccount && chatCustom.getCustomToolbar(context, conversation) != null) {
                                            customSelfHelpViewContainer.removeAllViews();
                                            customSelfHelpViewContainer.addView(chatCustom.getCustomToolbar(context, conversation));
                                        }
                                    }
                                }
                                // 登录用户是卖家
                            } else {
                                if (PERSON_IDENTITY_ALI == chattitlebarinfoResponseData.personalTag) {
                                    Log.v("talkbusinesswangwang", "主标题卖家看小二");
                                    label = "阿里巴巴集团";
                                    // labelUrl is still empty in this branch, so the label has no
                                    // link.
                                    bindTitleData(context, chatCustom.getCustomTitle(context, conversation),  chattitlebarinfoResponseData.shopUrl, chattitlebarinfoResponseData.logoUrl, label, labelUrl);
                                    // 对方是卖家
                                } else if (PERSON_IDENTITY_SELLER == chattitlebarinfoResponseData.personalTag) {
                                    Log.v("talkbusinesswangwang", "主标题卖家看卖家");
                                    label = chattitlebarinfoResponseData.companyName;
                                    labelUrl = chattitlebarinfoResponseData.companyUrl;
                                    isOppositeSeller = true;
                                    bindTitleData(context, chatCustom.getCustomTitle(context, conversation), chattitlebarinfoResponseData.shopUrl, chattitlebarinfoResponseData.logoUrl, label, labelUrl);
                                    // 对方是普通买家
                                } else {
                                    Log.v("talkbusinesswangwang", "主标题卖家看其他");
                                    // A seller viewing an ordinary user gets a label built from
                                    // level name and tags, see getLable.
                                    label = getLable(chattitlebarinfoResponseData);
                                    isOppositeSeller = false;
                                    bindTitleData(context, chatCustom.getCustomTitle(context, conversation), chattitlebarinfoResponseData.shopUrl, chattitlebarinfoResponseData.logoUrl, label, labelUrl);
                                }
                                // For a seller the containers are rebuilt once, after whichever
                                // branch bound the title.
                                if (chatCustom != null) {
                                    customTitleContainer.removeAllViews();
                                    if (chatCustom.getCustomTitle(context, conversation) != null) {
                                        customTitleContainer.addView(chatCustom.getCustomTitle(context, conversation));
                                    }
                                    if (isMainAccount && chatCustom.getCustomToolbar(context, conversation) != null) {
                                        customSelfHelpViewContainer.removeAllViews();
                                        customSelfHelpViewContainer.addView(chatCustom.getCustomToolbar(context, conversation));
                                    }
                                }

                            }
                            // Covers the video reply arriving first: its second title was removed
                            // by removeAllViews above and is re-added here with the now-known
                            // isOppositeSeller. If the video reply is still pending, both views
                            // are null and that reply adds its own view later.
                            if (videoChatView != null) {
                                if (buyerInfoView != null) {
                                    if (isOppositeSeller) {
                                        customTitleContainer.addView(videoChatView);
                                    } else {
                                        customTitleContainer.addView(buyerInfoView);
                                    }
                                }
                            }

                            // Only a main-account seller gets the quick-reply icon on the input
                            // field; tapping it opens a new AliQuickReplyFragment 300 dp high, as
                            // refreshQuickReply does.
                            if (chattitlebarinfoResponseData.loginUserTag == PERSON_IDENTITY_SELLER && isMainAccount) {
                                Log.v("talkbusinesswangwang", "工具栏卖家要展示快捷短语入口");
                                bizService.getChattingReplyBar().setInputEditTextRightDrawable(context.getResources().getDrawable(R.drawable.ali_chat_tool_bar_quick_reply), new OnEditTextDrawableClickListener() {
                                    @Override
                                    public void onClick() {
                                        UTLog.pageButtonClick("page_talk_quick_reply");
                                        aliQuickReplyFragment = new AliQuickReplyFragment();
                                        bizService.getChattingReplyBar().showReplyFragment(aliQuickReplyFragment, DisplayUtil.dipToPixel(300));
                                    }
                                });
                            }
                        }
                    }

                });

        // The video-chat lookup runs only for one-to-one chats, keyed by the short user id of the
        // target, and runs alongside the identity lookup.
        if (conversation instanceof P2PConversation) {
            WWRequestApi.requestVideoChatIdentityInfo(AccountUtils.getShortUserID(((P2PConversation) conversation).getTargetId()), new V5RequestListener<WWVideoChatIdentityData>() {
                @Override
                public void onUIProgress(Object requestTag, String label, int board, int pro) {

                }

                @Override
                public void onUIDataArrive(Object requestTag, WWVideoChatIdentityData data) {
                    // Both candidate views are rebuilt on every reply, so the identity reply
                    // re-adds the latest pair.
                    buyerInfoView = chatCustom.getOldSecondTitle(context, conversation);
                    videoChatView = chatCustom.getCustomSecondTitle(context, data);
                    // Only the first reply with a non-null video view adds a second title; which
                    // view it adds depends on isOppositeSeller at that moment.
                    if (!hasSecondTitle) {
                        if (videoChatView != null) {
                            hasSecondTitle = true;
                            if (isOppositeSeller) {
                                customTitleContainer.addView(videoChatView);
                            } else {
                                customTitleContainer.addView(buyerInfoView);
                            }
                        }
                    }
                    // The dialog appears only when the activity intent carries "show_dialog" equal
                    // to "true", and at most once per instance through hasShownDialog. The cast
                    // requires context to be an Activity.
                    if ("true".equals(((Activity) context).getIntent().getStringExtra("show_dialog")) && !hasShownDialog) {
                        final VideoChatDialog dialog = new VideoChatDialog(context);
                        dialog.setContent("该商家已开启深度洽谈接待，您可对其发起语音或视频洽谈。");
                        dialog.setFirstButton(R.drawable.video_chat_dialog_audio);
                        dialog.setSecondButton(R.drawable.video_chat_dialog_video);
                        // Confirm starts a video call and cancel an audio call, both to the target
                        // from TargetUserInfoManager; each then dismisses the dialog.
                        dialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatNavHelper.callVideo(context, TargetUserInfoManager.getInstance().getUserId(), TargetUserInfoManager.getInstance().getLoginId());
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnCancleClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatNavHelper.callAudio(context, TargetUserInfoManager.getInstance().getUserId(), TargetUserInfoManager.getInstance().getLoginId());
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        hasShownDialog = true;
                    }
                }

            });

        }
    }

    /**
     * Keeps the call dialog to one showing even when the video reply arrives more than once.
     */
    private boolean hasShownDialog;

    /**
     * Starts from the stored login id but replaces it with the intent's "loginId" extra whenever
     * context is an Activity, even if the extra is absent; the manager then decides whether that
     * id is the main account.
     */
    private boolean isMainAccount(Context context) {
        String loginId = LoginStorage.getInstance().getLoginId();
        if (context instanceof Activity) {
            loginId = ((Activity) context).getIntent().getStringExtra("loginId");
        }
        return MultiAccountServiceManager.getInstance().isMainAccount(loginId);
    }

    /**
     * Builds the label for a seller viewing an ordinary user from the reply's level name and tag
     * list.
     */
    private String getLable(ChattitlebarinfoResponseData chattitlebarinfoResponseData) {
        String userTagList_lable = "";
        // Joins tags with " | ": tags ["A","B"] give "A | B"; an empty list leaves the text empty.
        if (!CollectionUtil.isEmpty(chattitlebarinfoResponseData.tagList)) {
            for (String tagName : chattitlebarinfoResponseData.tagList) {
                if (userTagList_lable.isEmpty()) {
                    userTagList_lable = userTagList_lable + tagName;
                } else {
                    userTagList_lable = userTagList_lable + " | " + tagName;
                }
            }
        }
        String label;
        // Four cases follow: only a level name gives it alone, only tags give the joined tags,
        // both give "level | tags" (level "L" with "A | B" gives "L | A | B"), and neither falls
        // back to the contact relation.
        if (!TextUtils.isEmpty(chattitlebarinfoResponseData.levelName) &&
                TextUtils.isEmpty(userTagList_lable)) {
            label = chattitlebarinfoResponseData.levelName;
        } else if (TextUtils.isEmpty(chattitlebarinfoResponseData.levelName) &&
                !TextUtils.isEmpty(userTagList_lable)) {
            label = userTagList_lable;
        } else if (TextUtils.isEmpty(chattitlebarinfoResponseData.levelName)
                && TextUtils.isEmpty(userTagList_lable)) {
            // With neither level nor tags, the main account's contact service is queried by the
            // conversation's prefix and name; a Contact of type 1 gives the friend text, any other
            // Contact the stranger text, and a non-Contact or null result an empty label.
            IYWContact contact = MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit().getContactService().getWXIMContact(
                    WWAliUtil.getPrefix(conversation.getConversationId()),
                    WWAliUtil.getName(conversation.getConversationId()));
            if (contact instanceof Contact) {
                label = (contact != null && 1 == ((Contact) contact).getType()) ? "好友" : "陌生人";
            } else {
                label = "";
            }
        } else {
            label = chattitlebarinfoResponseData.levelName + " | " + userTagList_lable;
        }
        return label;
    }

    /**
     * Fills the given title view with show name and detail click, label, online status, and either
     * shop parts or the account-switch view.
     */
    private void bindTitleData(final Context context, AliChatTitleView chatTitleView,  String entranceUrl, String logoUrl, String label, String labelUrl) {
        String loginId = LoginStorage.getInstance().getLoginId();
        // Unlike isMainAccount(Context), a non-Activity context is treated as the main account
        // without asking the manager, and the stored login id is kept.
        boolean isMainAccount = true;
        if (context instanceof Activity) {
            loginId = ((Activity) context).getIntent().getStringExtra("loginId");
            isMainAccount = MultiAccountServiceManager.getInstance().isMainAccount(loginId);
        }
        YWIMKit kit = MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit();
        // The name and friend-detail click are set only when the conversation has a non-empty id
        // and the main account has an IM kit.
        if (conversation != null && kit != null && !TextUtils.isEmpty(conversation.getConversationId())) {
                chatTitleView.setTitle(WWAliUtil.getShowName(loginId, conversation));
                chatTitleView.setDetailViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WWNavUtil.goFriendDetail(context, conversation.getConversationId());
                    }
                });
        }
            // A sub-account, or an empty label, shows the login id in place of the label, with no
            // link.
            if (isMainAccount && !TextUtils.isEmpty(label)) {
                Log.v("talkbusinesswangwang", "主标题展示副标题公司入口");
                chatTitleView.setLabel(label, labelUrl);
            } else {
                chatTitleView.setLabel(loginId, null);
            }
            // Online status comes from the contact found for the login id and conversation id;
            // status 0 is shown as online, and a non-Contact result leaves the indicator unset.
            IYWContact contact = WWAliUtil.getContactById(loginId, conversation.getConversationId());
            if (contact instanceof Contact) {
                chatTitleView.setOnlineStatus(((Contact)contact).getOnlineStatus() == 0);
            }
            // Shop entrance and logo are shown only to the main account. A sub-account instead
            // gets the account-switch view. Both apply only to the mellerel title view.
            if (isMainAccount) {
                if (chatTitleView instanceof AliChattingMellerelTitleView) {
                    // Empty entrance or logo URLs are skipped, so those parts are not set.
                    if (!TextUtils.isEmpty(entranceUrl)) {
                        Log.v("talkbusinesswangwang", "主标题展示进店入口");
                        ((AliChattingMellerelTitleView) chatTitleView).setEntranceUrl(entranceUrl);
                    }
                    if (!TextUtils.isEmpty(logoUrl)) {
                        Log.v("talkbusinesswangwang", "主标题展示店铺logo");
                        ((AliChattingMellerelTitleView) chatTitleView).setLogoView(logoUrl);
                    }
                }
            } else {
                if (chatTitleView instanceof AliChattingMellerelTitleView) {
                    ((AliChattingMellerelTitleView) chatTitleView).setChangeAccountView(context, loginId);
                }
            }
    }

    /**
     * Opens the quick-reply panel again with a new fragment at 300 dp; does nothing until
     * setBizService has been called.
     */
    public void refreshQuickReply() {
        if (bizService == null) {
            return;
        }
        aliQuickReplyFragment = new AliQuickReplyFragment();
        bizService.getChattingReplyBar().showReplyFragment(aliQuickReplyFragment, DisplayUtil.dipToPixel(300));
    }
}
