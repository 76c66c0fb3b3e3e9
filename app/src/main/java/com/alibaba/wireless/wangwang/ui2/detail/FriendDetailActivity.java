/*
 * Shows one chat contact's profile screen. onCreate resolves the contact id and its type and
 * friend flags, and each onResume sends a profile request through handleDataRequest. The shared
 * listener passes a non-null answer to handDataArrived, which fills the header and then the
 * purchase, supplier and personal-info cards, and passes a null answer to handleDataFailed.
 * mConversationId, mType and mFriendType are set before any request and are read by the request,
 * the header and the click handlers. mPhoneNumList, virtualNum and protectText change with each
 * answer and are read only by the call button. Requests repeat on every resume, so the update
 * methods set row visibility for both the filled and the empty case, and they clear inflated
 * children before adding new ones.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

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

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationFactory;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.model.BuyerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.PurchaseInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SellerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.SupplierInfoModel;
import com.alibaba.wireless.wangwang.ui2.detail.model.XiaoerPersonalInfoModel;
import com.alibaba.wireless.wangwang.ui2.manager.MessageMonitorManager;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwWwpersonalinfoRequest;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwWwpersonalinfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwWwpersonalinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.uikit.AliSendMessageHelper;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.message.kit.util.AccountUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * Detail screen for one chat contact. It resolves the contact id from the intent, reloads profile
 * data on every resume, and fills four cards: friend type, purchase, supplier and personal info.
 */
public class FriendDetailActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Header area holding the name, badges, avatar, remark line and add-friend button. It also
     * gets a click handler from updateSupplierArea whenever the supplier has a companyPowersUrl.
     */
    private RelativeLayout mFriendTypeView;
    /**
     * Purchase card, filled by updateCaigouArea. The whole card is hidden when its model is null,
     * or when the shop row is gone and isHide stays true.
     */
    private LinearLayout mCaigouView;
    /**
     * Supplier card, filled by updateSupplierArea. It is hidden when its model is null or when
     * every row it checks turned out empty.
     */
    private LinearLayout mSupplierView;
    /**
     * Personal-info card showing the nickname and address. It is hidden when the response has no
     * personal-info model.
     */
    private LinearLayout mPersonalInfoView;
    /**
     * Shown by handleDataRequest before each request. The no-data, no-net and data-arrive
     * callbacks hide it, and the progress callback leaves it alone.
     */
    private Loading1688Layout mLoadingLayout;
    /**
     * Error view with a retry callback. The listener's no-data and no-net paths show it, and so
     * does a null payload through handleDataFailed.
     */
    private AlibabaNoDataView mNoDataView;
    /**
     * Contact id after the intent lookup, URL decoding and hupan conversion. It is null or empty
     * when neither extra was given, and then initView is never called.
     */
    private String mConversationId;
    /**
     * Taken from the most recent response and passed unchanged to the dial chooser, together with
     * protectText and the plain name.
     */
    private boolean virtualNum;
    private String protectText;
    /**
     * Replaced by each response. A null or empty list disables both call views, and a tap on the
     * call button then does nothing.
     */
    private List<String> mPhoneNumList; // 手机号数组

    /**
     * Title bar. Its built-in more button is hidden in initView, and the layout's own settings
     * button is used instead.
     */
    private AlibabaTitleBarView mTitleView;
    /**
     * Settings button made visible in initView. A tap on it goes to onClick's settings branch,
     * which opens contact settings for mConversationId.
     */
    private View moreView;

    /**
     * Set once in onCreate and sent unchanged as the request type with every request, retries
     * included.
     */
    private int mType;// 0:cnhupan 1:ali
    /**
     * Reread from the contact store in onResume before each request, so the header update of the
     * answer sees the same value that the button check used.
     */
    private int mFriendType; // 0:非好友 1:好友

    /**
     * Taken from ServiceManager when the activity instance is created. Every remote image in the
     * header and cards is bound through it.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * Shared callback for every profile request. No data and no network end in the same state: the
     * loading view is hidden and the no-data view is shown, and its retry button sends the request
     * again.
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
        public void onUIDataArrive(Object obj, MtopAliWwWwpersonalinfoResponseData data) {
            // Both overlays are hidden before the branch. The success path therefore ends with
            // neither showing, and the failure path shows only the error view again.
            mNoDataView.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            // A null payload is treated as a failure even though the call itself answered.
            if (data != null) {
                handDataArrived(data);
            } else {
                handleDataFailed();
            }
        }

        // Progress reports are ignored, and the loading view stays as handleDataRequest left it.
        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }
    };

    static {
        // Runs once when the class is loaded and passes two fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(-712848846);
        ReportUtil.addClassCallTime(-1201612728);
    }


    /**
     * Sets the layout and works out the contact id and its flags. No request is sent here; the
     * first one goes out from onResume, which always follows onCreate.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);

        // The "conversationId" extra wins; "id" is read only when it is missing or empty.
        mConversationId = getIntent().getStringExtra("conversationId");
        if (TextUtils.isEmpty(mConversationId)) {
            mConversationId = getIntent().getStringExtra("id");
        }

        // Views are bound only when some id was found. The id is URL-decoded, and a hupan-style id
        // is converted to its tb form before it is used for the type checks and the requests.
        if (!TextUtils.isEmpty(mConversationId)) {
            mConversationId = URLDecoder.decode(mConversationId);
            if (AccountUtils.isCnhHupanUserId(mConversationId)) {
                mConversationId = AccountUtils.hupanIdToTbId(mConversationId);
            }
            // This value is sent as the request type: 1 for an ali member, 0 otherwise.
            mType = WWAliUtil.isAliMember(mConversationId) ? 1 : 0;
            // The friend flag is read here, and updateFriendTypeArea relies on this cached
            // value. onResume reads it again and uses it for the add-friend button.
            mFriendType = WWAliUtil.isFriend(mConversationId) ? 1 : 0;

            // initView has to run before onResume calls handleDataRequest. That method's null
            // check on the loading and no-data views returns without sending anything when they
            // were never bound.
            initView();
        }
    }

    /**
     * Binds the title bar, the two overlays and the four card containers, and wires retry. No data
     * is filled here; that waits for the first response.
     */
    private void initView() {
        mTitleView = (AlibabaTitleBarView) findViewById(R.id.title_view);
        mTitleView.setTitle("个人信息");
        // The bar's own more button is hidden, and the separate settings button below is shown in
        // its place.
        mTitleView.setMoreBtnVisibility(View.GONE);
        moreView = findViewById(R.id.friend_detail_btn_setting);
        moreView.setVisibility(View.VISIBLE);

        mLoadingLayout = (Loading1688Layout)findViewById(R.id.loading_layout);

        mNoDataView = (AlibabaNoDataView)findViewById(R.id.v5_no_data_error);
        // The error view starts hidden. Only the listener's no-data, no-net and null-response
        // paths make it visible.
        mNoDataView.setVisibility(View.GONE);
        // Retry calls handleDataRequest again, which hides this view, shows loading and sends a
        // fresh request to the same listener.
        mNoDataView.setOnNoViewCallBack(new AlibabaNoView.OnNoViewCallBack() {
            @Override public void tryAgainHandler() {
                handleDataRequest();
            }
        });


        // The containers are kept as fields so the update methods can look up rows inside each
        // card by id, instead of across the whole activity.
        mFriendTypeView = (RelativeLayout) findViewById(R.id.friend_detail_friend_type_area);
        mCaigouView = (LinearLayout) findViewById(R.id.friend_detail_caigou_area);
        mSupplierView = (LinearLayout) findViewById(R.id.friend_detail_supplier_area);
        mPersonalInfoView = (LinearLayout) findViewById(R.id.friend_detail_personal_info_area);
    }

    /**
     * Every resume refreshes the add-friend button and sends a new profile request, so changes
     * made in the settings screen or after adding a friend show up on return.
     */
    @Override protected void onResume() {
        super.onResume();

        // 非好友状态，显示“加好友按钮 btn”
        View addFriendBtn = findViewById(R.id.friend_detail_friend_type_addfriend_btn);
        // The value is reread here so that friendship changes made while the screen was paused,
        // for example in the settings screen, are reflected before the new answer arrives.
        mFriendType = WWAliUtil.isFriend(mConversationId) ? 1 : 0;
        // A missing button is skipped rather than used. The header update repeats the same check
        // against its own lookup.
        if (addFriendBtn != null) {
            if (mFriendType == 1) {
                addFriendBtn.setVisibility(View.GONE);
            } else {
                addFriendBtn.setVisibility(View.VISIBLE);
            }
        }

        // The request goes out after the button state is set. The header update of the answer then
        // applies the same mFriendType to that button again.
        handleDataRequest();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id, and ids that match no branch do nothing. The
        // add-friend button gets this activity as its listener in updateFriendTypeArea, and only
        // when the contact is not a friend.
        int id = view.getId();

        if (id == R.id.friend_detail_friend_type_addfriend_btn) {
            // On success the button is hidden, but mFriendType is left as it is until the next
            // onResume reads it again.
            WWAliUtil.addFriend(this, mConversationId, new WWUICallback() {
                @Override
                public void onSuccess(Object o) {

                    // The button is hidden through the app handler rather than directly inside the
                    // callback. It becomes INVISIBLE, not GONE, so the header layout does not
                    // shift.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            View v = findViewById(R.id.friend_detail_friend_type_addfriend_btn);
                            if (v != null) {
                                v.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onFail(Object o, final int code, final String info) {
                }

                @Override
                public void onStart(Object o) {

                }
            });
        } else if (id == R.id.friend_detail_btn_send_msg) {
            String name = WWAliUtil.getName(mConversationId);
            String prefix = WWAliUtil.getPrefix(mConversationId);
            // The chat link is built from the site prefix and the plain name taken from the
            // conversation id.
            Nav.from(null).to(Uri.parse("http://chat.m.market.example/chat?siteid=" + prefix + "&clientid=" + name + "&referrer=Contact"));
        } else if (id == R.id.friend_detail_btn_call) {
            // Only opens the dial chooser when the last response held phone numbers. The call
            // buttons are disabled in the same case in handDataArrived.
            if (!CollectionUtil.isEmpty(mPhoneNumList)) {
                // The chooser gets the plain name taken from the id, not the remark shown in the
                // header, together with the phone fields cached from the last answer.
                WWNavUtil.goWWSelectDiaActivity(this, mPhoneNumList, virtualNum, protectText, WWAliUtil.getName(mConversationId));
            }
        } else if (id == R.id.friend_detail_btn_setting) {
            // Opens the contact settings screen for the current id. Any remark change made there
            // shows in the header after the resume that follows.
            WWNavUtil.goWWContactSettingActivity(FriendDetailActivity.this, mConversationId);
        }
    }

    /**
     * 请求联系人数据
     */
    private void handleDataRequest() {
        // This guard covers the case where initView never ran because the intent carried no id. No
        // request is sent then, and the screen keeps its layout defaults.
        if (mNoDataView == null || mLoadingLayout == null) {
            return;
        }
        // Hides the error view and shows loading before each request. The no-data retry callback
        // comes back through here.
        mNoDataView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);

        // A new request and a new proxy are built on every call, and every answer is handled by
        // the single personalDetailListener field.
        MtopAliWwWwpersonalinfoRequest request = new MtopAliWwWwpersonalinfoRequest();
        // The server is asked by the plain name taken from the id, while mType tells it which kind
        // of account that name belongs to.
        request.setFindLoginId(WWAliUtil.getName(mConversationId));
        request.setType(mType); // 0:cnhupan 1:ali
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, MtopAliWwWwpersonalinfoResponse.class, personalDetailListener);
    }

    /**
     * Caches the phone fields for onClick and enables or disables the call views. It then hands
     * each part of the answer to its own update method, and each method decides whether its card
     * shows.
     */
    private void handDataArrived(MtopAliWwWwpersonalinfoResponseData data) {
        // 个人信息 - 手机号相关
        mPhoneNumList = data.phoneNum;
        virtualNum = data.virtualPhoneNum;
        protectText = data.phoneProtectText;

        // has is false for a null or an empty list. Both the call button and its label are then
        // disabled. One or more numbers enable them again, which matters because the same views
        // persist across resumes.
        boolean has = !CollectionUtil.isEmpty(mPhoneNumList);
        if (findViewById(R.id.friend_detail_btn_call_txt) != null) {
            findViewById(R.id.friend_detail_btn_call_txt).setEnabled(has);
        }
        if (findViewById(R.id.friend_detail_btn_call) != null) {
            findViewById(R.id.friend_detail_btn_call).setEnabled(has);
        }

        // The friend-type header is filled first, then the purchase, supplier and personal-info
        // cards. Each card hides itself when its model is null.
        updateFriendTypeArea(data);
        updateCaigouArea(data.purchaseInfoModel);
        updateSupplierArea(data.supplierInfoModel);
        updatePersonalInfoArea(data.personalInfoModel);
    }

    /**
     * 更新好友类型区域
     */
    private void updateFriendTypeArea(MtopAliWwWwpersonalinfoResponseData data) {
        // Header views are looked up inside mFriendTypeView on every answer. mFriendType decides
        // the add-friend button, the local remark decides the remark line, and personalTag decides
        // which model fills the name, badges and avatar.
        TextView nameTxtView = (TextView) mFriendTypeView.findViewById(R.id.friend_detail_friend_type_name_txt);
        AlibabaImageView rateImgView = (AlibabaImageView) mFriendTypeView.findViewById(R.id.friend_detail_friend_type_rate_img);
        AlibabaImageView tagImgView = (AlibabaImageView) mFriendTypeView.findViewById(R.id.friend_detail_friend_type_tag_img);
        TextView tagTxtView = (TextView) mFriendTypeView.findViewById(R.id.friend_detail_friend_type_tag_txt);
        ConverterImageView picImgView = (ConverterImageView) mFriendTypeView.findViewById(R.id.friend_detail_friend_type_friend_pic);
        TextView remarkNameTxtView = (TextView) mFriendTypeView.findViewById(R.id.friend_detail_friend_type_remarkname_txt);
        TextView addFriendBtnView = (TextView) mFriendTypeView.findViewById(R.id.friend_detail_friend_type_addfriend_btn);

        // If any header view is missing from the layout, the whole header update is skipped.
        if (nameTxtView == null || rateImgView == null || tagImgView == null || tagTxtView == null
            || picImgView == null || remarkNameTxtView == null || addFriendBtnView == null) {
            return;
        }

        // Only the non-friend branch registers this activity as the click listener. A friend's
        // button is hidden, and any listener set earlier stays on it.
        if (mFriendType == 1) {
            addFriendBtnView.setVisibility(View.GONE);
        } else {
            addFriendBtnView.setVisibility(View.VISIBLE);
            addFriendBtnView.setOnClickListener(this);
        }

        // The header shows "remark(name)" when a remark is set, for example "Li(abc123)", and
        // otherwise just the name.
        String remarkName = "";
        // The remark comes from the local contact record, found by the logged-in id and the
        // contact id. A null or empty remark leaves only the plain name on the line.
        remarkName = WWAliUtil.getRemarkName(WWAliUtil.getContactById(LoginStorage.getInstance().getLoginId(), mConversationId));
        String endName = WWAliUtil.getName(mConversationId);
        if (!TextUtils.isEmpty(remarkName)) {
            endName = remarkName + "(" + endName + ")";
        }
        remarkNameTxtView.setText(endName);

        // personalTag picks the header source: 1 seller, 2 buyer, 3 staff. Any other value leaves
        // only the name and the add-friend state set. A null model for the chosen tag returns
        // early, and the fields above stay filled.
        if (data.personalTag == 1) {
            // 卖家

            SellerPersonalInfoModel model = data.sellerPersonalInfoModel;
            if (model == null) {
                return;
            }

            // The seller header uses the company name in the name slot. The buyer and staff
            // branches fill that slot from their own models.
            nameTxtView.setText(model.companyName);

            if (!TextUtils.isEmpty(model.rateLogoUrl)) {
                rateImgView.setVisibility(View.GONE);  // 去掉店铺等级logo的展示
                imageService.bindImage(rateImgView, model.rateLogoUrl);
            }

            // The tag logo is shown only when tpLogo is set and is hidden otherwise, so a logo
            // from an earlier answer does not stay on screen.
            if (!TextUtils.isEmpty(model.tpLogo)) {
                tagImgView.setVisibility(View.VISIBLE);
                imageService.bindImage(tagImgView, model.tpLogo);
            } else {
                tagImgView.setVisibility(View.GONE);
            }

            // The year badge shows only for a positive tpYear, for example 5 gives "5年"; the text
            // is cleared otherwise.
            if (model.tpYear > 0) {
                tagTxtView.setText(model.tpYear + "年");
            } else {
                tagTxtView.setText("");
            }

            // Without an iconUrl the avatar keeps whatever it showed before, whether a layout
            // default or an image from an earlier answer.
            if (!TextUtils.isEmpty(model.iconUrl)) {
                imageService.bindImage(picImgView, model.iconUrl);
            }

        } else if (data.personalTag == 2) {
            // 买家
            tagImgView.setVisibility(View.GONE);

            // The tag logo was hidden just before this null check, so it stays hidden even when
            // the buyer model is missing.
            BuyerPersonalInfoModel model = data.buyerPersonalInfoModel;
            if (model == null) {
                return;
            }

            // mainIdentity takes the name slot. The joined identity list below goes into the tag
            // text, where sellers show their year badge.
            nameTxtView.setText(model.mainIdentity);

            // Buyer identities are joined with single spaces. With an empty list the tag text is
            // left untouched.
            if (!CollectionUtil.isEmpty(model.identityList)) {
                StringBuilder sb = new StringBuilder();
                // For example, ["a", "b", "c"] becomes "a b c". The separator is added only once
                // the builder already holds text.
                for (String b : model.identityList) {
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(b);
                }
                tagTxtView.setText(sb.toString());
            }

            // The avatar is bound only when iconUrl is set, as in the seller branch.
            if (!TextUtils.isEmpty(model.iconUrl)) {
                imageService.bindImage(picImgView, model.iconUrl);
            }
        } else if (data.personalTag == 3) {
            // 小二
            tagImgView.setVisibility(View.GONE);

            // The staff header uses companyName, like the seller branch. It does not touch the
            // rate image or the tag text.
            XiaoerPersonalInfoModel model = data.xiaoerPersonalInfoModel;
            if (model == null) {
                return;
            }

            nameTxtView.setText(model.companyName);

            if (!TextUtils.isEmpty(model.iconUrl)) {
                imageService.bindImage(picImgView, model.iconUrl);
            }
        }
    }

    /**
     * 更新采购名片区域
     */
    private void updateCaigouArea(final PurchaseInfoModel purchaseInfoModel) {
        // Returns at once when the card container was never bound, so nothing below has to check
        // mCaigouView.
        if (mCaigouView == null) {
            return;
        }

        if (purchaseInfoModel != null) {
            // The card is shown first. It is hidden again at the end only if the shop row is gone
            // and isHide is still true.
            mCaigouView.setVisibility(View.VISIBLE);

            // 是否隐藏采购名片
            boolean isHide = false;

            // 采购等级
            RelativeLayout levelContainerView = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_member_level_container);
            // Level row: if there is no level name but there is a link, it shows "点击设置" with an
            // arrow. With a name, it shows the name, and the arrow and click appear only if the
            // link exists.
            if (purchaseInfoModel.levelMap == null || TextUtils.isEmpty(purchaseInfoModel.levelMap.levelName)) {
                // With no level name and no link, the level row is hidden and isHide is set. After
                // that, only the tag rows and the accepted-agreement preference row set isHide
                // back to false.
                if (TextUtils.isEmpty(purchaseInfoModel.levelUrl)) {
                    levelContainerView.setVisibility(View.GONE);
                    isHide = true;
                } else {
                    if (levelContainerView == null) {
                        return;
                    }
                    levelContainerView.setVisibility(View.VISIBLE);
                    TextView contentView = (TextView) levelContainerView.findViewById(R.id.friend_detail_caigou_member_level_content);
                    contentView.setText("点击设置");

                    levelContainerView.findViewById(R.id.friend_detail_caigou_member_level_arrow).setVisibility(View.VISIBLE);
                    levelContainerView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(purchaseInfoModel.levelUrl));
                        }
                    });
                }
            } else {
                if (levelContainerView == null) {
                    return;
                }
                levelContainerView.setVisibility(View.VISIBLE);
                TextView contentView = (TextView) levelContainerView.findViewById(R.id.friend_detail_caigou_member_level_content);
                contentView.setText(purchaseInfoModel.levelMap.levelName);
                if (!TextUtils.isEmpty(purchaseInfoModel.levelUrl)) {
                    levelContainerView.findViewById(R.id.friend_detail_caigou_member_level_arrow).setVisibility(View.VISIBLE);
                    levelContainerView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(purchaseInfoModel.levelUrl));
                        }
                    });
                } else {
                    levelContainerView.findViewById(R.id.friend_detail_caigou_member_level_arrow).setVisibility(View.GONE);
                }
            }

            // The identity row is looked up in the whole activity, not the purchase card, and it
            // shows levelId only when one is present.
            RelativeLayout rl_lv = (RelativeLayout)findViewById(R.id.rl_identity_lv);
            if (rl_lv != null) {
                if (purchaseInfoModel.levelMap == null || TextUtils.isEmpty(purchaseInfoModel.levelMap.levelId)) {
                    rl_lv.setVisibility(View.GONE);
                }
                else {
                    rl_lv.setVisibility(View.VISIBLE);
                    TextView contentView = (TextView)findViewById(R.id.identity_tv_content);
                    contentView.setText(purchaseInfoModel.levelMap.levelId);
                }
            }

            // 客户标签
            RelativeLayout tagContainerView = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_customer_tags_container);
            // For an empty tag list, a tagUrl makes the row show one placeholder item that links
            // to the tag page. Without a url the row is hidden and isHide keeps its value.
            if (CollectionUtil.isEmpty(purchaseInfoModel.tagList)) {
                if (TextUtils.isEmpty(purchaseInfoModel.tagUrl)) {
                    tagContainerView.setVisibility(View.GONE);
                } else {
                    isHide = false;
                    tagContainerView.setVisibility(View.VISIBLE);

                    LinearLayout tagItemContainerView = (LinearLayout) tagContainerView.findViewById(R.id.friend_detail_caigou_customer_tags_item_container);
                    // The container is cleared first because this runs on every resume and would
                    // otherwise stack duplicate items.
                    tagItemContainerView.removeAllViews();
                    // Because a parent is passed, inflate attaches the placeholder straight to the
                    // container. No addView call is needed.
                    LayoutInflater.from(FriendDetailActivity.this).inflate(R.layout.widget_friend_detail_caigou_no_tag_item,
                        tagItemContainerView);

                    tagContainerView.findViewById(R.id.friend_detail_caigou_customer_tags_arrow).setVisibility(View.VISIBLE);
                    tagContainerView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(purchaseInfoModel.tagUrl));
                        }
                    });
                }
            } else {
                isHide = false;
                tagContainerView.setVisibility(View.VISIBLE);

                LinearLayout tagItemContainerView = (LinearLayout) tagContainerView.findViewById(
                    R.id.friend_detail_caigou_customer_tags_item_container);
                // iItemCount always equals the child count, because empty tags are skipped before
                // any inflation. That is why getChildAt(iItemCount) returns the view just
                // inflated.
                int iItemCount = 0;
                // Running width in pixels of the tags kept so far, with one 3dp gap counted after
                // each tag.
                int iItemTotalWidth = 0;
                tagItemContainerView.removeAllViews();
                // Null or empty tags are skipped without inflating anything and without changing
                // the count or the width.
                for (String b : purchaseInfoModel.tagList) {
                    if (TextUtils.isEmpty(b)) {
                        continue;
                    }
                    // Each inflate adds one item as the last child of the container, and it is
                    // read back by index on the next line.
                    LayoutInflater.from(FriendDetailActivity.this).inflate(R.layout.widget_friend_detail_caigou_tag_item,
                        tagItemContainerView);

                    TextView tmpView = (TextView) tagItemContainerView.getChildAt(iItemCount);
                    tmpView.setText(b);

                    // A view that has not been laid out reports width 0. measure(0, 0) uses
                    // UNSPECIFIED specs, which gives its natural width.
                    if (tmpView.getMeasuredWidth() == 0) {
                        tmpView.measure(0, 0);
                    }

                    // The running width adds each tag plus a 3dp gap. For example, with a 300px
                    // container, tags 120px and 120px, and a 6px gap: 126, then 252, then a 80px
                    // tag brings it to 338, so the third tag is removed and the loop stops. Later
                    // tags are never tried, even short ones.
                    iItemTotalWidth += tmpView.getMeasuredWidth() + DisplayUtil.dipToPixel(3);

                    // 超出长度限制，直接删除不显示
                    if (tagItemContainerView.getMeasuredWidth() < iItemTotalWidth) {
                        // The container's measured width comes from its last layout pass. If it is
                        // still 0, the first tag already goes past it, is removed, and no tag is
                        // shown.
                        tagItemContainerView.removeView(tmpView);
                        break;
                    }

                    // The count goes up only after a tag is kept, so it stays equal to the child
                    // index used for the next inflated item.
                    iItemCount++;
                }

                // 点击箭头跳转
                if (!TextUtils.isEmpty(purchaseInfoModel.tagUrl)) {
                    tagContainerView.findViewById(R.id.friend_detail_caigou_customer_tags_arrow).setVisibility(View.VISIBLE);
                    tagContainerView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(purchaseInfoModel.tagUrl));
                        }
                    });
                } else {
                    tagContainerView.findViewById(R.id.friend_detail_caigou_customer_tags_arrow).setVisibility(View.GONE);
                }
            }

            // 是否接受采购名片协议
            if (purchaseInfoModel.acceptPurchaseAgreement) {

                //
                // 采购名片接受协议了
                //

                // 采购偏好
                RelativeLayout preferenceContainerView = (RelativeLayout) mCaigouView.findViewById(
                    R.id.friend_detail_caigou_preference_container);
                // With the agreement accepted, the real preference, amount and frequency are
                // shown. Each row is hidden when its value is empty.
                if (CollectionUtil.isEmpty(purchaseInfoModel.profileList)) {
                    preferenceContainerView.setVisibility(View.GONE);
                } else {
                    preferenceContainerView.setVisibility(View.VISIBLE);
                    TextView contentView = (TextView) preferenceContainerView.findViewById(R.id.friend_detail_caigou_preference_content);
                    StringBuilder sb = new StringBuilder();
                    for (String b : purchaseInfoModel.profileList) {
                        if (sb.length() > 0) {
                            sb.append(" ");
                        }
                        sb.append(b);
                    }
                    contentView.setText(sb.toString());
                    // Only the preference row clears isHide here. An amount or frequency row shown
                    // on its own does not keep the card visible when the shop row is gone.
                    isHide = false;
                }

                // 累计采购金额
                RelativeLayout totalContainerView = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_total_container);
                if (TextUtils.isEmpty(purchaseInfoModel.purchaseAmountText)) {
                    totalContainerView.setVisibility(View.GONE);
                } else {
                    totalContainerView.setVisibility(View.VISIBLE);
                    TextView contentView = (TextView) totalContainerView.findViewById(R.id.friend_detail_caigou_total_content);
                    contentView.setText(purchaseInfoModel.purchaseAmountText);
                }

                // 采购频次
                RelativeLayout timesContainerView = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_times_container);
                if (TextUtils.isEmpty(purchaseInfoModel.purchaseFrequencyText)) {
                    timesContainerView.setVisibility(View.GONE);
                } else {
                    timesContainerView.setVisibility(View.VISIBLE);
                    TextView contentView = (TextView) timesContainerView.findViewById(R.id.friend_detail_caigou_times_content);
                    contentView.setText(purchaseInfoModel.purchaseFrequencyText);
                }
            } else {

                //
                // 采购名片没有接受协议
                //

                RelativeLayout preferenceContainerView = (RelativeLayout) mCaigouView.findViewById(
                    R.id.friend_detail_caigou_preference_container);
                RelativeLayout totalContainerView = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_total_container);
                RelativeLayout timesContainerView = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_times_container);

                // Without the agreement, the real values are never shown. At most one row becomes
                // an orange "向买家申请查看" link, in priority order preference, then amount, then
                // frequency. If all three are empty, the rows keep their earlier visibility.
                View.OnClickListener inviteClickListener = new View.OnClickListener() {
                    @Override public void onClick(View v) {

                        // Tapping an invite row first shows a confirmation dialog. Nothing is sent
                        // unless the user takes the positive action.
                        WWAliUtil.showAskDialog(
                            FriendDetailActivity.this,
                            "邀请",
                            "当前买家未开启《采购名片服务》，若您需要了解其采购偏好、频次、金额等信息，需要通过旺旺发出邀请",
                            new WWAliUtil.DialogCallback() {
                                @Override public void onPositive() {

                                    // 采购名片卡片消息
                                    PurchaseBusinessCard card = new PurchaseBusinessCard();

                                    // Without a main account, the positive action returns and
                                    // nothing is sent.
                                    WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
                                    if (account == null) {
                                        return;
                                    }

                                    // 邀请好友
                                    YWConversation conversation = account.getYWConversationService().getConversationByConversationId(mConversationId);
                                    // The conversation is created when the account does not have
                                    // one yet, so an invitation can reach a contact who was never
                                    // chatted with.
                                    if (conversation == null) {
                                        conversation = ConversationFactory.createConversation(account.getUserId(),
                                            mConversationId);
                                    }

                                    // A sent invitation shows a toast, and a failed one is silent.
                                    AliSendMessageHelper.sendCardMessage(conversation, card, new MessageMonitorManager.Callback() {
                                        @Override public void onSuccess() {
                                            ToastUtil.showToast("旺旺邀请发送成功");
                                        }

                                        @Override public void onFailed(String s) {

                                        }
                                    });


                                }

                                // Cancelling runs only the callback's default negative handling.
                                @Override public void onNegative() {
                                    super.onNegative();
                                }
                            });

                    }
                };

                // One color is used for the invite text in all three possible rows.
                int color = Color.parseColor("#FF7300");

                // 优先展示“采购偏好”
                if (!CollectionUtil.isEmpty(purchaseInfoModel.profileList)) {

                    // The chosen row gets the invite text, the orange color, a visible arrow and
                    // the invite listener, and the other two rows are hidden.
                    preferenceContainerView.setVisibility(View.VISIBLE);
                    totalContainerView.setVisibility(View.GONE);
                    timesContainerView.setVisibility(View.GONE);

                    TextView contentView = (TextView) preferenceContainerView.findViewById(R.id.friend_detail_caigou_preference_content);
                    ImageView arrowView = (ImageView) preferenceContainerView.findViewById(R.id.friend_detail_caigou_customer_preference_arrow);

                    arrowView.setVisibility(View.VISIBLE);
                    contentView.setText("向买家申请查看");
                    contentView.setTextColor(color);

                    preferenceContainerView.setOnClickListener(inviteClickListener);
                } else {

                    // 次优先展示“累计采购金额”
                    if (!TextUtils.isEmpty(purchaseInfoModel.purchaseAmountText)) {

                        // Reached only when the preference list is null or empty, so the amount
                        // row carries the invite.
                        totalContainerView.setVisibility(View.VISIBLE);
                        preferenceContainerView.setVisibility(View.GONE);
                        timesContainerView.setVisibility(View.GONE);

                        TextView contentView = (TextView) totalContainerView.findViewById(R.id.friend_detail_caigou_total_content);
                        ImageView arrowView = (ImageView) totalContainerView.findViewById(R.id.friend_detail_caigou_customer_total_arrow);

                        arrowView.setVisibility(View.VISIBLE);
                        contentView.setText("向买家申请查看");
                        contentView.setTextColor(color);

                        totalContainerView.setOnClickListener(inviteClickListener);
                    } else {

                        // 再次优先展示“采购频次”
                        if (!TextUtils.isEmpty(purchaseInfoModel.purchaseFrequencyText)) {

                            // Reached only when both the preference list and the amount text are
                            // empty, so the frequency row carries the invite.
                            timesContainerView.setVisibility(View.VISIBLE);
                            preferenceContainerView.setVisibility(View.GONE);
                            totalContainerView.setVisibility(View.GONE);

                            TextView contentView = (TextView) timesContainerView.findViewById(R.id.friend_detail_caigou_times_content);
                            ImageView arrowView = (ImageView) timesContainerView.findViewById(R.id.friend_detail_caigou_customer_times_arrow);

                            arrowView.setVisibility(View.VISIBLE);
                            contentView.setText("向买家申请查看");
                            contentView.setTextColor(color);

                            timesContainerView.setOnClickListener(inviteClickListener);
                        }
                    }
                }


            }

            // 经常采购店铺
            RelativeLayout shopContainerView = (RelativeLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_customer_shop_container);
            LinearLayout shopItemContainerView = (LinearLayout) mCaigouView.findViewById(R.id.friend_detail_caigou_customer_shop_item_container);
            // The shop row needs both a company name and its item container. Otherwise the row is
            // hidden, and that counts toward hiding the whole purchase card.
            if (TextUtils.isEmpty(purchaseInfoModel.b2cCompanyName) || shopItemContainerView == null) {
                // The hidden shop row is the first of the two conditions checked at the end that
                // hide the whole card.
                shopContainerView.setVisibility(View.GONE);
            } else {
                // Previous children are removed before the shop item is inflated, so repeated
                // resumes do not add duplicates.
                shopItemContainerView.removeAllViews();
                shopContainerView.setVisibility(View.VISIBLE);
                LayoutInflater.from(FriendDetailActivity.this).inflate(R.layout.widget_friend_detail_caigou_shop_item,
                    shopItemContainerView);

                // Looked up inside the newly inflated item, since the old children were removed
                // just before it.
                TextView nameView = (TextView) shopItemContainerView.findViewById(R.id.friend_detail_caigou_customer_shop_item_name);

                nameView.setText(purchaseInfoModel.b2cCompanyName);

                // Without b2cLogo the inflated item keeps the image from its layout.
                if (!TextUtils.isEmpty(purchaseInfoModel.b2cLogo)) {
                    AlibabaImageView logoView = (AlibabaImageView) shopItemContainerView.findViewById(R.id.friend_detail_caigou_customer_shop_item_img);
                    imageService.bindImage(logoView, purchaseInfoModel.b2cLogo);
                }

                if (!TextUtils.isEmpty(purchaseInfoModel.shopUrl)) {
                    shopItemContainerView.findViewById(R.id.friend_detail_caigou_customer_shop_item_arrow).setVisibility(View.VISIBLE);
                    // The shop link is set on the inner item view, not on the row container.
                    shopItemContainerView.findViewById(R.id.friend_detail_caigou_customer_shop_item).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(purchaseInfoModel.shopUrl));
                        }
                    });
                } else {
                    shopItemContainerView.findViewById(R.id.friend_detail_caigou_customer_shop_item_arrow).setVisibility(View.GONE);
                }
            }

            // 如果都隐藏或则为空，则整个卡片消失
            if (shopContainerView.getVisibility() == View.GONE && isHide) {
                // For example, a named level with all other fields empty leaves isHide false, so
                // the card stays. No level name or link, no tags or tagUrl, and no shop hides it.
                mCaigouView.setVisibility(View.GONE);
            }
        } else {
            mCaigouView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新供应商信息
     */
    private void updateSupplierArea(final SupplierInfoModel supplierInfoModel) {
        if (supplierInfoModel != null) {
            mSupplierView.setVisibility(View.VISIBLE);

            // The supplier card starts as hidden, and any populated row clears the flag. If a row
            // container is missing from the layout, the method returns early and the card stays
            // visible as set above.
            boolean isHide = true;

            // 经营范围
            RelativeLayout bizTypeContainerView = (RelativeLayout) mSupplierView.findViewById(R.id.friend_detail_supplier_bizType_container);
            if (bizTypeContainerView == null) {
                return;
            }
            // Each row below follows one rule: content shows the row and clears isHide, and no
            // content hides the row and leaves the flag alone.
            if (!TextUtils.isEmpty(supplierInfoModel.bizType)) {
                isHide = false;
                bizTypeContainerView.setVisibility(View.VISIBLE);
                TextView contentView = (TextView) bizTypeContainerView.findViewById(R.id.friend_detail_supplier_bizType_content);
                contentView.setText(supplierInfoModel.bizType);
            } else {
                bizTypeContainerView.setVisibility(View.GONE);
            }

            // 主营市场
            RelativeLayout productionContainerView = (RelativeLayout) mSupplierView.findViewById(
                R.id.friend_detail_supplier_production_container);
            if (productionContainerView == null) {
                return;
            }
            if (!CollectionUtil.isEmpty(supplierInfoModel.productionList)) {
                isHide = false;
                productionContainerView.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                // The production list is joined with single spaces; for example, ["x", "y"]
                // becomes "x y".
                for (String b : supplierInfoModel.productionList) {
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(b);
                }
                TextView contentView = (TextView) productionContainerView.findViewById(
                    R.id.friend_detail_supplier_production_content);
                contentView.setText(sb.toString());
            } else {
                productionContainerView.setVisibility(View.GONE);
            }

            // 诚信档案
            RelativeLayout authContainerView = (RelativeLayout) mSupplierView.findViewById(R.id.friend_detail_supplier_auth_container);
            if (authContainerView == null) {
                return;
            }
            // The auth row depends only on authInfo. An authInfoName alone, with authInfo empty,
            // leaves the row hidden.
            if (!TextUtils.isEmpty(supplierInfoModel.authInfo)) {
                isHide = false;
                authContainerView.setVisibility(View.VISIBLE);

                TextView contentView = (TextView) authContainerView.findViewById(R.id.friend_detail_supplier_auth_content);
                // authInfoName is preferred as the display text; authInfo is used only when the
                // name is empty.
                if (!TextUtils.isEmpty(supplierInfoModel.authInfoName)) {
                    contentView.setText(supplierInfoModel.authInfoName);
                } else {
                    contentView.setText(supplierInfoModel.authInfo);
                }

                // The logo is shown or hidden explicitly, so an auth logo from an earlier answer
                // does not stay on screen.
                AlibabaImageView logoView = (AlibabaImageView) authContainerView.findViewById(R.id.friend_detail_supplier_auth_img);
                if (!TextUtils.isEmpty(supplierInfoModel.authLogo)) {
                    logoView.setVisibility(View.VISIBLE);
                    imageService.bindImage(logoView, supplierInfoModel.authLogo);
                } else {
                    logoView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(supplierInfoModel.authUrl)) {
                    authContainerView.findViewById(R.id.friend_detail_supplier_auth_arrow).setVisibility(View.VISIBLE);
                    // View.findViewById checks the view itself before its children. This lookup by
                    // the container's own id therefore returns the container, and the click
                    // listener goes on the whole row.
                    authContainerView.findViewById(R.id.friend_detail_supplier_auth_container).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(supplierInfoModel.authUrl));
                        }
                    });
                } else {
                    authContainerView.findViewById(R.id.friend_detail_supplier_auth_arrow).setVisibility(View.GONE);
                }

            } else {
                authContainerView.setVisibility(View.GONE);
            }

            // 企业势力
            RelativeLayout companyPowerContainerView = (RelativeLayout) mSupplierView.findViewById(
                R.id.friend_detail_supplier_companypower_container);
            if (companyPowerContainerView == null) {
                return;
            }
            // Company powers are joined with single spaces, like the production list.
            if (!CollectionUtil.isEmpty(supplierInfoModel.companyPowers)) {
                isHide = false;

                companyPowerContainerView.setVisibility(View.VISIBLE);

                StringBuilder sb = new StringBuilder();
                for (String b : supplierInfoModel.companyPowers) {
                    if (sb.length() > 0) {
                        sb.append(" ");
                    }
                    sb.append(b);
                }
                TextView contentView = (TextView) companyPowerContainerView.findViewById(
                    R.id.friend_detail_supplier_companypower_content);
                contentView.setText(sb.toString());

                if (!TextUtils.isEmpty(supplierInfoModel.companyPowersUrl)) {
                    // With a companyPowersUrl the row is clickable, but the arrow stays hidden in
                    // both branches.
                    companyPowerContainerView.findViewById(R.id.friend_detail_supplier_companypower_arrow).setVisibility(View.GONE);
                    companyPowerContainerView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(supplierInfoModel.companyPowersUrl));
                        }
                    });
                } else {
                    companyPowerContainerView.findViewById(R.id.friend_detail_supplier_companypower_arrow).setVisibility(View.GONE);
                }
            } else {
                companyPowerContainerView.setVisibility(View.GONE);
            }

            // 友情处理：如果有企业势力跳转链接的话，顶部的状态也跳转
            if (!TextUtils.isEmpty(supplierInfoModel.companyPowersUrl) && mFriendTypeView != null) {
                // The header becomes clickable whenever the url is set, even when the
                // company-powers list is empty and that row is hidden.
                mFriendTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Nav.from(null).to(Uri.parse(supplierInfoModel.companyPowersUrl));
                    }
                });
            }

            LinearLayout customerShopContainerView = (LinearLayout) mSupplierView.findViewById(
                R.id.friend_detail_supplier_customer_shop_container);
            if (customerShopContainerView == null) {
                return;
            }
            // The shop row depends on companyName. The logo and the shop link are each optional
            // within it.
            if (!TextUtils.isEmpty(supplierInfoModel.companyName)) {
                isHide = false;
                customerShopContainerView.setVisibility(View.VISIBLE);

                TextView nameView = (TextView) customerShopContainerView.findViewById(R.id.friend_detail_supplier_customer_shop_item_name);
                nameView.setText(supplierInfoModel.companyName);

                AlibabaImageView imgView = (AlibabaImageView) customerShopContainerView.findViewById(
                    R.id.friend_detail_supplier_customer_shop_item_img);
                // The logo view is shown only when logo1688Url is set, and is hidden otherwise.
                if (!TextUtils.isEmpty(supplierInfoModel.logo1688Url)) {
                    imgView.setVisibility(View.VISIBLE);
                    imageService.bindImage(imgView, supplierInfoModel.logo1688Url);
                } else {
                    imgView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(supplierInfoModel.shopUrl)) {
                    customerShopContainerView.findViewById(R.id.friend_detail_supplier_customer_shop_item_arrow).setVisibility(
                        View.VISIBLE);
                    customerShopContainerView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Nav.from(null).to(Uri.parse(supplierInfoModel.shopUrl));
                        }
                    });
                } else {
                    customerShopContainerView.findViewById(R.id.friend_detail_supplier_customer_shop_item_arrow).setVisibility(
                        View.GONE);
                }

            } else {
                customerShopContainerView.setVisibility(View.GONE);
            }

            // All supplier rows were empty, so the whole card is removed.
            if (isHide) {
                mSupplierView.setVisibility(View.GONE);
            }
        } else {
            mSupplierView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新个人信息
     */
    private void updatePersonalInfoArea(PersonalInfoModel personalInfoModel) {
        // Returns at once when the card container was never bound.
        if (mPersonalInfoView == null) {
            return;
        }

        // Nickname and address are set as given. A null model hides the card.
        if (personalInfoModel != null) {
            mPersonalInfoView.setVisibility(View.VISIBLE);

            TextView nameView = (TextView) mPersonalInfoView.findViewById(R.id.friend_detail_personal_info_name_txt);
            TextView addressView = (TextView) mPersonalInfoView.findViewById(R.id.friend_detail_personal_info_district_txt);


            // A null nick or address clears the text, because TextView.setText treats a null
            // CharSequence as empty.
            nameView.setText(personalInfoModel.userNick);
            addressView.setText(personalInfoModel.address);
        } else {
            mPersonalInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error view with retry. The loading view is already hidden by the caller.
     */
    private void handleDataFailed() {
        mNoDataView.setVisibility(View.VISIBLE);
    }
}
