/*
 * Builds the settings screen for one chat, chosen by the conversation id and type in the launching
 * intent. It lets the user pin the chat, switch message receiving between remind and receive-only,
 * clear history and start a group chat; robot contacts can also be subscribed, unsubscribed and
 * have push channels toggled. onCreate picks a layout flavour from the app id, init resolves the
 * peer contact and its receive flag, and initView builds the header and a menu list whose items
 * are shared fields matched by reference on click. Network requests run on a thread pool or in SDK
 * callbacks, and their results are posted back through mUIHandler to the main thread. mContact,
 * mMsgRecFlag and msgSettingItemList are shared by these callbacks, and a refreshed contact can
 * rebuild the whole screen by running initView again.
 */
package com.alibaba.mobileim.chatsetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.fundamental.widget.RoundedImageView;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.robot.SubscribeResult;
import com.alibaba.mobileim.gingko.model.robot.market.RobotMarketsResult;
import com.alibaba.mobileim.gingko.model.robot.push.BotsPushResult;
import com.alibaba.mobileim.gingko.model.robot.push.Result;
import com.alibaba.mobileim.gingko.model.robot.relation.GetBotRelationResult;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.tribeinfo.TribeInfoUtils;
import com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivity;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.YWIMPersonalSettings;
import com.alibaba.mobileim.utility.YWTitleViewTool;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.component.menuitem.CoMenuItemListView;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles the shop header, the contact avatar, the create-group icon and the robot
 * add/delete button, dispatching on the view id.
 */
public class ChatSettingActivity extends TribeBaseActivity implements View.OnClickListener{
    private RoundedImageView mShopIcon;
    private TextView mShopName;
    private TextView mMsgReceiveType;
    private ImageView mTmallIcon;
    private CeHeadImageView contactIcon;
    private TextView workNotifyName;
    private IYWContactService mContactService;
    private IWxContact mContact;
    private YWConversationType mConversationType;
    private String mConversationId;
    private ContactHeadParser mContactHeadParser;
    /**
     * Receive flag for the peer: 1 is receive-only, which checks no-disturb and shows the
     * only_receive label, while 0 and 2 both read as receive-and-remind. updateMsgRecFlag reloads
     * it, and a cached peer setting wins over the contact's own value.
     */
    private int mMsgRecFlag;
    /**
     * Bound to the main looper, so runnables posted from pool threads or SDK callbacks change
     * views on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Contact record of the logged-in user; its employee flag picks which create-group flow opens
     * in flavour 1.
     */
    private IWxContact mLoginContact;
    /** 加好友和删除按钮 **/
    private TextView addOrDeleteButton;
    /** 加好友和删除按钮下的分割线 **/
    private View addOrDeleteButtonLine;
    /** 接收机器人推送修改控件**/
    private CoMenuItemListView robotChannelItemListView;
    /** 接收推送列表**/
    private List<CoMenuItemListView.SettingsItem> robotChannelItemList;
    /** 消息管理修改项**/
    private CoMenuItemListView msgSettingItemListView;
    /** 消息管理修改项**/
    private CoMenuItemListView.SettingsItem chatSetTopSettingItem;
    /**
     * Menu items are kept as fields because the click listener finds the tapped item by reference,
     * not by position. The single settingDividerItem object can appear several times in one list.
     */
    private CoMenuItemListView.SettingsItem msgNoDisturbSettingItem;
    private CoMenuItemListView.SettingsItem msgClearSettingItem;
    private CoMenuItemListView.SettingsItem settingDividerItem;
    /**
     * Backing list for msgSettingItemListView. It is rebuilt by initMsgSettingMenuItems and
     * emptied for an unsubscribed robot, so row positions are looked up with indexOf each time
     * instead of being stored.
     */
    private List<CoMenuItemListView.SettingsItem> msgSettingItemList;
    private CoMenuItemListView.SettingsItem msgRecSettingItem;
    private TextView mRobotDesc;
    private CoTitleBar coTitleBar;
    /** 创建群聊入口**/
    private ImageView createRoom;
    private final static String TAG = "ChatSettingActivity";
    private YWConversationManager mConversationManager;
    /**
     * Layout flavour: onCreate sets 2 for one app id and 1 for every other. It changes the title,
     * the menu items and the create-group flow.
     */
    private int mAccountType = 2;
    /**
     * Request code for the member picker in onActivityResult. Any other request code, including
     * the 0 used for SetMsgRecTypeActivity, falls into the receive-flag branch.
     */
    private final static int GET_CREATE_TRIBE_CODE = 100;
    /**
     * Intent extra. The value "robotMarket" marks a launch from the robot market, and then a
     * subscribed robot jumps straight to its chat.
     */
    public static final String FROM_ACTIVITY = "from_activity";
    /**
     * Local broadcast action. It is sent with robotId and robotStatus extras whenever the user
     * changes a robot subscription by hand.
     */
    public static final String MODIFY_ROBOT_STATUS = "modify_robot_status";
    private boolean mFromRobotMarket = false;
    /**
     * Set once a profile fetch succeeds, so later asyncGetContact calls made while initView runs
     * again do not request the profile a second time.
     */
    private boolean mIsContactFetched;
    private LinearLayout robotPushContainer;
    /**
     * Gets a BotsPushResult from two places: the cached JSON, on the calling thread, and the
     * network, on a pool thread. Either way the channel list is rebuilt inside a runnable posted
     * to the UI thread.
     */
    private IWxCallback callback = new IWxCallback() {
        @Override
        public void onSuccess(Object... result) {
            // Only a BotsPushResult in the first slot is handled; errors and progress are ignored.
            if (result != null && result[0] != null && result[0] instanceof BotsPushResult) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final BotsPushResult botsPushResult = ((BotsPushResult) result[0]);
                        // 清空已有渠道列表
                        robotChannelItemList.clear();
                        // When the result list is null or empty, the backing list has already been
                        // cleared but the list view is not re-initialised.
                        if (botsPushResult != null && botsPushResult.getResult() != null && !botsPushResult.getResult().isEmpty()) {
                            int i = 0;
                            // 逐个构造渠道列表
                            for (Result item : botsPushResult.getResult()) {
                                CoMenuItemListView.SettingsItem channelItem = new CoMenuItemListView.SettingsItem();
                                channelItem.setType(0)
                                        .setSettingText(item.getDisplayName())
                                        .setChecked(Boolean.parseBoolean(item.getStatus()));
                                // Only the first channel gets the section title, so the heading
                                // shows once above the group.
                                if (i++ == 0) {
                                    // 设置“接收推送”标题
                                    channelItem.setTitleText(getString(R.string.kit_subscribe_push));
                                }
                                robotChannelItemList.add(channelItem);
                            }
                            // A trailing divider closes the section. Channel rows 0..n-1 therefore
                            // line up with the server's result entries, and the divider sits at
                            // position n.
                            robotChannelItemList.add(settingDividerItem);
                            robotChannelItemListView.initSettingItems(robotChannelItemList);
                            robotChannelItemListView.setOnItemClickListener(new CoMenuItemListView.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, CoMenuItemListView.SettingsItem item, int position) {
                                    // Uses the click position as an index into the server list.
                                    // This relies on the channel rows having been added in the
                                    // same order as the result entries.
                                    Result res = botsPushResult.getResult().get(position);
                                    boolean status = Boolean.parseBoolean(res.getStatus());
                                    // The toggle URL is the server's protocol string plus the user
                                    // id and the inverted status; a stored "true" yields
                                    // "&status=false". The action is fired and the row is flipped
                                    // locally without waiting for any reply.
                                    String url = res.getProtocol() + "&fromId="
                                            + getIMKit().getUserContext().getLongUserId()
                                            + "&status=" + String.valueOf(!status);
                                    ActionUtils.callSingleAction(ChatSettingActivity.this, url,
                                            getIMKit().getIMCore().getWxAccount().getWXContext());
                                    item.setChecked(!status);
                                    // Writing the new status back into the Result makes the next
                                    // tap toggle from the new value, not from the first one.
                                    res.setStatus(String.valueOf(!status));
                                    robotChannelItemListView.notifyDataItemChanged(position);
                                }
                            });
                        }
                    }
                });
            }
        }
        @Override
        public void onError(int i, String s) {

        }
        @Override
        public void onProgress(int i) {

        }
    };
    /**
     * Last fetched subscription relation. modifyRobotRelation updates its status after a
     * successful save, so the cached relation stays in step with the server.
     */
    private GetBotRelationResult getBotRelationResult;

    static {
        ReportUtil.addClassCallTime(-1120127576);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.Aliwx_ContentOverlay);
        setContentView(R.layout.activity_chat_setting);

        //在不同APPID下，显示不同的样式
        if (mUserContext.getAppid() == 164738) {
            mAccountType = 2;
        } else {
            mAccountType = 1;
        }
        // Order matters: init must resolve mContact, mConversationType and mMsgRecFlag before
        // initView reads them to pick headers and menu entries.
        setTitleTheme();
        init();// 初始化一些成员变量
        initView();
    }

    private void init() {
        // One head parser, shared by the shop and the normal header, resolves avatar URLs.
        mContactHeadParser = new ContactHeadParser(this, mUserContext, null, 1, 0);
        mConversationManager = getIMKit().getIMCore().getConversationService();
        mContactService = getIMKit().getContactService();
        initLoginContact(mContactService);
        // If the extra is missing, the type defaults to P2P.
        mConversationType = YWConversationType.valueOf(getIntent().getIntExtra("conversationType", YWConversationType.P2P.getValue()));
        mConversationId = getIntent().getStringExtra("conversationId");
        // The conversation id holds both an app key and a short user id. AccountInfoTools splits
        // them out to look up the peer in the local contact service.
        mContact = (IWxContact)mContactService.getWXIMContact(AccountInfoTools.getAppkeyFromUserId(mConversationId), AccountInfoTools.getShortUserID(mConversationId));
        mFromRobotMarket = TextUtils.equals("robotMarket", getIntent().getStringExtra(FROM_ACTIVITY));
        // A P2P peer flagged as seller becomes a SHOP conversation, which makes initView use the
        // shop header.
        if(mConversationType == YWConversationType.P2P && mContact.isSeller()){
            mConversationType = YWConversationType.SHOP;
        }

        // An empty avatar path starts a profile fetch. If that fetch returns a contact, initView
        // runs again with the fresh data.
        if(TextUtils.isEmpty(mContact.getAvatarPath())){
            asyncGetContact();
        }
        // The flag is read after the type decision, from the contact and then the peer-settings
        // cache.
        updateMsgRecFlag();
    }

    /**
     * The contact's flag is read first; checkMsgRecFlagAgain then replaces it with a cached peer
     * setting when one exists.
     */
    private void updateMsgRecFlag() {
        mMsgRecFlag = mContact.getMsgRecFlag();
        checkMsgRecFlagAgain();
    }

    private void initLoginContact(IYWContactService contactService) {
        // If the user's own contact is missing, or its employee flag is still -1, a profile
        // request is sent with a null callback only to fill the cache. The flag may still be -1
        // when the create-group icon is tapped.
        mLoginContact = (IWxContact)contactService.getWXIMContact(mUserContext.getAppkey(), mUserContext.getShortUserId());
        if(mLoginContact == null || mLoginContact.getIsAliEmployee() == -1){//如果为null，先去平台访问一次profile，防止APPCache里还没有员工标识。
            IYWContact user = YWContactFactory.createAPPContact(mUserContext.getShortUserId(), mUserContext.getAppkey());
            IWxCallback getProfileCallback = null;
            contactService.getWXIMContact(user,getProfileCallback);
        }
    }


    /**
     * Can run more than once, the second time after a profile refresh. It finds the views again,
     * recreates every menu item and reattaches the listeners each time.
     */
    private void initView() {
        initTitle();
        workNotifyName = (TextView) findViewById(R.id.work_notify_name);
        RelativeLayout shopInfo = (RelativeLayout) findViewById(R.id.shop_info);
        RelativeLayout contactInfo = (RelativeLayout) findViewById(R.id.contact_info);
        // Shop conversations get the shop header, except the assistant account whose id is in
        // qn_xiao_mi_shu, which gets the normal contact header.
        if(mConversationType == YWConversationType.SHOP && !(getString(R.string.qn_xiao_mi_shu)).equals(mContact.getLid())){
            setupShopView(shopInfo, contactInfo);
        }else{
            setupNormalView(shopInfo, contactInfo);
        }
        msgSettingItemList = new ArrayList<CoMenuItemListView.SettingsItem>();
        settingDividerItem = new CoMenuItemListView.SettingsItem();
        // Type 3 is used in this screen only for divider rows.
        settingDividerItem.setType(3);
        msgSettingItemListView = (CoMenuItemListView) findViewById(R.id.msg_setting_list_view);

        msgRecSettingItem = new CoMenuItemListView.SettingsItem();
        msgRecSettingItem.setType(1)
                .setSettingText(getResources().getText(R.string.msg_receive_setting).toString());

        chatSetTopSettingItem = new CoMenuItemListView.SettingsItem();
        chatSetTopSettingItem.setType(0)
                .setSettingText(getString(R.string.kit_top_chat));
        msgNoDisturbSettingItem = new CoMenuItemListView.SettingsItem();
        msgNoDisturbSettingItem.setType(0)
                .setSettingText(getString(R.string.kit_not_disturb));
        msgClearSettingItem = new CoMenuItemListView.SettingsItem();
        msgClearSettingItem.setType(2)
                .setSettingText(getResources().getText(R.string.clear_chatting_msg).toString());

        // The items must exist before initMsgSettingMenuItems fills the list, and the list must be
        // bound before updateMsgReceiveType and initSetTopView post refreshes that look rows up
        // with indexOf.
        initMsgSettingMenuItems();
        msgSettingItemListView.initSettingItems(msgSettingItemList);
        updateMsgReceiveType();
        initSetTopView(mConversationId);
        msgSettingItemListView.setOnItemClickListener(new CoMenuItemListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, CoMenuItemListView.SettingsItem item, int position) {
                // The pin state is read from the live conversation. A missing conversation
                // requests pinning, which setConversationTop then drops because it needs a
                // conversation.
                if (item == chatSetTopSettingItem) {
                    YWConversationManager conversationService = mConversationManager;
                    YWConversation conversation = conversationService.getConversationByConversationId(mConversationId);
                    setConversationTop(mConversationId, conversation == null || !conversation.isTop());
                } else if(item == msgNoDisturbSettingItem) {
                    // The flag is reloaded first so the toggle starts from stored state. Flag 1
                    // switches to 2, and 0 or 2 switch to 1; any other value does nothing.
                    updateMsgRecFlag();
                    if(mMsgRecFlag == 1){
                        modifyMsgRecType(2);
                    }else if(mMsgRecFlag == 2 || mMsgRecFlag == 0){
                        modifyMsgRecType(1);
                    }
                } else if(item == msgRecSettingItem) {
                    Intent intent = new Intent(ChatSettingActivity.this,SetMsgRecTypeActivity.class);
                    intent.putExtra("user_context", mUserContext);
                    // The receive screen starts with request code 0. Its result code carries the
                    // chosen flag, which onActivityResult applies.
                    intent.putExtra("conversationType", YWConversationType.P2P.getValue());
                    intent.putExtra("conversationId", mConversationId);
                    intent.putExtra("msgRecType",mMsgRecFlag);
                    startActivityForResult(intent, 0);
                } else if(item == msgClearSettingItem) {
                    initClearMsgDialog();
                }
            }
        });

        // 是机器人
        if(isRobot()) {
            // For a robot, a sub_status extra supplies the relation; without it the relation is
            // fetched. Cached market data then fills in the avatar and summary.
            specializeRobotView();
            if(!getIntent().hasExtra("sub_status")) {
                requestRobotRelation();
            }else {
                // 获取intent中的关注状态
                boolean isSubscribed = getIntent().getBooleanExtra("sub_status", false);
                // userModify is false here, so there is no broadcast; the jump to chat happens
                // only for a market launch.
                initRobotViewWithRelation(isSubscribed, false);
            }
            fillDataWithMarketInfo();
        }else if(isNotifyWork()){
            // Work-notification accounts cannot start a group chat.
            createRoom.setVisibility(View.GONE);
        }else if((getString(R.string.qn_xiao_mi_shu)).equals(mContact.getLid())){
            if(null != createRoom) {
                createRoom.setVisibility(View.GONE);
            }
            // The assistant account's avatar cannot be tapped, and its user name is shown in the
            // robot label.
            contactIcon.setClickable(false);
            TextView robotFlag = (TextView) findViewById(R.id.xiao_wang_robot);
            robotFlag.setVisibility(View.VISIBLE);
            robotFlag.setText(mContact.getUserName());
        }
    }

    /**
     * With flavour 2 the list is: divider, pin, no-disturb, divider, clear, divider, divider. With
     * flavour 1 it is: divider, receive setting, pin, clear (left out for work-notification
     * accounts), divider, divider. So the receive item exists only in flavour 1 and the no-disturb
     * item only in flavour 2.
     */
    private void initMsgSettingMenuItems() {
        // 按账号类型生成消息管理菜单选项列表
        msgSettingItemList.clear();
        msgSettingItemList.add(settingDividerItem);

        if (mAccountType != 2) {

            msgSettingItemList.add(msgRecSettingItem);
        }
        msgSettingItemList.add(chatSetTopSettingItem);
        if (!isNotifyWork() && mAccountType != 2) {
            msgSettingItemList.add(msgClearSettingItem);
        }
        if (mAccountType == 2) {
            msgSettingItemList.add(msgNoDisturbSettingItem);
            msgSettingItemList.add(settingDividerItem);
            msgSettingItemList.add(msgClearSettingItem);
        }
        msgSettingItemList.add(settingDividerItem);
        msgSettingItemList.add(settingDividerItem);

    }

    // 用缓存的机器人市场数据填充机器人头像和简介
    private void fillDataWithMarketInfo(){
        WxLog.d(TAG, "fillDataWithMarketInfo()");
        // Reads the market list saved in the robotMarket preferences under key "list". Nothing
        // happens if it is absent or empty.
        String marketJson = IMPrefsTools.getPreferences(IMChannel.getApplication(), "robotMarket").getString("list", null);
        if(!TextUtils.isEmpty(marketJson)){
            try{
                RobotMarketsResult marketsResult = JSON.parseObject(marketJson, RobotMarketsResult.class);
                if(marketsResult != null && marketsResult.getResult() != null){
                    for(com.alibaba.mobileim.gingko.model.robot.market.Result result : marketsResult.getResult()){
                        // Matches the robot's id against each entry's bot nick. Only the first
                        // match is applied, and only when the contact is the concrete Contact
                        // class, since the icon and description setters live there.
                        if(TextUtils.equals(mContact.getLid(), result.getBotNick())){
                            if(mContact instanceof Contact){
                                ((Contact)mContact).setIconUrl(result.getHeadPicUrl());
                                ((Contact)mContact).setSelfDesc(result.getSummary());
                                mRobotDesc.setVisibility(View.VISIBLE);
                                mRobotDesc.setText(getString(R.string.kit_summary) + result.getSummary());
                                YWImageLoadHelper imageLoadHelper = new YWImageLoadHelper(this, contactIcon);
                                imageLoadHelper.setDefaultImageResource(R.drawable.aliwx_head_default);
                                imageLoadHelper.setImageUrl(result.getHeadPicUrl());
                                break;
                            }
                        }
                    }
                }
            }catch (Exception e){
                WxLog.d(TAG, "fillDataWithMarketInfo: "+e);
            }
        }
    }

    /**
     * createRoom and contactIcon are looked up only here, not on the shop-header path.
     */
    private void setupNormalView(RelativeLayout shopInfo, RelativeLayout contactInfo) {
        shopInfo.setVisibility(View.GONE);
        contactInfo.setVisibility(View.VISIBLE);
        contactIcon = (CeHeadImageView) findViewById(R.id.contact_icon);
        createRoom = (ImageView) findViewById(R.id.create_room_icon);
        createRoom.setVisibility(View.VISIBLE);
        createRoom.setOnClickListener(this);
        String userId = mContact.getLid();

        final YWImageLoadHelper imageLoadHelper = new YWImageLoadHelper(this, contactIcon);
        //可能有些联系人，头像不是默认的，所以最好在点击进入后重新设置为默认的
        imageLoadHelper.setDefaultImageResource(R.drawable.aliwx_head_default);
        // The avatar is resolved from the peer id's short user id and app key. On error the
        // parser's default bitmap is shown instead.
        mContactHeadParser.parse(AccountInfoTools.getShortUserID(userId), AccountInfoTools.getAppkeyFromUserId(userId), true, new ContactHeadParser.ContactHeadParserCallback() {
            @Override
            public void onSuccess(String url, boolean cache) {
                imageLoadHelper.setImageUrl(url, !cache);
            }

            @Override
            public void onError(Bitmap defaultBitmap) {
                //使用默认的头像
                contactIcon.setImageBitmap(defaultBitmap);
            }
        });
        contactIcon.setOnClickListener(this);
    }

    /**
     * Switches the header to robot mode: it hides create-group, shows the summary and name label,
     * reveals the add/delete button and its line, and creates the list that the push callback
     * fills.
     */
    private void specializeRobotView() {
        if(null != createRoom) {
            createRoom.setVisibility(View.GONE);
        }
        mRobotDesc = (TextView) findViewById(R.id.xiao_wang_robot_desc);
        // 填充数据
        if(mContact != null && !TextUtils.isEmpty(mContact.getSignatures())) {
            mRobotDesc.setVisibility(View.VISIBLE);
            mRobotDesc.setText(getString(R.string.kit_summary) + mContact.getSignatures());
        }else {
            mRobotDesc.setVisibility(View.GONE);
        }
        TextView robotFlag = (TextView) findViewById(R.id.xiao_wang_robot);
        robotFlag.setVisibility(View.VISIBLE);
        robotFlag.setText(mContact.getUserName());
        // 加好友、删好友控件
        addOrDeleteButton = (TextView) findViewById(R.id.add_or_delete_button);
        addOrDeleteButton.setVisibility(View.VISIBLE);
        addOrDeleteButton.setOnClickListener(this);
        addOrDeleteButtonLine = findViewById(R.id.add_or_delete_button_line);
        addOrDeleteButtonLine.setVisibility(View.VISIBLE);
        robotChannelItemListView = (CoMenuItemListView) findViewById(R.id.robot_channel_list_view);
        // The push callback's list is created here. requestRobotChannel is only reached through
        // initRobotViewWithRelation, which runs after this method.
        robotChannelItemList = new ArrayList<CoMenuItemListView.SettingsItem>();
    }

    /**
     * Fetches the subscription relation with a synchronous request on a pool thread. An exception
     * is only logged and the button keeps no tag, so tapping it shows the error toast.
     */
    private void requestRobotRelation() {
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                try{
                    WxLog.d(TAG, "requestRobotRelation: ");
                    HashMap<String, String> paraMap=new HashMap<String, String>();
                    paraMap.put("botNick", mContact.getLid());
                    String result = YWAPI.getYWSDKMtopAdvice().syncMtopRequest("mtop.bots.subscribe.relation.get", "1.0", true, true, paraMap);
                    // Stored in a field so that a later save can update its status.
                    getBotRelationResult = JSON.parseObject(result, GetBotRelationResult.class);
                    // Nothing is posted once the activity is finishing.
                    if(!isFinishing()) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 接口调用失败不显示删除按钮...
                                if(getBotRelationResult == null || getBotRelationResult.getResult() == null || !Boolean.parseBoolean(getBotRelationResult.getResult().getStatus())) {
                                    initRobotViewWithRelation(false, false);
                                }else {
                                    initRobotViewWithRelation(true, false);
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    WxLog.d(TAG, "run: "+e);
                }
            }
        });
    }

    /**
     * 根据请求结果初始化机器人界面
     * @param relation 是否已关注
     * @param userModify 是否由用户手动修改
     */
    private void initRobotViewWithRelation(boolean relation, final boolean userModify) {
        // Subscribed: load push channels, show the standard title, make the button delete (tag
        // true) and restore the full message menu.
        if(relation) {
            requestRobotChannel();
            coTitleBar.setTitle(getString(R.string.chat_setting));
            addOrDeleteButton.setText(R.string.delete_robot);
            addOrDeleteButton.setTag(true);
            changeVisibility(View.VISIBLE);
            // Waits 350 ms before the broadcast or redirect, or 0 ms after a market launch so the
            // jump to chat is immediate.
            long delayTime = 350;
            if(mFromRobotMarket) {
                delayTime = 0;

            }
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(userModify) {
                        Intent intent = new Intent(MODIFY_ROBOT_STATUS);
                        intent.putExtra("robotId", mContact.getLid());
                        intent.putExtra("robotStatus", true);
                        LocalBroadcastManager.getInstance(ChatSettingActivity.this).sendBroadcast(intent);
                    }
                    // A manual subscribe, or opening a subscribed robot from the market, replaces
                    // this screen with the robot's chat using a slide transition.
                    if(mFromRobotMarket || userModify) {
                        Intent intentWx = getIMKit().getChattingActivityIntent(AccountUtils.getShortUserID(mContact.getLid()), IMChannel.sAppKey);
                        intentWx.putExtra("conversationId", mContact.getLid());
                        startActivity(intentWx);
                        overridePendingTransition(R.anim.aliwx_slide_right_in, R.anim.aliwx_slide_left_out);
                        finish();
                    }
                }
            }, delayTime);
        }else {
            // Not subscribed: the robot's name becomes the title, the button becomes add (tag
            // false) and the message menu is emptied.
            coTitleBar.setTitle(mContact.getUserName());
            addOrDeleteButton.setText(R.string.add_robot);
            addOrDeleteButton.setTag(false);
            changeVisibility(View.GONE);
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 只有手动删除机器人会有反应
                    if(userModify) {
                        // After a manual unsubscribe the local conversation is removed and the
                        // per-conversation first-seen flag is reset. The chat page is told to
                        // close, listeners get robotStatus false, and this screen finishes.
                        removeConversation(mConversationId);
                        IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(),
                                "isFirstSeeRobotNew" + mConversationId, true);
                        // 被移除，通知聊天页关闭
                        LocalBroadcastManager.getInstance(ChatSettingActivity.this)
                                .sendBroadcast(new Intent("finish_wx_chatting"));
                        Intent intent = new Intent(MODIFY_ROBOT_STATUS);
                        intent.putExtra("robotId", mContact.getLid());
                        intent.putExtra("robotStatus", false);
                        LocalBroadcastManager.getInstance(ChatSettingActivity.this).sendBroadcast(intent);
                        finish();
                    }
                }
            }, 350);
        }
    }

    /**
     * VISIBLE rebuilds the full menu list and any other value clears it. Either way the list view
     * is refreshed from the same shared list.
     */
    private void changeVisibility(int visible) {
        if(visible == View.VISIBLE) {
            initMsgSettingMenuItems();
        }else {
            msgSettingItemList.clear();
        }
        msgSettingItemListView.notifyDataSetChanged();
    }

    private void requestRobotChannel() {
        // Cached channel data is delivered first so the list appears immediately; the network
        // result then overwrites both the cache and the list. The cache key is per logged-in user
        // and per robot.
        String result = IMPrefsTools.getStringPrefs(IMChannel.getApplication(),
                "PushBotsRelation"+mUserContext.getLongUserId()+mContact.getLid());
        // Cached JSON is parsed and passed to the callback on the calling thread; the callback
        // posts its UI work itself.
        if(!TextUtils.isEmpty(result)) {
            BotsPushResult rsult = JSON.parseObject(result, BotsPushResult.class);
            if(null != callback) {
                callback.onSuccess(rsult);
            }
        }
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                WxLog.d(TAG, "run: requestRobotChannel");
                HashMap<String, String> paraMap=new HashMap<String, String>();
                paraMap.put("botNick", mContact.getLid());
                // A synchronous request on the pool thread. The raw response is saved to the cache
                // before parsing, so whatever comes back replaces the earlier cached data.
                String result = YWAPI.getYWSDKMtopAdvice().syncMtopRequest("mtop.bots.push.relation", "1.0", true, true, paraMap);
                IMPrefsTools.setStringPrefs(IMChannel.getApplication(),
                        "PushBotsRelation"+mUserContext.getLongUserId()+mContact.getLid(), result);
                BotsPushResult rsult = JSON.parseObject(result, BotsPushResult.class);
                if(null != callback) {
                    callback.onSuccess(rsult);
                }
            }
        });
    }

    /**
     * Asks asyncGetContact for a refresh. It only sends a request when the profile was not yet
     * fetched and is stale or incomplete.
     */
    private void setupShopView(RelativeLayout shopInfo, RelativeLayout contactInfo) {
        contactInfo.setVisibility(View.GONE);
        shopInfo.setVisibility(View.VISIBLE);
        shopInfo.setOnClickListener(this);//进入个人页面
        mShopIcon = (RoundedImageView) findViewById(R.id.shop_icon);
        // A 2 dp corner radius, converted to pixels for this device.
        mShopIcon.setCornerRadius(DensityUtil.dip2px(this, 2.0f));

        mShopName = (TextView) findViewById(R.id.shop_name);
        mTmallIcon = (ImageView) findViewById(R.id.tmall_icon);
        updateShopView();
        asyncGetContact();
    }

    /**
     * Back finishes the activity. The title starts as chat_setting; flavour 2 replaces it with
     * setting for work-notification accounts and p2p_chat_setting for everyone else.
     */
    private void initTitle() {
        YWTitleViewTool.initSystemBarForActivity(null, this, mUserContext);
        coTitleBar = (CoTitleBar) findViewById(R.id.cotitle);
        coTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        coTitleBar.setTitle(getString(R.string.chat_setting));
        if (mAccountType == 2) {
            if (isNotifyWork()) {
                coTitleBar.setTitle(getString(R.string.setting));
            } else {
                coTitleBar.setTitle(getString(R.string.p2p_chat_setting));
            }
        }
    }

    /**
     * The confirmation dialog cannot be dismissed by tapping outside it. On confirm, every message
     * of the local conversation is deleted; if the conversation is not found, a failure toast
     * shows.
     */
    protected void initClearMsgDialog() {
        String confirm = getResources().getString(R.string.clear_chatting_msg_confirm);

        WxAlertDialog.Builder dialog = new WxAlertDialog.Builder(this);
        dialog.setMessage(confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TBS.Adv.ctrlClicked("Page_WangXin_Chat", CT.Button, "Setting_ClearChat");
                        YWConversation conversation = getIMKit().getIMCore().getConversationService().getConversationByConversationId(mConversationId);
                        if(conversation != null){
                            conversation.getMessageLoader().deleteAllMessage();
                        }else{
                            IMNotificationUtils.getInstance().showToast(getResources().getString(R.string.chatting_msg_failed), ChatSettingActivity.this);
                        }
                    }
                }).setNegativeButton(R.string.aliwx_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Posted to the main thread. It updates the receive item's label and the no-disturb switch
     * from mMsgRecFlag, so both flavours show the same state.
     */
    private void updateMsgReceiveType(){
        //在主线程中执行
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                String text = getResources().getString(R.string.receive_and_remind);
                // Only flag 1 gets only_receive; every other value reads receive_and_remind.
                if(mMsgRecFlag == 1){
                    text = getResources().getString(R.string.only_receive);
                }
               msgRecSettingItem.setSettingRightText(text);
                // An item missing from the current list is updated in memory only, and no row is
                // refreshed.
                if(msgSettingItemList.contains(msgRecSettingItem)) {
                    msgSettingItemListView.notifyDataItemChanged(msgSettingItemList.indexOf(msgRecSettingItem));
                }
                    initTribeNoDisturbTypeView(mMsgRecFlag);
            }
        });
    }

    /**
     * Fills the shop header: the avatar comes through the head parser, the name falls back to the
     * display name, and identity decides the extra icon and centering.
     */
    private void updateShopView() {
        final String userId = mContact.getLid();

        mContactHeadParser.parse(AccountInfoTools.getShortUserID(userId), AccountInfoTools.getAppkeyFromUserId(userId) , true, new ContactHeadParser.ContactHeadParserCallback() {
            @Override
            public void onSuccess(String url, boolean cache) {
                IMImageViewConfig config = new IMImageViewConfig(url);
                GrayRoundRectFeature.safeSetGayFeature(mShopIcon, !cache);
                mShopIcon.setImageUrl(config);
            }

            @Override
            public void onError(Bitmap bitmap) {
                mShopIcon.setPlaceHoldDrawable(new BitmapDrawable(bitmap));
            }
        });

        String shopName = mContact.getShopName();
        if (TextUtils.isEmpty(shopName)){
            shopName = mContact.getShowName();
        }
        mShopName.setText(shopName);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mShopName.getLayoutParams();
        // Identity 22 shows the extra icon and clears vertical centering (rule value 0). Any other
        // value centers the name and hides the icon.
        if (mContact.getUserIdentity() == 22) {
            //天猫店
            mTmallIcon.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.CENTER_VERTICAL,0);
        } else {
            //集市店
            params.addRule(RelativeLayout.CENTER_VERTICAL);
           mTmallIcon.setVisibility(View.GONE);
        }
        mShopName.setLayoutParams(params);
    }

    /**
     * Looks up the logged-in user's per-peer settings cache by the peer's id. A cached model
     * overrides the flag; otherwise the contact's own value stays.
     */
    private void checkMsgRecFlagAgain(){
        if(mContact != null){
            YWPeerSettingsModel model = YWIMPersonalSettings.getInstance(mUserContext.getLongUserId()).getPeerSettingCache().get(mContact.getLid());
            if(model != null){
                mMsgRecFlag = model.getFlag();
            }
        }
    }

    /**
     * Reloads the contact from the local service first. Then, unless a fetch already succeeded
     * here, it requests the profile when the delivery score is null or the last update is over
     * 3,600,000 ms old. For example, an update 5,000 s ago gives 5,000,000 ms, so a fetch starts.
     */
    public void asyncGetContact(){
        mContact = (IWxContact)mContactService.getWXIMContact(AccountInfoTools.getAppkeyFromUserId(mConversationId), AccountInfoTools.getShortUserID(mConversationId));
        if(!mIsContactFetched){
            long lastupdateTime = mContact.getLastUpdateProfile();
            if(mContact.getDeliveryScore() == null || (System.currentTimeMillis() - lastupdateTime) > 3600000L) {//联系人资料未同步或超过一小时未更新时从平台拉取
                IWxCallback getProfileCallback = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // Set before posting, so later calls skip fetching even if the posted
                        // runnable finds no contact.
                        mIsContactFetched = true;
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A non-null contact replaces mContact, the shop/P2P choice is
                                // made again from its seller flag, and initView rebuilds the
                                // headers and menus.
                                Contact contact = (Contact)result[0];
                                if(contact != null){
                                    mContact = contact;
                                    if(mContact.isSeller()){
                                        mConversationType = YWConversationType.SHOP;
                                    }else{
                                        mConversationType = YWConversationType.P2P;
                                    }
                                    initView();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String info) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                };
                IYWContact user = YWContactFactory.createAPPContact(AccountInfoTools.getShortUserID(mConversationId), AccountInfoTools.getAppkeyFromUserId(mConversationId));
                mContactService.getWXIMContact(user,getProfileCallback);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK. With the picker's request code, the chosen contacts
        // are handed to CreateTribeActivity as preselected members.
        if(resultCode==-1&&requestCode==GET_CREATE_TRIBE_CODE){
            ArrayList<String> contactList = data.getStringArrayListExtra("contactList");
            data.getStringArrayListExtra("tribeList");
            Intent intent = new Intent(this, CreateTribeActivity.class);
            intent.putExtra("user_context", mUserContext);
            // The preselection map links each contact id to its index in the picked list; [a, b]
            // gives {a=0, b=1}, and a repeated id keeps its last index.
            HashMap<String,Integer> map=new HashMap<String,Integer>();
            if(contactList!=null)
            {
                for(int j=0;j<contactList.size();j++)
                    map.put(contactList.get(j), j);
            }
            intent.putExtra("pre_selected_ids", map);
            startActivity(intent);
        }else {
            // Every other result uses resultCode as the receive flag. A changed value is stored on
            // the contact when it is a Contact, and the labels refresh.
            if(mMsgRecFlag != resultCode){
                mMsgRecFlag = resultCode;
                if(mContact instanceof Contact){
                    ((Contact)mContact).setMsgRecFlag(mMsgRecFlag);
                }
                updateMsgReceiveType();
            }
        }

    }

    /**
     * True only when the id starts with "cnnotify" and equals kit_job_notify or kit_team_manager.
     * An empty or null id gives false.
     */
    private boolean isNotifyWork(){
        String id = mContact.getLid();
        return  (!TextUtils.isEmpty(id)) && id.startsWith("cnnotify") && ((getString(R.string.kit_job_notify)).equals(id) || (getString(R.string.kit_team_manager)).equals(id));
    }

    /**
     * True for ids starting with "cnbotbot", except the assistant account id held in
     * qn_xiao_mi_shu.
     */
    private boolean isRobot(){
        String id = mContact.getLid();
        return  (!TextUtils.isEmpty(id)) && id.startsWith("cnbotbot") && !(getString(R.string.qn_xiao_mi_shu)).equals(id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shop_info) {
            //进入个人页面
            UTWrapper.controlClick("Page_WangXin_Chat", "Setting_ViewProfile");
            // The host callback is asked for an intent with onShowProfileActivity, falling back to
            // onDisposeProfileHeadClick. With no callback or no intent, nothing opens.
            IYWContactHeadClickCallback callback = getIMKit().getContactHeadClickCallback();
            if(callback != null){
                Intent intent = callback.onShowProfileActivity(AccountInfoTools.getShortUserID(mConversationId), AccountInfoTools.getAppkeyFromUserId(mConversationId));
                if(intent == null){
                    intent = callback.onDisposeProfileHeadClick(this, AccountInfoTools.getShortUserID(mConversationId), AccountInfoTools.getAppkeyFromUserId(mConversationId));
                }
                if(intent != null){
                    startActivity(intent);
                }
            }
        } else if (id == R.id.contact_icon) {
            // 如果是节点消息，不允许个人页面点击
            if(isNotifyWork()) {
                return;
            }
            // Same profile lookup as the shop header, keyed by the conversation id's short user id
            // and app key.
            IYWContactHeadClickCallback callback1 = getIMKit().getContactHeadClickCallback();

            if(callback1 != null){
                Intent intent = callback1.onShowProfileActivity(AccountInfoTools.getShortUserID(mConversationId), AccountInfoTools.getAppkeyFromUserId(mConversationId));
                if(intent == null){
                    intent = callback1.onDisposeProfileHeadClick(this, AccountInfoTools.getShortUserID(mConversationId), AccountInfoTools.getAppkeyFromUserId(mConversationId));
                }
                if(intent != null){
                    startActivity(intent);
                }
            }
        } else if (id == R.id.create_room_icon) {
            // Flavour 2 opens an external selector with the peer and the user as required members.
            // Flavour 1 needs the plugin factory, and employees (flag 1) get the dialog variant.
            if(mAccountType==2) {
                Intent intent = new Intent("com.taobao.qianniu.activity.SELECT");
                intent.putExtra("type", "create_tribe");
                ArrayList<String> array = new ArrayList<String>();
                IWxContact contact = mContact;
                if(null != contact) {
                    array.add(contact.getUserId());
                }
                array.add(mUserContext.getShortUserId());
                intent.putStringArrayListExtra("must_selected_staff", array);
                startActivity(intent);
            }else {
                if (SupportPluginKitFactoryMgr.getInstance().getPluginFactory() != null) {
                    ArrayList<String> userIdList = new ArrayList<String>();
                    userIdList.add(mContact.getLid());
                    if (mLoginContact != null && mLoginContact.getIsAliEmployee() == 1) {
                        TribeInfoUtils.showCreateTribeDialog(this, true,userIdList,mUserContext);
                    } else {
                        TribeInfoUtils.showCreateTribe(this, true,userIdList,mUserContext, YWTribeType.CHATTING_GROUP.type);
                    }
                }else {
                    // Without a plugin factory, the tap throws with the plugin-not-found hint as
                    // its message.
                    throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
                }
            }
        } else if (id == R.id.add_or_delete_button) {
            // With no network, a toast shows and the relation is not touched.
            if(YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, this);
                return;
            }
            // Tag true (subscribed) asks for confirmation before deleting, and tag false
            // subscribes at once. No tag means the relation never loaded, so an error toast shows.
            if(v.getTag() != null && (Boolean)v.getTag()) {
                // 删除好友的话需要二次确定
                WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
                builder.setMessage(getString(R.string.kit_confirm_delete)+mContact.getShowName()+"？");
                builder.setNegativeButton(getString(R.string.kit_cancel), null);
                builder.setPositiveButton(getString(R.string.confirm),
                        new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                modifyRobotRelation(false);
                            }
                        });
                builder.create().show();
            }else if (v.getTag() != null) {
                modifyRobotRelation(true);
            }else {
                IMNotificationUtils.getInstance().showToast(this, getString(R.string.kit_error_info));
            }
        }
    }

    private void modifyRobotRelation(final boolean isSubscribe) {
        // The network is checked again because the delete path arrives here after a dialog. The
        // save runs on a pool thread while a progress dialog shows.
        if(YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, this);
            return;
        }
        baseShowProgressDialog();
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                try{
                    WxLog.d(TAG, "run: modifyRobotRelation" + isSubscribe);
                    HashMap<String, String> paraMap=new HashMap<String, String>();
                    paraMap.put("botNick", mContact.getLid());
                    paraMap.put("status", String.valueOf(isSubscribe));
                    String result = YWAPI.getYWSDKMtopAdvice().syncMtopRequest("mtop.bots.subscribe.relation.save", "1.0", true, true, paraMap);
                    // Success means the response parsed to a non-null SubscribeResult.
                    final SubscribeResult subscribeResult = JSON.parseObject(result, SubscribeResult.class);
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != subscribeResult) {
                                // Keeps the cached relation in step with the saved status.
                                if(null != getBotRelationResult && null != getBotRelationResult.getResult()) {
                                    getBotRelationResult.getResult().setStatus(String.valueOf(isSubscribe));
                                }
                                // Once the activity is finishing, the toasts and
                                // initRobotViewWithRelation (with its broadcast and redirect) are
                                // skipped, but the progress dialog is still dismissed.
                                if (!isFinishing()) {
                                    if (isSubscribe) {
                                        IMNotificationUtils.getInstance().showToast(ChatSettingActivity.this, getString(R.string.kit_add_success));
                                    } else {
                                        IMNotificationUtils.getInstance().showToast(ChatSettingActivity.this, getString(R.string.kit_delete_success));
                                    }
                                    initRobotViewWithRelation(isSubscribe, true);
                                }
                            } else {
                                if(isSubscribe) {
                                    IMNotificationUtils.getInstance().showToast(ChatSettingActivity.this, getString(R.string.kit_add_failed));
                                } else {
                                    IMNotificationUtils.getInstance().showToast(ChatSettingActivity.this, getString(R.string.kit_delete_failed));
                                }
                            }
                            baseDismissProgressDialog();
                        }
                    });
                }catch (Exception e){
                    // Request or parse exceptions give the same failure toast as a null result and
                    // also dismiss the progress dialog.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isSubscribe) {
                                IMNotificationUtils.getInstance().showToast(ChatSettingActivity.this, getString(R.string.kit_add_failed));
                            } else {
                                IMNotificationUtils.getInstance().showToast(ChatSettingActivity.this, getString(R.string.kit_delete_failed));
                            }
                            baseDismissProgressDialog();
                        }
                    });
                    WxLog.d(TAG, "run: "+e);
                }
            }
        });
    }

    /**
     * Returns early when the flag already matches. Otherwise it checks the network, shows progress
     * and saves the new flag for this peer through the personal-settings service.
     */
    private void modifyMsgRecType(final int msgType){
        if(mMsgRecFlag == msgType){
            return;
        }
        if(YWChannel.getInstance().getNetWorkState().isNetWorkNull()) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, this);
            return;
        }
        baseShowProgressDialog();
        TBS.Adv.ctrlClicked("Page_WangXin_Chat", CT.Button, "Setting_RemindSetting");
        YWIMPersonalSettings.getInstance(mUserContext.getLongUserId()).configP2PMsgReceiveSettings(getIMKit().getIMCore().getWxAccount(), mContact.getAppKey(), mContact.getUserId(), msgType, 10, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // Success and error both reload the flag from the contact and the cache, so the
                // screen shows stored state rather than the requested value.
                updateMsgRecFlag();
                updateMsgReceiveType();
                baseDismissProgressDialog();
                // Peers whose app key is "cnbotbot" also log which receive mode was chosen.
                if(mContact.getAppKey().equals("cnbotbot")){//机器人切换消息类型
                    if(msgType == 1) {
                        UTWrapper.controlClick("Page_Chatbot_", "Page_Chatbot_消息设置改为仅接收");
                    } else {
                        UTWrapper.controlClick("Page_Chatbot_", "Page_Chatbot_消息设置改为接收并提醒");
                    }
                }
            }

            @Override
            public void onError(int code, String info) {
                baseDismissProgressDialog();
                IMNotificationUtils.getInstance().showToast(R.string.setting_fail, ChatSettingActivity.this);
                updateMsgRecFlag();
                updateMsgReceiveType();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Checked only for flag 1; it is reset first, so any other value unchecks it. The row is
     * refreshed only when no-disturb is in the list, which is flavour 2.
     */
    private void initTribeNoDisturbTypeView(int noDisturbTye) {
        // 根据消息接收类型初始化控件
        msgNoDisturbSettingItem.setChecked(false);
        if(noDisturbTye == 1){
            msgNoDisturbSettingItem.setChecked(true);
        }else{
            msgNoDisturbSettingItem.setChecked(false);
        }
        if(msgSettingItemList.contains(msgNoDisturbSettingItem)) {
            msgSettingItemListView.notifyDataItemChanged(msgSettingItemList.indexOf(msgNoDisturbSettingItem));
        }
    }

    /**
     * Posted, so the pin switch is read after the menu list has been bound.
     */
    private void initSetTopView(final String convId){
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                updateConversationIsTopView(convId);
            }
        });
    }

    /**
     * Deletes the local conversation on the UI thread; a conversation that cannot be found is
     * ignored.
     */
    private void removeConversation(final String conversationId){
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                YWConversation conversation = mConversationManager.getConversationByConversationId(conversationId);
                if(conversation != null) {
                    mConversationManager.deleteConversation(conversation);
                }
            }
        });
    }

    /**
     * Calls the service only when the requested state differs from the current one. Success and
     * failure both reload the pin state so the switch matches what was stored, and failure also
     * shows a toast.
     */
    private void setConversationTop(final String convId, final boolean isTop){
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                YWConversation conversation = mConversationManager.getConversationByConversationId(convId);
                if(conversation != null) {
                    if((isTop && !conversation.isTop()) || (!isTop && conversation.isTop())) {
                        mConversationManager.setTopConversation(conversation, isTop, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                updateConversationIsTopView(convId);
                            }

                            @Override
                            public void onError(int code, String info) {
                                IMNotificationUtils.getInstance().showToast(R.string.conversation_set_top_fail, ChatSettingActivity.this);
                                updateConversationIsTopView(convId);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Checked only for an existing pinned conversation. The row is refreshed only when it is in
     * the current list, which is empty for an unsubscribed robot.
     */
    private void updateConversationIsTopView(String convId){
        YWConversation conversation = mConversationManager.getConversationByConversationId(convId);
        if(conversation != null && conversation.isTop()) {
            chatSetTopSettingItem.setChecked(true);
        } else {
            chatSetTopSettingItem.setChecked(false);
        }
        if(msgSettingItemList.contains(chatSetTopSettingItem)) {
            msgSettingItemListView.notifyDataItemChanged(msgSettingItemList.indexOf(chatSetTopSettingItem));
        }
    }
}
