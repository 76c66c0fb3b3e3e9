/*
 * Shows a chat contact's profile screen. onCreate reads the contact id, the local identity and a
 * display name from the intent, normalizes the id and binds the view fields; each onResume then
 * sends an asynchronous personal-info request for the contact. The listener hides the loading
 * layout and either shows the retryable no-data view or hands the response to handDataArrived.
 * handDataArrived stores the call data, then fills the header, the purchase area, the supplier
 * area and the personal-info area in that order, hiding any area whose part of the response is
 * null. onClick handles adding the contact as a friend, opening a chat and picking a number to
 * dial.
 */
package com.alibaba.wireless.im.ui.friend;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.IMRelationHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.model.BuyerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PurchaseInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SellerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SupplierInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.XiaoerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwWwpersonalinfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwWwpersonalinfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwWwpersonalinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.net.URLDecoder;
import java.util.List;

/**
 * The activity is its own click listener; updateFriendTypeArea registers it on the add-friend
 * button, and onClick also branches on the send-message and call button ids.
 */
public class IMFriendDetailActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Image loader taken once per activity instance from the service registry; every avatar, logo
     * and badge below is bound through it.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * View fields below are all assigned in initView, so they stay null when onCreate finds no
     * contact id.
     */
    private Loading1688Layout mLoadingLayout;
    private AlibabaNoDataView mNoDataView;
    private RelativeLayout mFriendTypeView;
    private LinearLayout mCaigouView;
    private LinearLayout mSupplierView;
    private LinearLayout mPersonalInfoView;
    /**
     * Phone numbers from the latest response. When null or empty, the call button is disabled and
     * the call branch of onClick does nothing. Together with virtualNum and protectText, the list
     * is passed as-is to the dial-selection screen.
     */
    private List<String> mPhoneNumList;
    private boolean virtualNum;
    private String protectText;
    /**
     * Local account identifier: the "selfId" extra, or the provider's default identifier when that
     * extra is empty. It is used to look up the IAccount for chats and the add-friend check, and
     * it is the sender when a card is sent.
     */
    private String mIdentify;

    /**
     * Contact id. It comes from "conversationId", or else from "id", and is then URL-decoded and
     * converted from the hupan form when needed. Its short name is the login id sent in the
     * request.
     */
    private String mConversationId;
    /**
     * Name passed in the intent; when empty, the header falls back to the short name of
     * mConversationId.
     */
    private String showName;
    /**
     * A value of 1 hides the add-friend button. Any other value, including the default 0, shows it
     * and wires its click. This class only reads the field.
     */
    private int mFriendType;
    private AlibabaTitleBarView mTitleView;

    static {
        // Registers class-load tracking with the reporting utility when the class is first loaded.
        ReportUtil.addClassCallTime(462826899);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_friend_detail);

        // The "conversationId" extra takes priority; "id" is read below only when this one is
        // empty.
        mConversationId = getIntent().getStringExtra("conversationId");
        showName = getIntent().getStringExtra("showName");
        mIdentify = getIntent().getStringExtra("selfId");
        if (TextUtils.isEmpty(mIdentify)) {
            mIdentify = TaoIdentifierProvider.getIdentifier();
        }

        // Fallback for callers that pass the contact under the "id" key.
        if (TextUtils.isEmpty(mConversationId)) {
            mConversationId = getIntent().getStringExtra("id");
        }
        // Without a conversation id, initView is never called, so the views stay null and
        // handleDataRequest sends nothing.
        if (!TextUtils.isEmpty(mConversationId)) {
            // The id may arrive URL-encoded, for example "%20" becomes a space. This
            // single-argument decode uses the platform default charset.
            mConversationId = URLDecoder.decode(mConversationId);
            // Hupan-style ids are mapped to the matching tb id, so the request, the chat and the
            // friend request all use that form.
            if (AccountUtils.isCnhHupanUserId(mConversationId)) {
                mConversationId = AccountUtils.hupanIdToTbId(mConversationId);
            }
            // Views are bound only for a usable id. Without one, handleDataRequest returns early
            // and the screen stays on its inflated defaults.
            initView();
        }
    }

    /**
     * Binds the loading, error and area views. handleDataRequest and every update method depend on
     * this having run first.
     */
    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        // The title is fixed and the more button is hidden; the header has no other actions.
        mTitleView.setTitle("个人信息");
        mTitleView.setMoreBtnVisibility(View.GONE);

        mLoadingLayout = findViewById(R.id.loading_layout);
        mNoDataView = (AlibabaNoDataView) findViewById(R.id.v5_no_data_error);
        mNoDataView.setVisibility(View.GONE);
        // Retry from the no-data view re-runs the same request for the current mConversationId.
        mNoDataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                handleDataRequest();
            }

        });

        // These four containers are filled by the update methods. updateCaigouArea and
        // updatePersonalInfoArea return when theirs is null, while updateFriendTypeArea and
        // updateSupplierArea use theirs directly.
        mFriendTypeView = findViewById(R.id.friend_detail_friend_type_area);
        mCaigouView = findViewById(R.id.friend_detail_caigou_area);
        mSupplierView = findViewById(R.id.friend_detail_supplier_area);
        mPersonalInfoView = (LinearLayout) findViewById(R.id.friend_detail_personal_info_area);

    }

    @Override
    protected void onResume() {
        // onResume follows onCreate and also runs on every return to the screen, so the profile is
        // fetched again each time. The button visibility set here is set again when the response
        // arrives.
        super.onResume();
        View addFriend = findViewById(R.id.friend_detail_friend_type_addfriend_btn);
        if (addFriend != null) {
            if (mFriendType == 1) {
                addFriend.setVisibility(View.GONE);
            } else {
                addFriend.setVisibility(View.VISIBLE);
            }
        }
        // The request is sent from onResume rather than onCreate so that returning from another
        // screen refreshes the data.
        handleDataRequest();
    }

    @Override
    public void onClick(View v) {
        // Branches are chosen by view id: add friend, send message, or call.
        int id = v.getId();

        if (id == R.id.friend_detail_friend_type_addfriend_btn) {
            // The add is allowed only when the user id of the account for mIdentify, as a string,
            // equals the main account's user id. Any other identity gets a toast and no request is
            // sent.
            IAccount identity = AccountContainer.getInstance().getAccount(mIdentify);
            String userId = MultiAccountManager.getInstance().getMainAccount().getUserId();
            // With no main-account user id there is nothing to compare, so the click is ignored
            // without a message.
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            if (!userId.equals(String.valueOf(identity.getUserId()))) {
                //提醒用主账号开通
                ToastUtil.showToast("请使用主账号添加好友");
                return;
            }
            // The friend request names the contact and the member service's current user id.
            // onStart and onFail are empty, so only success changes the screen.
            IMRelationHelp.addFriend(this, mConversationId, AliMemberHelper.getService().getUserId(), new WWUICallback() {
                @Override
                public void onSuccess(Object target) {
                    // The visibility change is posted through the shared handler instead of
                    // running in the callback's own thread.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            View view = findViewById(R.id.friend_detail_friend_type_addfriend_btn);
                            if (view != null) {
                                // INVISIBLE keeps the button's space in the layout, unlike the
                                // GONE used when mFriendType is 1.
                                view.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onStart(Object target) {

                }

                @Override
                public void onFail(Object target, int code, String info) {

                }

            });
        } else if (id == R.id.friend_detail_btn_send_msg) {
            IAccount identity = AccountContainer.getInstance().getAccount(mIdentify);
            // Opens a chat with the contact as the local account, passing its user id as a string
            // and no extra bundle.
            IMNavHelp.navToChat(this, mConversationId, String.valueOf(identity.getUserId()), (Bundle) null);
        } else if (id == R.id.friend_detail_btn_call) {
            // Dial selection opens only after a response has supplied at least one number. The
            // virtual-number flag and the protection text come from that same response.
            if (!CollectionUtil.isEmpty(mPhoneNumList)) {
                WWNavUtil.goWWSelectDiaActivity(this, mPhoneNumList, virtualNum, protectText, WWAliUtil.getName(mConversationId));
            }
        }
    }

    /**
     * Each call sends one request, so resume and retry can each trigger their own, and every
     * response refills the whole screen. It returns early when initView never ran.
     */
    private void handleDataRequest() {
        if (mNoDataView == null || mLoadingLayout == null) {
            return;
        }
        // The error view is hidden and the loading view shown before sending, so only one of them
        // is visible while waiting.
        mNoDataView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        MtopAliWwWwpersonalinfoRequest request = new MtopAliWwWwpersonalinfoRequest();
        // The server is queried by the short name of the contact id, with type fixed to -1.
        request.setFindLoginId(IMNameUtil.getShortName(mConversationId));
        request.setType(-1L);
        // A fresh proxy is created for each request; results are delivered to
        // personalDetailListener.
        AliApiProxy mProxy = new AliApiProxy();
        mProxy.asyncApiCall(request, MtopAliWwWwpersonalinfoResponse.class, personalDetailListener);
    }

    /**
     * One listener instance serves every request. No-data and no-network are treated the same way:
     * loading is hidden and the retryable error view is shown.
     */
    private V5RequestListener2<MtopAliWwWwpersonalinfoResponseData> personalDetailListener = new V5RequestListener2<MtopAliWwWwpersonalinfoResponseData>() {

        @Override
        public void onUINoData() {
            mLoadingLayout.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onUINoNet() {
            mLoadingLayout.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onUIDataArrive(Object target, MtopAliWwWwpersonalinfoResponseData responseData) {
            // Both status views are hidden before deciding, so a later null check can show the
            // error view again.
            mNoDataView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            // A data callback with null data is treated as failure: handleDataFailed shows the
            // error view and no area is updated.
            if (responseData != null) {
                handDataArrived(responseData);
            } else {
                handleDataFailed();
            }
        }

        // Progress updates are ignored; the loading layout alone indicates waiting.
        @Override
        public void onUIProgress(Object target, String s, int i, int i2) {

        }
    };

    /**
     * Call data is cached before any area is updated, so the call button's state and onClick both
     * reflect this response.
     */
    private void handDataArrived(MtopAliWwWwpersonalinfoResponseData responseData) {
        mPhoneNumList = responseData.phoneNum;
        virtualNum = responseData.virtualPhoneNum;
        protectText = responseData.phoneProtectText;
        // For example, phoneNum null or [] gives false and disables both the call button and its
        // label, while a one-item list enables them.
        boolean isEnable = !CollectionUtil.isEmpty(mPhoneNumList);
        // Each view is looked up again per use; the null checks skip layouts that lack these
        // views.
        if (findViewById(R.id.friend_detail_btn_call_txt) != null) {
            findViewById(R.id.friend_detail_btn_call_txt).setEnabled(isEnable);
        }
        if (findViewById(R.id.friend_detail_btn_call) != null) {
            findViewById(R.id.friend_detail_btn_call).setEnabled(isEnable);
        }

        // Each update reads its own part of the response; a null part hides the purchase, supplier
        // or personal-info area.
        updateFriendTypeArea(responseData);
        updateCaigouArea(responseData.purchaseInfoModel);
        updateSupplierArea(responseData.supplierInfoModel);
        updatePersonalInfoArea(responseData.personalInfoModel);
    }

    /**
     * Fills the header: name, company or identity line, badge, tag text and avatar. Nothing is
     * touched unless all seven child views exist. personalTag selects the model: 1 seller, 2
     * buyer, 3 the xiaoer model. Any other value, or a null model for the chosen tag, leaves those
     * fields as they were.
     */
    private void updateFriendTypeArea(MtopAliWwWwpersonalinfoResponseData responseData) {
        TextView companyName = mFriendTypeView.findViewById(R.id.friend_detail_friend_type_name_txt);
        AlibabaImageView companyRating = mFriendTypeView.findViewById(R.id.friend_detail_friend_type_rate_img);
        AlibabaImageView tpImg = mFriendTypeView.findViewById(R.id.friend_detail_friend_type_tag_img);
        TextView tpTimeTxt = mFriendTypeView.findViewById(R.id.friend_detail_friend_type_tag_txt);
        ConverterImageView icon = mFriendTypeView.findViewById(R.id.friend_detail_friend_type_friend_pic);
        TextView remarkName = mFriendTypeView.findViewById(R.id.friend_detail_friend_type_remarkname_txt);
        TextView addFriend = mFriendTypeView.findViewById(R.id.friend_detail_friend_type_addfriend_btn);

        if (companyName != null && companyRating != null && tpImg != null && tpTimeTxt != null
                && icon != null && remarkName != null && addFriend != null) {
            // This repeats the onResume visibility rule and also registers the click, which
            // onResume does not do.
            if (mFriendType == 1) {
                addFriend.setVisibility(View.GONE);
            } else {
                addFriend.setVisibility(View.VISIBLE);
                addFriend.setOnClickListener(this);
            }

            // The shown name is the intent's showName, otherwise the short form of the contact id.
            if (!TextUtils.isEmpty(showName)) {
                remarkName.setText(showName);
            } else {
                remarkName.setText(IMNameUtil.getShortName(mConversationId));
            }

            if (responseData.personalTag == 1) {
                //seller
                SellerPersonalInfoModel sellerPersonalInfoModel = responseData.sellerPersonalInfoModel;
                if (sellerPersonalInfoModel != null) {
                    // Seller: company name, rating logo, badge image, years text and avatar all
                    // come from the seller model.
                    companyName.setText(sellerPersonalInfoModel.companyName);
                    if (!TextUtils.isEmpty(sellerPersonalInfoModel.rateLogoUrl)) {
                        companyRating.setVisibility(View.GONE);
                        imageService.bindImage(companyRating, sellerPersonalInfoModel.rateLogoUrl);
                    }
                    // The badge is shown only when a logo URL exists, so a seller without one has
                    // it hidden.
                    if (!TextUtils.isEmpty(sellerPersonalInfoModel.tpLogo)) {
                        tpImg.setVisibility(View.VISIBLE);
                        imageService.bindImage(tpImg, sellerPersonalInfoModel.tpLogo);
                    } else {
                        tpImg.setVisibility(View.GONE);
                    }
                    // For example, tpYear 5 shows "5" followed by the year suffix. A value of 0 or
                    // less clears the text, so an earlier value does not remain after a refresh.
                    if (sellerPersonalInfoModel.tpYear > 0) {
                        tpTimeTxt.setText(sellerPersonalInfoModel.tpYear + "年");
                    } else {
                        tpTimeTxt.setText("");
                    }
                    // The avatar is bound only for a non-empty URL; otherwise the previous image
                    // remains.
                    if (!TextUtils.isEmpty(sellerPersonalInfoModel.iconUrl)) {
                        imageService.bindImage(icon, sellerPersonalInfoModel.iconUrl);
                    }
                }
            } else if (responseData.personalTag == 2) {
                //buyer
                tpImg.setVisibility(View.GONE);
                // The badge image is shown only in the seller branch, so it is hidden for buyers.
                BuyerPersonalInfoModel buyerPersonalInfoModel = responseData.buyerPersonalInfoModel;
                if (buyerPersonalInfoModel != null) {
                    companyName.setText(buyerPersonalInfoModel.mainIdentity);
                    // Identity tags are joined with single spaces, for example ["a","b","c"]
                    // becomes "a b c". An empty list leaves the text unchanged.
                    if (!CollectionUtil.isEmpty(buyerPersonalInfoModel.identityList)) {
                        StringBuilder tags = new StringBuilder();
                        for (String s : buyerPersonalInfoModel.identityList) {
                            if (tags.length() > 0) tags.append(" ");
                            tags.append(s);
                        }
                        tpTimeTxt.setText(tags.toString());
                    }

                    if (!TextUtils.isEmpty(buyerPersonalInfoModel.iconUrl)) {
                        imageService.bindImage(icon, buyerPersonalInfoModel.iconUrl);
                    }
                }
            } else if (responseData.personalTag == 3) {
                //xiaoer
                tpImg.setVisibility(View.GONE);
                // Xiaoer: the badge is hidden, and only the company name and avatar are filled.
                XiaoerPersonalInfoModel xiaoerPersonalInfoModel = responseData.xiaoerPersonalInfoModel;
                if (xiaoerPersonalInfoModel != null) {
                    companyName.setText(xiaoerPersonalInfoModel.companyName);

                    if (!TextUtils.isEmpty(xiaoerPersonalInfoModel.iconUrl)) {
                        imageService.bindImage(icon, xiaoerPersonalInfoModel.iconUrl);
                    }
                }
            }

        }
    }

    /**
     * Shows the purchase rows. The empty flag is cleared by a shown level row, tag row, shop row,
     * or preference row under the agreement. The level-id, total and times rows and the invitation
     * prompts do not clear it. If the flag is still set at the end, the area is hidden again after
     * being made visible, and a null model hides it directly.
     */
    private void updateCaigouArea(final PurchaseInfoModel purchaseInfoModel) {
        if (mCaigouView == null) {
            return;
        }

        if (purchaseInfoModel != null) {
            mCaigouView.setVisibility(View.VISIBLE);
            boolean empty = true;

            RelativeLayout caigouLevel = mCaigouView.findViewById(R.id.friend_detail_caigou_member_level_container);

            // The level row has three cases. A level name is shown, with an arrow and a
            // click-through only when levelUrl is set. With no name but a levelUrl, set-up text is
            // shown with a link. With neither, the row is hidden.
            if (purchaseInfoModel.levelMap != null
                    && !TextUtils.isEmpty(purchaseInfoModel.levelMap.levelName)) {
                empty = false;
                // If the level row is missing from the layout, the whole remaining update stops
                // here.
                if (caigouLevel == null) return;
                caigouLevel.setVisibility(View.VISIBLE);
                TextView levelContent = caigouLevel.findViewById(R.id.friend_detail_caigou_member_level_content);
                levelContent.setText(purchaseInfoModel.levelMap.levelName);

                if (!TextUtils.isEmpty(purchaseInfoModel.levelUrl)) {
                    caigouLevel.findViewById(R.id.friend_detail_caigou_member_level_arrow).setVisibility(View.VISIBLE);
                    caigouLevel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click opens levelUrl, read from the final parameter captured by
                            // the listener.
                            Nav.from(null).to(Uri.parse(purchaseInfoModel.levelUrl));
                        }
                    });
                } else {
                    caigouLevel.findViewById(R.id.friend_detail_caigou_member_level_arrow).setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(purchaseInfoModel.levelUrl)) {
                caigouLevel.setVisibility(View.GONE);
            } else {
                empty = false;
                if (caigouLevel == null) return;
                caigouLevel.setVisibility(View.VISIBLE);
                TextView levelContent = caigouLevel.findViewById(R.id.friend_detail_caigou_member_level_content);
                levelContent.setText("点击设置");
                caigouLevel.findViewById(R.id.friend_detail_caigou_member_level_arrow).setVisibility(View.VISIBLE);
                caigouLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(null).to(Uri.parse(purchaseInfoModel.levelUrl));
                    }
                });
            }
            // The level-id row is looked up on the whole activity rather than on mCaigouView. It
            // is shown only when levelMap has a non-empty levelId.
            RelativeLayout levelId = (RelativeLayout) findViewById(R.id.rl_identity_lv);
            if (levelId != null) {
                if (purchaseInfoModel.levelMap != null
                        && !TextUtils.isEmpty(purchaseInfoModel.levelMap.levelId)) {
                    levelId.setVisibility(View.VISIBLE);
                    TextView idContent = (TextView) findViewById(R.id.identity_tv_content);
                    idContent.setText(purchaseInfoModel.levelMap.levelId);
                } else {
                    levelId.setVisibility(View.GONE);
                }
            }


            RelativeLayout customerTags = mCaigouView.findViewById(R.id.friend_detail_caigou_customer_tags_container);
            // Tag row: a non-empty tagList inflates one chip per non-empty tag until the chips no
            // longer fit on one line.
            if (!CollectionUtil.isEmpty(purchaseInfoModel.tagList)) {
                empty = false;
                customerTags.setVisibility(View.VISIBLE);

                LinearLayout tagContainer = customerTags.findViewById(R.id.friend_detail_caigou_customer_tags_item_container);
                // Old chips are cleared first, because the area is refilled on every resume and
                // chips would otherwise pile up.
                tagContainer.removeAllViews();
                int childCount = 0;
                int width = 0;
                for (String string : purchaseInfoModel.tagList) {
                    if (TextUtils.isEmpty(string)) continue;
                    // Inflating with a root attaches the chip to tagContainer, so
                    // getChildAt(childCount) is the new chip; childCount counts only the chips
                    // that were kept.
                    LayoutInflater.from(this).inflate(R.layout.widget_friend_detail_caigou_tag_item, tagContainer);
                    TextView v = (TextView) tagContainer.getChildAt(childCount);
                    v.setText(string);
                    // measure(0, 0) passes UNSPECIFIED specs, since UNSPECIFIED encodes as 0,
                    // which gives the text's natural width.
                    if (v.getMeasuredWidth() == 0) {
                        v.measure(0, 0);
                    }
                    // Each chip adds its width plus 3dp. For example, with a 300px container,
                    // 100px chips and 6px spacing, the running width goes 106, 212, 318; the third
                    // chip exceeds 300, so it is removed and two remain.
                    width += v.getMeasuredWidth() + DisplayUtil.dipToPixel(3);
                    if (tagContainer.getMeasuredWidth() < width) {
                        tagContainer.removeView(v);
                        break;
                    }
                    childCount++;
                }

                // The arrow and the click-through appear only when tagUrl exists.
                if (!TextUtils.isEmpty(purchaseInfoModel.tagUrl)) {
                    customerTags.findViewById(R.id.friend_detail_caigou_customer_tags_arrow).setVisibility(View.VISIBLE);
                    customerTags.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(purchaseInfoModel.tagUrl));
                        }
                    });
                } else {
                    customerTags.findViewById(R.id.friend_detail_caigou_customer_tags_arrow).setVisibility(View.GONE);
                }
            } else if (TextUtils.isEmpty(purchaseInfoModel.tagUrl)) {
                customerTags.setVisibility(View.GONE);
            } else {
                empty = false;
                customerTags.setVisibility(View.VISIBLE);

                LinearLayout tagContainer = customerTags.findViewById(R.id.friend_detail_caigou_customer_tags_item_container);
                tagContainer.removeAllViews();
                // With no tags but a tagUrl, a placeholder item is shown that links to tagUrl.
                LayoutInflater.from(this).inflate(R.layout.widget_friend_detail_caigou_no_tag_item, tagContainer);

                customerTags.findViewById(R.id.friend_detail_caigou_customer_tags_arrow).setVisibility(View.VISIBLE);
                customerTags.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(null).to(Uri.parse(purchaseInfoModel.tagUrl));
                    }
                });
            }

            // With the agreement accepted, the preference, total and times rows each show their
            // text when present and are hidden otherwise.
            if (purchaseInfoModel.acceptPurchaseAgreement) {
                RelativeLayout caigouPreference = mCaigouView.findViewById(R.id.friend_detail_caigou_preference_container);

                if (!CollectionUtil.isEmpty(purchaseInfoModel.profileList)) {
                    empty = false;
                    caigouPreference.setVisibility(View.VISIBLE);
                    TextView preferenceContent = caigouPreference.findViewById(R.id.friend_detail_caigou_preference_content);

                    // Preferences are joined with single spaces, like the identity tags.
                    StringBuilder content = new StringBuilder();
                    for (String string : purchaseInfoModel.profileList) {
                        if (content.length() > 0) content.append(" ");
                        content.append(string);
                    }
                    preferenceContent.setText(content.toString());
                } else {
                    caigouPreference.setVisibility(View.GONE);
                }

                RelativeLayout total = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_total_container);
                if (!TextUtils.isEmpty(purchaseInfoModel.purchaseAmountText)) {
                    total.setVisibility(View.VISIBLE);
                    TextView totalContent = total.findViewById(R.id.friend_detail_caigou_total_content);

                    totalContent.setText(purchaseInfoModel.purchaseAmountText);
                } else {
                    total.setVisibility(View.GONE);
                }

                RelativeLayout times = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_times_container);
                if (!TextUtils.isEmpty(purchaseInfoModel.purchaseFrequencyText)) {
                    times.setVisibility(View.VISIBLE);
                    TextView timeContent = times.findViewById(R.id.friend_detail_caigou_times_content);

                    timeContent.setText(purchaseInfoModel.purchaseFrequencyText);
                } else {
                    times.setVisibility(View.GONE);
                }

            } else {

                // Without the agreement, at most one row is shown, chosen in the order preference,
                // total, times by which data exists. That row shows an orange request-to-view
                // prompt with an arrow that opens the invitation dialog, and the other two are
                // hidden. When none has data, all three keep their current visibility.
                RelativeLayout total = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_total_container);
                RelativeLayout times = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_times_container);
                RelativeLayout caigouPreference = mCaigouView.findViewById(R.id.friend_detail_caigou_preference_container);

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹框
                        WWAliUtil.showAskDialog(IMFriendDetailActivity.this, "邀请", "当前买家未开启《采购名片服务》，若您需要了解其采购偏好、频次、金额等信息，需要通过旺旺发出邀请", new WWAliUtil.DialogCallback() {
                            @Override
                            public void onPositive() {
                                // Confirming sends an empty purchase business card to the contact,
                                // with mIdentify as the sender.
                                PurchaseBusinessCard card = new PurchaseBusinessCard();
                                IMMessageHelp.sendCard(mConversationId, mIdentify, card);
                            }

                            @Override
                            public void onNegative() {
                                // Cancelling runs only the default negative handling.
                                super.onNegative();
                            }
                        });
                    }
                };

                // Parses the hex string into an opaque ARGB int, which is used for the prompt
                // text.
                int rgb = Color.parseColor("#FF7300");
                if (!CollectionUtil.isEmpty(purchaseInfoModel.profileList)) {
                    caigouPreference.setVisibility(View.VISIBLE);
                    total.setVisibility(View.GONE);
                    times.setVisibility(View.GONE);

                    TextView preferenceContent = caigouPreference.findViewById(R.id.friend_detail_caigou_preference_content);
                    ImageView arrow = (ImageView) caigouPreference.findViewById(R.id.friend_detail_caigou_customer_preference_arrow);
                    arrow.setVisibility(View.VISIBLE);

                    preferenceContent.setText("向买家申请查看");
                    preferenceContent.setTextColor(rgb);

                    caigouPreference.setOnClickListener(listener);
                } else if (!TextUtils.isEmpty(purchaseInfoModel.purchaseAmountText)) {
                    total.setVisibility(View.VISIBLE);
                    caigouPreference.setVisibility(View.GONE);
                    times.setVisibility(View.GONE);

                    TextView totalContent = total.findViewById(R.id.friend_detail_caigou_total_content);
                    ImageView arrow = (ImageView) total.findViewById(R.id.friend_detail_caigou_customer_total_arrow);
                    arrow.setVisibility(View.VISIBLE);

                    totalContent.setText("向买家申请查看");
                    totalContent.setTextColor(rgb);

                    total.setOnClickListener(listener);
                } else if (!TextUtils.isEmpty(purchaseInfoModel.purchaseFrequencyText)) {
                    times.setVisibility(View.VISIBLE);
                    total.setVisibility(View.GONE);
                    caigouPreference.setVisibility(View.GONE);

                    TextView timeContent = times.findViewById(R.id.friend_detail_caigou_times_content);
                    ImageView arrow = (ImageView) times.findViewById(R.id.friend_detail_caigou_customer_times_arrow);
                    arrow.setVisibility(View.VISIBLE);

                    timeContent.setText("向买家申请查看");
                    timeContent.setTextColor(rgb);

                    times.setOnClickListener(listener);
                }
            }


            // The shop row needs both b2cCompanyName and the item container. Old children are
            // cleared before the shop item is inflated, so a refresh does not stack items.
            RelativeLayout customerShop = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_customer_shop_container);
            LinearLayout shopContainer = mCaigouView.findViewById(R.id.friend_detail_caigou_customer_shop_item_container);
            if (!TextUtils.isEmpty(purchaseInfoModel.b2cCompanyName)
                    && shopContainer != null) {
                empty = false;
                // Previous children of shopContainer are removed before the shop item is inflated
                // into it.
                shopContainer.removeAllViews();
                customerShop.setVisibility(View.VISIBLE);
                LayoutInflater.from(this).inflate(R.layout.widget_friend_detail_caigou_shop_item, shopContainer);

                TextView shopName = shopContainer.findViewById(R.id.friend_detail_caigou_customer_shop_item_name);
                shopName.setText(purchaseInfoModel.b2cCompanyName);

                // The shop logo is bound only when a URL is given; the tap target is the inflated
                // item, not the container.
                if (!TextUtils.isEmpty(purchaseInfoModel.b2cLogo)) {
                    AlibabaImageView shopImg = shopContainer.findViewById(R.id.friend_detail_caigou_customer_shop_item_img);
                    imageService.bindImage(shopImg, purchaseInfoModel.b2cLogo);
                }

                if (!TextUtils.isEmpty(purchaseInfoModel.shopUrl)) {
                    shopContainer.findViewById(R.id.friend_detail_caigou_customer_shop_item_arrow).setVisibility(View.VISIBLE);
                    shopContainer.findViewById(R.id.friend_detail_caigou_customer_shop_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(purchaseInfoModel.shopUrl));
                        }
                    });
                } else {
                    shopContainer.findViewById(R.id.friend_detail_caigou_customer_shop_item_arrow).setVisibility(View.GONE);
                }

            } else {
                customerShop.setVisibility(View.GONE);
            }
            // Reached only when none of the rows that clear the flag had content.
            if (empty) {
                mCaigouView.setVisibility(View.GONE);
            }
        } else {
            // A null purchase model hides the whole area.
            mCaigouView.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the supplier rows: business type, production, auth, company powers and
     * shop, each shown with content and then clearing empty. If any row container is missing, the
     * method returns at that point; later rows and the final empty check are skipped, and the area
     * stays visible.
     */
    private void updateSupplierArea(final SupplierInfoModel supplierInfoModel) {
        if (supplierInfoModel != null) {
            mSupplierView.setVisibility(View.VISIBLE);
            boolean empty = true;

            RelativeLayout bizType = mSupplierView.findViewById(R.id.friend_detail_supplier_bizType_container);
            if (bizType == null) return;
            if (!TextUtils.isEmpty(supplierInfoModel.bizType)) {
                empty = false;
                bizType.setVisibility(View.VISIBLE);
                TextView bizTypeTxt = bizType.findViewById(R.id.friend_detail_supplier_bizType_content);
                bizTypeTxt.setText(supplierInfoModel.bizType);
            } else {
                bizType.setVisibility(View.GONE);
            }

            RelativeLayout production = mSupplierView.findViewById(R.id.friend_detail_supplier_production_container);
            if (production == null) return;
            if (!CollectionUtil.isEmpty(supplierInfoModel.productionList)) {
                empty = false;
                production.setVisibility(View.VISIBLE);
                TextView productionContent = production.findViewById(R.id.friend_detail_supplier_production_content);
                StringBuilder builder = new StringBuilder();
                // Items are joined with single spaces, for example ["a","b"] becomes "a b".
                for (String string : supplierInfoModel.productionList) {
                    if (builder.length() > 0) builder.append(" ");
                    builder.append(string);
                }
                productionContent.setText(builder.toString());
            } else {
                production.setVisibility(View.GONE);
            }

            RelativeLayout auth = mSupplierView.findViewById(R.id.friend_detail_supplier_auth_container);
            if (auth == null) return;
            if (!TextUtils.isEmpty(supplierInfoModel.authInfo)) {
                empty = false;
                auth.setVisibility(View.VISIBLE);
                TextView authContent = auth.findViewById(R.id.friend_detail_supplier_auth_content);
                // The auth text prefers authInfoName and falls back to authInfo.
                if (!TextUtils.isEmpty(supplierInfoModel.authInfoName))
                    authContent.setText(supplierInfoModel.authInfoName);
                else
                    authContent.setText(supplierInfoModel.authInfo);

                AlibabaImageView authImg = auth.findViewById(R.id.friend_detail_supplier_auth_img);
                // The auth logo is shown only with a URL; without one it is hidden rather than
                // left stale.
                if (!TextUtils.isEmpty(supplierInfoModel.authLogo)) {
                    authImg.setVisibility(View.VISIBLE);
                    imageService.bindImage(authImg, supplierInfoModel.authLogo);
                } else {
                    authImg.setVisibility(View.GONE);
                }

                // A click-through is set only for a non-empty authUrl.
                if (!TextUtils.isEmpty(supplierInfoModel.authUrl)) {
                    auth.findViewById(R.id.friend_detail_supplier_auth_arrow).setVisibility(View.VISIBLE);
                    auth.findViewById(R.id.friend_detail_supplier_auth_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(supplierInfoModel.authUrl));
                        }
                    });
                } else {
                    auth.findViewById(R.id.friend_detail_supplier_auth_arrow).setVisibility(View.GONE);
                }

            } else {
                auth.setVisibility(View.GONE);
            }

            RelativeLayout companypower = mSupplierView.findViewById(R.id.friend_detail_supplier_companypower_container);
            if (companypower == null) return;
            if (!CollectionUtil.isEmpty(supplierInfoModel.companyPowers)) {
                empty = false;
                companypower.setVisibility(View.VISIBLE);
                TextView companypowerContent = companypower.findViewById(R.id.friend_detail_supplier_companypower_content);
                StringBuilder builder = new StringBuilder();
                for (String string : supplierInfoModel.companyPowers) {
                    if (builder.length() > 0) builder.append(" ");
                    builder.append(string);
                }
                companypowerContent.setText(builder.toString());

                // With companyPowersUrl set, the row links there; in both branches the arrow is
                // hidden.
                if (!TextUtils.isEmpty(supplierInfoModel.companyPowersUrl)) {
                    companypower.findViewById(R.id.friend_detail_supplier_companypower_arrow).setVisibility(View.GONE);
                    companypower.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(supplierInfoModel.companyPowersUrl));
                        }
                    });
                } else {
                    companypower.findViewById(R.id.friend_detail_supplier_companypower_arrow).setVisibility(View.GONE);
                }
            } else {
                companypower.setVisibility(View.GONE);
            }

            // When companyPowersUrl is set, tapping the header also opens it, whether or not the
            // company-power row is shown.
            if (!TextUtils.isEmpty(supplierInfoModel.companyPowersUrl) && mFriendTypeView != null) {
                mFriendTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Nav.from(null).to(Uri.parse(supplierInfoModel.companyPowersUrl));
                    }
                });
            }

            LinearLayout customerShop = mSupplierView.findViewById(R.id.friend_detail_supplier_customer_shop_container);
            if (customerShop == null) return;
            // The shop row shows the company name, the logo when a URL exists, and a click-through
            // when shopUrl exists.
            if (!TextUtils.isEmpty(supplierInfoModel.companyName)) {
                empty = false;
                customerShop.setVisibility(View.VISIBLE);
                TextView shopName = customerShop.findViewById(R.id.friend_detail_supplier_customer_shop_item_name);
                shopName.setText(supplierInfoModel.companyName);
                AlibabaImageView shopImg = customerShop.findViewById(R.id.friend_detail_supplier_customer_shop_item_img);
                if (!TextUtils.isEmpty(supplierInfoModel.logo1688Url)) {
                    shopImg.setVisibility(View.VISIBLE);
                    imageService.bindImage(shopImg, supplierInfoModel.logo1688Url);
                } else {
                    shopImg.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(supplierInfoModel.shopUrl)) {
                    customerShop.findViewById(R.id.friend_detail_supplier_customer_shop_item_arrow).setVisibility(View.VISIBLE);
                    customerShop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(supplierInfoModel.shopUrl));
                        }
                    });
                } else {
                    customerShop.findViewById(R.id.friend_detail_supplier_customer_shop_item_arrow).setVisibility(View.GONE);
                }
            } else {
                customerShop.setVisibility(View.GONE);
            }

            // If no supplier row had content, the area is hidden again.
            if (empty) {
                mSupplierView.setVisibility(View.GONE);
            }
        } else {
            mSupplierView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the nickname and address from the model; a null model hides the area.
     */
    private void updatePersonalInfoArea(final PersonalInfoModel personalInfoModel) {
        if (mPersonalInfoView == null) return;
        if (personalInfoModel != null) {
            mPersonalInfoView.setVisibility(View.VISIBLE);
            TextView companyName = (TextView) mPersonalInfoView.findViewById(R.id.friend_detail_personal_info_name_txt);
            TextView test = (TextView) mPersonalInfoView.findViewById(R.id.friend_detail_personal_info_district_txt);


            companyName.setText(personalInfoModel.userNick);
            test.setText(personalInfoModel.address);
        } else {
            mPersonalInfoView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows only the error view; the caller has already hidden the loading layout, and earlier
     * content stays in place.
     */
    private void handleDataFailed() {
        mNoDataView.setVisibility(View.VISIBLE);
    }
}
