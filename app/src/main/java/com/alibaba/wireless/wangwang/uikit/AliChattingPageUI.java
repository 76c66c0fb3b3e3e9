/*
 * Customizes the IM kit's chat page. It builds the title bar, the self-help menu and the offer
 * card, supplies colors and drawables, and turns activity results, bus events and WV events into
 * messages sent to the conversation. onInitFinished stores the biz service and takes context from
 * its fragment. Most later hooks read that context, the stored conversation and the launching
 * activity's intent extras such as loginId, itemid and inquiryBucket. onActivityCreated registers
 * this object with EventBus and with the WV event service, and onDestroy unregisters it from both,
 * so the event handlers only receive events between those two calls.
 */
package com.alibaba.wireless.wangwang.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.mobileim.tribe.conversation.TribeConversation;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.ParamModel;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.callback.IWWCallback;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.service2.message.H5MessageFactory;
import com.alibaba.wireless.wangwang.ui2.talking.IModelExecutor;
import com.alibaba.wireless.wangwang.ui2.talking.TalkingMessageLongClick;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceCouponResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688KaleServiceResponseCoupon;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.DateUtils;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.uikit.custom.AliChatBusiness;
import com.alibaba.wireless.wangwang.uikit.custom.AliChatCustomImpl;
import com.alibaba.wireless.wangwang.uikit.event.AliLongClickEvent;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;
import com.alibaba.wireless.wangwang.uikit.model.card.BuyerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.OfferNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.SellerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.UrgePayOrderModel;
import com.alibaba.wireless.wangwang.uikit.view.AliChatTitleView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingOfferView;
import com.alibaba.wireless.wangwang.uikit.view.AliChattingMellerelTitleView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * www 聊天页面
 *
 */
public class AliChattingPageUI extends IMChattingPageUI implements  WVEventListener{



    /**
     * refresh is static, so it is shared by every instance. Once it is set to REFRESH_REPLY, the
     * next onResume of any instance refreshes the quick replies a single time and then puts the
     * value back to REFRESH_REPLY_NO.
     */
    public static final  int REFRESH_REPLY = 1;
    public static final int REFRESH_REPLY_NO = 2;
    /**
     * Request codes that onActivityResult switches on. The coupon, red package and modify-address
     * branches act only when resultCode equals RESPOND_CODE_SUCCESS. The goods code is matched but
     * does nothing.
     */
    public static final int REQUEST_CODE_BUYINFO = 6000;
    public static final int REQUEST_CODE_COUPON = 1000;
    public static final int REQUEST_CODE_GOODS = 2000;
    public static final int REQUEST_CODE_MODIFY_ADDRESS = 7000;
    public static final int REQUEST_CODE_RED_PACKAGE = 5000;
    /**
     * Only RESPOND_CODE_SUCCESS is compared in onActivityResult. Any other result code,
     * RESPOND_CODE_CANCLE included, makes the matching branch do nothing.
     */
    public static final int RESPOND_CODE_CANCLE = 3002;
    public static final int RESPOND_CODE_SUCCESS = 3001;
    public static int refresh = REFRESH_REPLY_NO;

    /**
     * Assigned in onInitFinished from the biz service's fragment. Until then it is null, so every
     * "instanceof Activity" check fails and getCurrentId falls back to the stored login id.
     */
    private Context context;
    /**
     * Created on the first getCustomSelfHelpMenu call and returned unchanged on later calls, so
     * chatBusiness fills it once.
     */
    private LinearLayout customSelfHelpViewContainer;
    /**
     * Created in the constructor, so it exists before any hook hands it the biz service, the title
     * container or the self-help container.
     */
    private AliChatBusiness chatBusiness;
    /**
     * Overwritten by getCustomTitleView and getCustomSelfHelpMenu. The reply, long-click and WV
     * event handlers and goToSkuSelect send through this field. onActivityResult uses its own
     * conversation parameter instead.
     */
    private YWConversation conversation;
    private IMChattingBizService chattingBizService;
    /**
     * Built on the first getCustomTitleView call and then reused. Later calls skip construction
     * but still pass it to chatBusiness.
     */
    private LinearLayout customTitleViewContainer;
    /**
     * skuModel, inquiryBucket and categoryId are read from the activity intent in
     * onActivityCreated. inquiryBucket stays 0 when the extra is absent or when context is not an
     * Activity.
     */
    private String skuModel;
    private int inquiryBucket;
    private  String categoryId;

    /**
     * Set once checkNetAndLogin has shown either the weak-network toast or the logout page. After
     * that, later checks on this instance do nothing.
     */
    private boolean isAlreadyShowTip = false;

    static {
        ReportUtil.addClassCallTime(-344895711);
        ReportUtil.addClassCallTime(1845411121);
    }

    /**
     * chatBusiness is built before any page hook runs, so the title and self-help hooks can always
     * hand their containers to it.
     */
    public AliChattingPageUI(Pointcut pointcut) {
        super(pointcut);
        chatBusiness = new AliChatBusiness();
    }

    /**
     * Only the first call builds the title view. Each call still stores the conversation, logs,
     * and passes the same container to chatBusiness.setCustomTitleView, so chatBusiness sees it
     * again on every call.
     */
    @Override
    public View getCustomTitleView(Fragment fragment, Context context,
                                   LayoutInflater layoutInflater, YWConversation conversation) {
        this.conversation = conversation;
        if (null == customTitleViewContainer) {
            customTitleViewContainer = new LinearLayout(context);

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customTitleViewContainer.setLayoutParams(layoutParams);
            customTitleViewContainer.setOrientation(LinearLayout.VERTICAL);

            // Taken from the launching activity's loginId when context is already an Activity. It
            // is used both for the display name and, outside tribes, for the contact lookup.
            final String currentId = this.getCurrentId();
            AliChatTitleView view = null;
            // Tribe conversations show the tribe id from WWAliUtil.getTribeId as the label, and
            // their detail click opens the tribe detail page instead of a friend page.
            if (conversation instanceof TribeConversation) {
                view = new AliChatCustomImpl().getCustomTitle(context,conversation);
                view.setLabel(String.valueOf(WWAliUtil.getTribeId(conversation.getConversationId())));
                String tribeName = WWAliUtil.getShowName(currentId, conversation);
                view.setTitle(tribeName);

                view.setDetailViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WWNavUtil.startActivityToTribeDetail(context, conversation.getConversationId());//进入群
                    }
                });

                // Only the tribe branch may add the account-switch view. One-to-one titles never
                // reach setNoMainTitleInTribe.
                this.setNoMainTitleInTribe(context,view);
            } else {
                String userLabel;
                final  AliChatTitleView titleView;

                // The label is "陌生人" when WWAliUtil.isFriend is false for the conversation id, and
                // "好友" otherwise.
                if (!WWAliUtil.isFriend(conversation.getConversationId())) {
                    userLabel = "陌生人";
                } else {
                    userLabel = "好友";
                }

                titleView = new AliChatCustomImpl().getCustomTitle(context,conversation);
                titleView.setLabel(userLabel);

                String name = WWAliUtil.getShowName(currentId, conversation);
                titleView.setTitle(name);

                titleView.setDetailViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WWNavUtil.goFriendDetail(context, conversation.getConversationId());
                    }
                });

                // The contact is looked up once here. The status callback below reads
                // getOnlineStatus from this same object, and only when it is a Contact.
                final IYWContact contact = WWAliUtil.getContactById(currentId, conversation.getConversationId());

                List<String> contactAccount = new ArrayList<String>();
                contactAccount.add(conversation.getConversationId());
                WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
                IContactManager con = null;

               // With no main account, con stays null. No online-status sync is requested and the
               // title's status is never set here.
               if (null != account) {
                   con = account.getContactManager();
               }
               if (null != con) {
                   con.syncContactsOnlineStatus(contactAccount, new IWxCallback() {
                       @Override
                       public void onSuccess(Object... objects) {
                           // Status 0 sets the title online and any other value sets it offline.
                           // For example, status 1 leads to setOnlineStatus(false). Nothing
                           // changes when objects is null, and errors and progress are ignored.
                           if (null != objects && contact instanceof Contact) {
                               int status = ((Contact) contact).getOnlineStatus();
                               if (0 == status) {
                                   titleView.setOnlineStatus(true);
                               } else {
                                   titleView.setOnlineStatus(false);
                               }
                           }
                       }

                       @Override
                       public void onError(int i, String s) {

                       }

                       @Override
                       public void onProgress(int i) {

                       }
                   });
               }

                view = titleView;
            }
            // Runs only inside the first-call block, so the container holds exactly one title view
            // however often this hook is called.
            customTitleViewContainer.addView(view);
        }

        Log.e("talkbusinesswangwang", "getCustomTitleView");
        // Runs on every call, including when the cached container is reused, so chatBusiness
        // always gets the latest context and conversation.
        chatBusiness.setCustomTitleView(customTitleViewContainer,context, conversation);

        return customTitleViewContainer;
    }

    private void setNoMainTitleInTribe(Context context, AliChatTitleView view) {
        // The account switch is added only for a mellerel title inside an activity whose loginId is
        // not the main account.
        if (view instanceof AliChattingMellerelTitleView && context instanceof Activity) {
            // A missing loginId extra gives null, which is passed to isMainAccount unchanged.
            String loginId = ((Activity) context).getIntent().getStringExtra("loginId");
            boolean noMainAccount = !(MultiAccountServiceManager.getInstance().isMainAccount(loginId));//是否是主帐号

            if (noMainAccount) {
                ((AliChattingMellerelTitleView)view).setChangeAccountViewWithTribe(context);
            }
        }
    }

    /**
     * When context is an Activity the intent extra always wins, even if it is absent and null is
     * returned. The stored LoginStorage id is used only when context is not an Activity, which
     * includes any call made before onInitFinished.
     */
    private String getCurrentId() {
        String loginId = LoginStorage.getInstance().getLoginId();
        if (context instanceof Activity) {
            loginId = ((Activity)context).getIntent().getStringExtra("loginId");
        }
        return loginId;
    }

    /**
     * 从这儿拿chattingBizService，然后传递到chatBusiness中
     */
    @Override
    public void onInitFinished(IMChattingBizService bizService) {
        // This hook must run before the hooks that read context or chattingBizService.
        // getCustomSelfHelpMenu, getCustomGoodsFocusView, goToSkuSelect and the reply handler all
        // depend on the values stored here.
        Log.v("talkbusinesswangwang", "onInitFinished");
        chatBusiness.setBizService(bizService);
        this.chattingBizService = bizService;

        this.context = this.chattingBizService.getFragment().getContext();
        chattingBizService.getChattingReplyBar().setBackgroundColor(R.color.color_fafafa);
    }


    @Override
    public View getCustomSelfHelpMenu(Fragment fragment,
                                      YWConversation conversation) {
        // Stores the conversation even when the cached container is returned, so later sends use
        // the latest conversation passed in.
        this.conversation = conversation;
        if (null == customSelfHelpViewContainer) {
            // Built with the context from onInitFinished. chatBusiness populates it only here, so
            // later calls return the same filled view.
            customSelfHelpViewContainer = new LinearLayout(context);
            chatBusiness.setCustomSelfHelpMenu(customSelfHelpViewContainer);
        }
        return  customSelfHelpViewContainer;
    }

    /**
     * Each call builds a new offer view. If context is not an Activity, the view is returned
     * without any content or listeners. If the itemid extra is empty, it is returned hidden.
     */
    @Override
    public View getCustomGoodsFocusView(List<YWMessage> listMessage, final int position,
                                        BaseAdapter adapter) {
        final AliChattingOfferView offerView = new AliChattingOfferView(context);
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // The offer id, image, title, price and volume all come from extras of the activity
            // that opened the chat.
            final String offerId = ((Activity) this.context).getIntent().getStringExtra("itemid");
            if (!TextUtils.isEmpty(offerId)) {
                offerView.setOfferImg(((Activity) this.context).getIntent().getStringExtra("offerPicUrl"));
                offerView.setOfferTitle(((Activity) this.context).getIntent().getStringExtra("offerTitle"));
                offerView.setOfferPrice(((Activity) this.context).getIntent().getStringExtra("offerPrice"));
                offerView.setOfferVolume(((Activity) this.context).getIntent().getStringExtra("offerVolume"));

                //添加询盘所需要的参数
                offerView.setInquiryBucket(inquiryBucket);

                offerView.setSendOfferOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the offer's page link as a plain text message to the stored
                        // conversation, then records the click.
                        YWMessage message = YWMessageChannel.createTextMessage("http://m.1688.com/offer/" + offerId + ".html");
                        conversation.getMessageSender().sendMessage(message,
                                120L,null);
                        HashMap<String, String> utMap = getUTArgs(activity);

                        // guide_type is "inquiry" only for buckets 1002 and 1003, and "offer" for
                        // every other value including 0. For example, bucket 1003 gives
                        // guide_type=inquiry.
                        if (inquiryBucket != 1002
                                && inquiryBucket != 1003) {
                            utMap.put("guide_type", "offer");
                        } else {
                            utMap.put("guide_type", "inquiry");
                        }

                        utMap.put("click_type", "offer");
                        UTLog.pageButtonClickExt("offerCard", utMap);

                    }
                });
                offerView.setSendInquiryOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the SKU selector with autoShow false, unlike the automatic opening
                        // in onActivityCreated.
                        goToSkuSelect(false);
                        HashMap<String, String> utMap = getUTArgs(activity);

                        if (inquiryBucket != 1002
                                && inquiryBucket != 1003) {
                            utMap.put("guide_type", "offer");
                        } else {
                            utMap.put("guide_type", "inquiry");
                        }

                        utMap.put("click_type", "inquiry");
                        UTLog.pageButtonClickExt("offerCard", utMap);
                    }
                });

                // An exposure event is logged each time this hook builds a visible offer card,
                // using the same guide_type rule as the click handlers.
                HashMap<String, String> utMap = getUTArgs(activity);

                if (inquiryBucket != 1002
                        && inquiryBucket != 1003) {
                    utMap.put("guide_type", "offer");
                } else {
                    utMap.put("guide_type", "inquiry");
                }
                UTLog.viewExpose("offerCard", utMap);
            } else {
                // No itemid means there is no offer to show, so the view is returned collapsed.
                offerView.setVisibility(View.GONE);
            }
        }
        return offerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, final Fragment fragment,
                                  final YWConversation conversation) {
        // super runs first. Registration then makes this instance receive AliReplyEvent and
        // AliLongClickEvent on the main thread, plus WV events, until onDestroy.
        super.onActivityCreated(savedInstanceState, fragment, conversation);

        EventBus.getDefault().register(this);

        WVEventService.getInstance().addEventListener(this);
        Log.e("talkbusinesswangwang", "onActivityCreated");

        // The cloud-state check runs only when an account exists for the current login id. With no
        // account, the roaming tip can never appear.
        final WWAccount account = MultiAccountServiceManager.getInstance().getAccount(getCurrentId());

        if (null != account) {
            account.getCloudState(new IWWCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    // The tip is shown only when the first callback value is the string "0",
                    // WWAliUtil.isShowWanderDialog allows it, and the current id is not a child
                    // account. A null or empty result shows nothing.
                    if (null != objects && objects.length > 0 && "0".equals(objects[0])
                            && WWAliUtil.isShowWanderDialog(getCurrentId())
                            && !WWAliUtil.isChildAccount(getCurrentId())) {
                        // fragment.getActivity() is cast to Activity and handed to showWanderTip,
                        // which builds the dialog inside a posted Runnable.
                        showWanderTip((Activity) fragment.getActivity(), account);
                    }
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i) {

                }
            });
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // These extras are stored in fields because the offer card listeners, goToSkuSelect
            // and getUTArgs read them later.
            this.skuModel = activity.getIntent().getStringExtra("sku_offer_info");
            this.inquiryBucket = activity.getIntent().getIntExtra("inquiryBucket", 0);
            this.categoryId = activity.getIntent().getStringExtra("categoryId");
            // An exposure is recorded only for a non-zero bucket, meaning the extra was present
            // with a non-default value.
            if (inquiryBucket != 0) {
                UTLog.viewExpose("inquiryBucket", getUTArgs(activity));
            }

            // Bucket 1003 opens the SKU selector at once with autoShow true, before the user
            // touches the offer card.
            if (inquiryBucket == 1003) {
                goToSkuSelect(true);
            }
        }
    }

    /**
     * Builds an implicit intent limited to this app's own package, so only activities in this
     * package can resolve it. It carries skuModel, inquiryBucket, the receiver name taken from the
     * stored conversation id, and autoShow. It needs both context and conversation to be set.
     */
    private void goToSkuSelect(boolean autoShow) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.sku.inquiry");
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("sku_offer_info", skuModel);
        intent.putExtra("inquiryBucket", inquiryBucket);
        intent.putExtra("receiverLoginId", WWAliUtil.getName(conversation.getConversationId()));
        intent.putExtra("autoShow", autoShow);
        this.context.startActivity(intent);
    }

    /**
     * 获取底层传过来的需要UT上报的data值
     * @param activity
     * @return
     */
    private HashMap<String, String> getUTArgs(Activity activity) {
        // Each call returns a new map, so callers can add guide_type and click_type without
        // changing other maps. Missing extras become null values.
        HashMap<String, String> mapArgs = new HashMap<String, String>();
        mapArgs.put("buyer_id", activity.getIntent()
                .getStringExtra("loginId"));
        mapArgs.put("seller_id", activity.getIntent()
                .getStringExtra("extraUserId"));
        mapArgs.put("item_id", activity.getIntent()
                .getStringExtra("itemid"));
        mapArgs.put("category_id", categoryId);//加上category_id
        mapArgs.put("bucket", String.valueOf(inquiryBucket));
        return mapArgs;
    }

    private void showWanderTip(final Activity context, final WWAccount account) {
        // The dialog is built inside a Runnable posted through Handler_.getInstance(), not
        // directly on the account callback's thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WWAliUtil.showWanderTipDialog(context, "您尚未开启消息漫游功能，会导致您的聊天记录不同步。您是否需要开启？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// OK
                        // Confirming turns cloud state on for the account passed in and reports
                        // success or failure with a toast.
                        account.setCloudState(true, new IWWCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                ToastUtil.showToast("打开消息漫游成功");
                            }

                            @Override
                            public void onError(int i, String s) {
                                ToastUtil.showToast("打开消息漫游失败");
                            }

                            @Override
                            public void onProgress(int i) {

                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining only calls WWAliUtil.resetWanderTime for the current id. Cloud
                        // state is left unchanged.
                        WWAliUtil.resetWanderTime(getCurrentId());
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy(Fragment fragment,YWConversation conversation) {
        // Both unregistrations mirror the registrations in onActivityCreated and run before super,
        // so no event reaches this instance after destruction starts.
        EventBus.getDefault().unregister(this);
        WVEventService.getInstance().removeEventListener(this);
        super.onDestroy(fragment, conversation);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AliReplyEvent replyEvent) {
        // A null event or empty content is ignored in both modes, so no empty message is sent and
        // the input box is not cleared.
        if (null == replyEvent || TextUtils.isEmpty(replyEvent.getContent())) {
            return;
        }

        // isSend sends the content at once as a text message. Otherwise the content is placed in
        // the reply bar for the user to edit.
        if (replyEvent.isSend()) {
            YWMessage message = YWMessageChannel.createTextMessage(replyEvent.getContent());
            conversation.getMessageSender().sendMessage(message,
                    120L, null);
        } else {
            IYWChattingReplyBar replyBar = chattingBizService.getChattingReplyBar();

            // Returns without action when the reply bar or its edit text is missing, since every
            // later step uses them.
            if (null == replyBar || null == replyBar.getInputEditTextView()) {
                return;
            }

            replyBar.getInputEditTextView().setText(replyEvent.getContent());
            // Puts the cursor after the inserted text. For example, content "ok" gives selection
            // 2. The reply fragment is then hidden and the keyboard shown.
            replyBar.getInputEditTextView().setSelection(replyEvent.getContent().length());
            replyBar.getInputEditTextView().setFocusable(true);
            replyBar.getInputEditTextView().requestFocus();
            replyBar.hideReplyFragment();
            replyBar.showKeyboard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AliLongClickEvent longClickEvent) {

        // deleteModel ignores its argument and deletes the event's own message through the stored
        // conversation's loader.
        IModelExecutor iModelExecutor = new IModelExecutor() {
            @Override
            public void deleteModel(TalkingMessageModel model) {
                conversation.getMessageLoader().deleteMessage(longClickEvent.getMessage());

            }
        };
        TalkingMessageModel messageModel = new TalkingMessageModel();
        // The event's message is cast to Message, and context to Activity, to build and show the
        // long-click dialog for the current login id.
        messageModel.setMessageModel(((Message)longClickEvent.getMessage()));
        new TalkingMessageLongClick(iModelExecutor, getCurrentId(), messageModel).showDlg(((Activity) context));
    }

    @Override
    public void onActivityResult(Fragment fragment, YWConversation conversation,
                                 final int requestCode, final int resultCode, Intent data) {
        // super handles the result first. Each case below then reads its payload from the
        // FINISH_DATA extra.
        super.onActivityResult(fragment, conversation, requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COUPON:
                if (RESPOND_CODE_SUCCESS == resultCode) {
                    //领券
                    JSONObject obj = JSONObject.parseObject(data.getStringExtra("FINISH_DATA"));
                    // ids is expected as a string. Its value is used only when it is not empty.
                    String ids = obj.getString("ids");

                    if (!TextUtils.isEmpty(ids)) {
                        // Drops one character from each end. For example, "[12,34]" becomes
                        // "12,34" before it is passed to requestCoupon.
                        ids = ids.substring(1,ids.length() - 1);
                        WWRequestApi.requestCoupon("coupon", ids, new V5RequestListener<Mtop1688KaleServiceCouponResponseData>() {
                            @Override
                            public void onUIDataArrive(Object requestTag, Mtop1688KaleServiceCouponResponseData data) {
                                // Only the first coupon in the response is used, together with the
                                // response-level url.
                                Mtop1688KaleServiceResponseCoupon coupon = data.getData().get(0);
                                String url = data.getUrl();
                                JSONObject jObj = null;
                                JSONObject generalData;
                                // Coupon type 8 becomes an H5FreeShipModel card, type 0 and type 1
                                // become H5CouponModel cards, and any other type sends nothing.
                                if (8 == coupon.getType()) {
                                    //包邮券卡片
                                    H5FreeShipModel h5FreeShipModel = new H5FreeShipModel();
                                    h5FreeShipModel.setStartTime(DateUtils.formatDate(coupon.getStartTime()));
                                    h5FreeShipModel.setEndTime(DateUtils.formatDate(coupon.getEndTime()));
                                    h5FreeShipModel.setApplyUrl(url);
                                    jObj = H5MessageFactory.buildH5CardJson(h5FreeShipModel);
                                    generalData = H5MessageFactory.getGeneralData(conversation.getConversationId(), false);
                                    generalData.put("data",jObj);
                                    // The third argument is true for tribe conversations and false
                                    // otherwise. The same rule is applied to every card sent in
                                    // this class.
                                    if (conversation instanceof TribeConversation) {
                                        AliSendMessageHelper.sendH5CardMessage(conversation,h5FreeShipModel,true);
                                    } else {
                                        AliSendMessageHelper.sendH5CardMessage(conversation,h5FreeShipModel,false);
                                    }
                                } else if (coupon.getType() == 0) {
                                    H5CouponModel h5CouponModel = new H5CouponModel();
                                    h5CouponModel.setTitle(coupon.getName());
                                    h5CouponModel.setAmount(coupon.getDiscountFee());
                                    h5CouponModel.setStartFee(coupon.getStartFee());
                                    h5CouponModel.setStartTime(DateUtils.formatDate(coupon.getStartTime()));
                                    h5CouponModel.setEndTime(DateUtils.formatDate(coupon.getEndTime()));
                                    h5CouponModel.setApplyUrl(url);
                                    // The card type is one higher than the coupon type. Coupon
                                    // type 0 gives card type 1, while the next branch turns coupon
                                    // type 1 into card type 2.
                                    h5CouponModel.setType(1);

                                    jObj = H5MessageFactory.buildH5CardJson(h5CouponModel);
                                    generalData = H5MessageFactory.getGeneralData(conversation.getConversationId(), false);
                                    generalData.put("data",jObj);
                                    if (conversation instanceof TribeConversation) {
                                        AliSendMessageHelper.sendH5CardMessage(conversation,h5CouponModel,true);
                                    } else {
                                        AliSendMessageHelper.sendH5CardMessage(conversation,h5CouponModel,false);
                                    }
                                } else if (1 == coupon.getType()) {
                                    H5CouponModel h5CouponModel = new H5CouponModel();
                                    h5CouponModel.setTitle(coupon.getName());
                                    h5CouponModel.setAmount(coupon.getDiscountFee());
                                    h5CouponModel.setStartFee(coupon.getStartFee());
                                    h5CouponModel.setStartTime(DateUtils.formatDate(coupon.getStartTime()));
                                    h5CouponModel.setEndTime(DateUtils.formatDate(coupon.getEndTime()));
                                    h5CouponModel.setApplyUrl(url);
                                    h5CouponModel.setType(2);

                                    jObj = H5MessageFactory.buildH5CardJson(h5CouponModel);
                                    generalData = H5MessageFactory.getGeneralData(conversation.getConversationId(), false);
                                    generalData.put("data",jObj);
                                    if (conversation instanceof TribeConversation) {
                                        AliSendMessageHelper.sendH5CardMessage(conversation,h5CouponModel,true);
                                    } else {
                                        AliSendMessageHelper.sendH5CardMessage(conversation,h5CouponModel,false);
                                    }
                                }
                            }

                            @Override
                            public void onUIProgress(Object requestTag, String statusDescription, int totalSize, int speed) {

                            }
                        });
                    }
                }
                break;
            case REQUEST_CODE_GOODS:
                break;
            case REQUEST_CODE_RED_PACKAGE:
                if (RESPOND_CODE_SUCCESS == resultCode) {
                    // FINISH_DATA is trimmed before parsing, and the url and lessings fields are
                    // read as strings.
                    JSONObject obj = (JSONObject) JSON.parse(data.getStringExtra("FINISH_DATA").trim());
                    String url = (String) obj.get("url");
                    String lessings = (String) obj.get("lessings");
                    H5RedPackageModel h5RedPackageModel = new H5RedPackageModel();
                    h5RedPackageModel.setContent(lessings);
                    boolean multiChatting = false;
                    // A tribe gets the "手气红包" coupon type and the tribe flag. Any other
                    // conversation gets "单人红包".
                    if (conversation instanceof TribeConversation) {
                        multiChatting = true;
                        h5RedPackageModel.setCouponType("手气红包");
                    } else {
                        h5RedPackageModel.setCouponType("单人红包");
                    }
                    h5RedPackageModel.setApplyUrl(url);

                    JSONObject jObj = H5MessageFactory.buildH5CardJson(h5RedPackageModel);
                    JSONObject generalData = H5MessageFactory.getGeneralData(conversation.getConversationId(),false);
                    generalData.put("data",jObj);

                    if (multiChatting) {
                        AliSendMessageHelper.sendH5CardMessage(conversation,h5RedPackageModel,true);
                    } else {
                        AliSendMessageHelper.sendH5CardMessage(conversation,h5RedPackageModel,false);
                    }
                }
                break;
            case REQUEST_CODE_MODIFY_ADDRESS:
                if (RESPOND_CODE_SUCCESS == resultCode) {
                    // Only the orderId from FINISH_DATA is used. It is passed to
                    // WWRequestApi.updateModifyAddressStatus and nothing is sent to the chat.
                    JSONObject object = JSONObject.parseObject(data.getStringExtra("FINISH_DATA"));
                    String orderId = object.getString("orderId");
                    WWRequestApi.updateModifyAddressStatus(orderId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads objects[0] as a JSON string holding event and param fields and dispatches on event. It
     * returns null on every path, including after a message has been sent.
     */
    @Override
    public WVEventResult onEvent(int eventType, WVEventContext eventContext, Object... objects) {

        // Only ZenlaRex events of type 3005 are handled; every other event type returns null so
        // other listeners are not affected.
        if (3005 != eventType)
            return null;

        // Only a String first argument is parsed. Any other type ends handling with null.
        if (!(objects[0] instanceof String))
            return null;

        String objectString = (String)objects[0];

        if (TextUtils.isEmpty(objectString))
            return null;

        JSONObject object = JSON.parseObject(objectString);
        String event = object.getString("event");
        String param = object.getString("param");

        if (TextUtils.isEmpty(event))
            return null;

        // Only "sendIdentityCard" and "1688:Message" are handled. Any other event name falls
        // through to the null return.
        switch (event) {
            case "sendIdentityCard":
                ParamModel paramModel = JSON.parseObject(param, ParamModel.class);
                String targetId = paramModel.getReceiverid();
                // Sends only when the receiver id equals the stored conversation's id. For
                // example, a card aimed at a different chat is dropped.
                if (!TextUtils.isEmpty(targetId) && targetId.equals(conversation.getConversationId())) {
                    String url = paramModel.getUrl();

                    // The same url is used for both image arguments, with a fixed 490 by 300 size,
                    // png type and BIG_IMAGE resolution.
                    YWMessage ywMessage = YWMessageChannel.createImageMessage(url, url,
                            490, 300,
                            0,
                            "png", YWEnum.SendImageResolutionType.BIG_IMAGE);
                    conversation.getMessageSender().sendMessage(ywMessage,
                            120L, null);

                }
                break;
            case "1688:Message":
                // geParam is checked for null before "type" is read, so a param that parses to
                // null leaves eventType2 null.
                JSONObject geParam = JSON.parseObject(param);
                String eventType2 = geParam == null ? null : geParam.getString("type");

                // A param without "type" is ignored, since a switch on a null String throws
                // NullPointerException.
                if (eventType2 == null)
                    break;
                switch (eventType2) {
                    case "sendOffers":
                        // The "data" field is parsed as an array of offers. An empty or missing
                        // list sends nothing.
                        List<OfferNativeCardModel> offers = JSONArray.parseArray(geParam.getString("data"), OfferNativeCardModel.class);

                       if (CollectionUtil.isEmpty(offers))
                           break;

                        for (OfferNativeCardModel offer : offers) {
                            H5OffersModel offersModel = new H5OffersModel();
                            offersModel.setTitle(offer.offerTtitle);
                            // vipPrice is used when hasVipPrice is true, otherwise price. The card
                            // link is built from offerId.
                            if (offer.hasVipPrice) {
                                offersModel.setPrice(offer.vipPrice);
                            } else {
                                offersModel.setPrice(offer.price);
                            }
                            offersModel.setPicUrl(offer.imgUrl);
                            String offerId = offer.offerId;
                            String url = "https://detail.1688.com/offer/" + offerId + ".html";
                            offersModel.setApplyUrl(url);

                            if (conversation instanceof TribeConversation) {
                                AliSendMessageHelper.sendH5CardMessage(conversation, offersModel, true);
                            } else {
                                AliSendMessageHelper.sendH5CardMessage(conversation, offersModel, false);
                            }

                            // Each offer produces two messages, the H5 card above and then this
                            // native card, both sent to the stored conversation.
                            AliSendMessageHelper.sendCardMessage(this.conversation,offer,null);
                        }
                        break;
                    case "checkOrder":
                        // For each order card type, a missing "data" object is skipped. Otherwise
                        // sumPayment is replaced in place with WWAliUtil.fenToYuan's result before
                        // sending.
                        SellerOrderNativeCardModel sellerOrderNativeCardModel = geParam.getObject("data", SellerOrderNativeCardModel.class);
                        if (sellerOrderNativeCardModel == null)
                            break;
                        sellerOrderNativeCardModel.sumPayment = WWAliUtil.fenToYuan(sellerOrderNativeCardModel.sumPayment);
                        AliSendMessageHelper.sendCardMessage(this.conversation,sellerOrderNativeCardModel,null);
                        break;
                    case "payForOrderASAP":
                        // Same flow as checkOrder, but the card model is UrgePayOrderModel.
                        UrgePayOrderModel urgePayOrderModel = geParam.getObject("data", UrgePayOrderModel.class);
                        if (urgePayOrderModel == null)
                            break;
                        urgePayOrderModel.sumPayment = WWAliUtil.fenToYuan(urgePayOrderModel.sumPayment);
                        AliSendMessageHelper.sendCardMessage(this.conversation,urgePayOrderModel,null);
                        break;
                    case "sendOrder":
                        // Same flow again, with BuyerOrderNativeCardModel as the card.
                        BuyerOrderNativeCardModel buyerOrderNativeCardModel = geParam.getObject("data",BuyerOrderNativeCardModel.class);
                        if (buyerOrderNativeCardModel == null)
                            break;
                        buyerOrderNativeCardModel.sumPayment = WWAliUtil.fenToYuan(buyerOrderNativeCardModel.sumPayment);
                        AliSendMessageHelper.sendCardMessage(this.conversation,buyerOrderNativeCardModel,null);
                        break;
                }
                break;
        }

        return null;
    }

    @Override
    public int getDefaultHeadImageResId() {
        return R.drawable.wave_avatar_online;
    }

    @Override
    public int getCustomTextColor(YWConversation conversation, boolean isSelf,
                                  int textContentAlignment) {
        return R.color.text_333333;
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage item, boolean isSelf) {
        // Dynamic and template messages get 0 instead of a bubble drawable. Other messages get the
        // right blue bubble when sent by self, and the left white bubble otherwise.
        if (item instanceof AddDynamicMessage || item instanceof TemplateMessage) {
            return 0;
        }

        return isSelf ? R.drawable.wave_duihuakuang_right_blue : R.drawable.wave_duihuakuang_left_white;
    }

    @Override
    public int getChattingBackgroundColorId() {
        return R.color.color_f2f2f2;
    }

    @Override
    public IMChattingPageOperateion getIMChattingOperation() {
        return super.getIMChattingOperation();
    }

    @Override
    public int getFaceViewBgResId() {
        return R.drawable.wave_icon_biaoqing_nor;
    }

    @Override
    public int getVoiceViewBgResId() {
        return R.drawable.wave_icon_yuyin_nor;
    }

    @Override
    public int getKeyboardViewBgResId() {
        return R.drawable.wave_icon_wenzi_nor;
    }

    /**
     * The checked and unchecked expand icons use the same drawable, so the expand button looks the
     * same in both states.
     */
    @Override
    public int getExpandViewCheckedBgResId() {
        return R.drawable.wave_icon_zhankai_nor;
    }

    @Override
    public int getExpandViewUnCheckedBgResId() {
        return R.drawable.wave_icon_zhankai_nor;
    }

    @Override
    public void onResume(Fragment fragment, YWConversation conversation) {
        super.onResume(fragment, conversation);

        // The identity fetch is skipped for tribe conversations and runs on every resume of a
        // one-to-one chat.
        if (!(conversation instanceof TribeConversation))
            chatBusiness.getAliIdentity(fragment.getActivity());

        // The static flag is consumed here. Once reset, a later resume does not refresh again
        // until something sets REFRESH_REPLY.
        if (refresh == REFRESH_REPLY) {
            chatBusiness.refreshQuickReply();
            refresh = REFRESH_REPLY_NO;
        }
    }

    @Override
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(final Fragment fragment,
                                                                YWConversation conversation,
                                                                List<YWInputViewPlugin> inPluginList) {

        // The plugin list is never changed here. The loop only attaches a touch overlay and then
        // hands the list to super.
        if (!CollectionUtil.isEmpty(inPluginList)) {
            int index = 0;
            for (YWInputViewPlugin plugin : inPluginList) {
                Log.d("AliChattingPageUI",plugin.toString());

                ViewGroup parent = (ViewGroup)plugin.getView().getParent();
                // index grows only when a parent is found, so one overlay is added per call, above
                // the first plugin that has a parent. Each call to this method adds another
                // overlay.
                if (null != parent && index == 0) {
                    index++;
                    final Activity activity = (Activity) parent.getContext();
                    // transparent overlay that checks network and login when the input area is touched
                    FrameLayout frameLayout = new FrameLayout(activity);
                    activity.addContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    frameLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Raw touch coordinates are compared with the parent's global visible
                            // rect. For example, rect (0,1500)-(1080,1700) and a touch at
                            // (500,1600) give c true.
                            float x = event.getRawX();
                            float y = event.getRawY();

                            Rect frame = new Rect();
                            parent.getGlobalVisibleRect(frame);
                            boolean c = frame.contains((int)x, (int)y);
                            Log.d("AliChattingPageUI","c = " + c + "; rect.top = " + frame.top + "; rect.bottom = " +
                                    frame.bottom + "; rect.left = " + frame.left + "; rect.right = " + frame.right
                            + "; x = " + x + "; y = " + y);
                            if (c)
                                checkNetAndLogin();
                            // Returning false leaves the touch unconsumed, so it still reaches the
                            // views under the overlay.
                            return false;
                        }
                    });
                }
            }
        }
        return super.adjustCustomInputViewPlugins(fragment, conversation, inPluginList);
    }

    private void checkNetAndLogin() {
        // Network is checked first. The login check runs only when a network is present. If both
        // checks pass, the flag stays false and the next touch checks again.
        if (!isAlreadyShowTip) {
            if (!WWAliUtil.isHasNetWork()) {
                ToastUtil.showToast("您的网络环境较差，可能导致您的消息无法及时发送");
                isAlreadyShowTip = true;
            } else if (!WXAliContext.isLogin(MultiAccountServiceManager.getInstance().getAccount(getCurrentId()))) {
                WWNavUtil.goLogoutActivity(context);
                isAlreadyShowTip = true;
            }

        }
    }




    @Override
    public boolean needShowName(YWConversation conversation, boolean isSelf) {
        return super.needShowName(conversation, isSelf);
    }

    @Override
    public boolean enableCustomFocusAdvice() {
        // Returns true unconditionally, turning on the kit's custom focus advice for this page.
        return true;
    }

    @Override
    public int getRoundRectRadius() {
        // Paired with isNeedRoundRectHead returning true, so head images use this fixed radius.
        return 50;
    }

    @Override
    public boolean isNeedRoundRectHead() {
        return true;
    }
}
