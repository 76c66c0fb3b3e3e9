/*
 * Shows an anchor's profile header (avatar, nickname, popularity and fan counts, follow, message
 * and subscribe buttons, and an optional appointment card) above a paged list of that anchor's
 * past videos. The list comes from a UserVideoListBusiness; loadData writes the account id into
 * its request and calls forceReload. bindData fills the header from an AccountInfoEx and keeps it
 * in mAccountDo, which the click handlers, the subscribe calls and the video adapter then read.
 * The subscribe state is held as the subscribe button's tag (0 or 1): updateSubscribeStatus writes
 * it and the click handler reads it, and the look changes only when onSuccess reports back.
 * bindData and updateFollowStatus use views found in onCreateHeadView, so that method must run
 * first.
 */
package com.taobao.taolive.ui;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.business.BaseListBusiness;
import com.taobao.taolive.business.IRemoteBaseListener;
import com.taobao.taolive.business.anchorinfo.UserVideoListBusiness;
import com.taobao.taolive.business.anchorinfo.UserVideoListRequest;
import com.taobao.taolive.business.common.AccountInfo;
import com.taobao.taolive.business.common.AccountInfoEx;
import com.taobao.taolive.business.subscribe.SubscribeBusiness;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.ui.adapter.VideoListAdapter;
import com.taobao.taolive.ui.component.AppointmentItemHolder;
import com.taobao.taolive.ui.component.BaseListFragment;
import com.taobao.taolive.ui.model.AnchorInfoVideoModel;
import com.taobao.taolive.ui.view.FollowButton;
import com.taobao.taolive.utils.DensityUtil;
import com.taobao.taolive.utils.NumberUtils;
import com.taobao.taolive.utils.TaoLiveConfig;
import com.taobao.taolive.utils.TrackUtils;
import com.taobao.uikit.feature.view.TImageView;
import com.taobao.uikit.feature.view.TRecyclerView;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Implements IRemoteBaseListener so that the lazily created SubscribeBusiness reports subscribe
 * and cancel results back to onSuccess and onError.
 */
public class AnchorHistoryListFragment extends BaseListFragment implements IRemoteBaseListener {
    public static final String PARAM_USERID = "userId";
    /**
     * TAG_NORMAL and TAG_SUBSCRIBED name the two tag values for the subscribe button.
     * updateSubscribeStatus and SubscribeClickListener use the literals 0 and 1 directly, so all
     * three must stay in agreement.
     */
    private static final int TAG_NORMAL = 0;
    private static final int TAG_SUBSCRIBED = 1;
    private FollowButton btnFollow;
    private TextView btnMsg;
    private TImageView imgHead;
    private TImageView imgShopIcon;
    private ImageView imgVip;
    private AccountInfoEx mAccountDo;
    private View mAnchorAppointment;
    private AppointmentItemHolder mAppointmentHolder;
    private TextView mBtnSubscribe;
    /**
     * Optional outside observer, told of every follow change before this fragment updates its own
     * buttons.
     */
    private FollowButton.IOnFollowStatusChangeListener mFollowStatusChangeListener;
    /**
     * Handed to the video adapter only inside bindData, so it must be set before bindData runs to
     * reach the items.
     */
    private OnItemClickListener mListener;
    private SubscribeBusiness mSubscribeBusiness;
    private VideoListAdapter mVideoListAdapter;
    private TextView tvAnchorTip;
    private TextView tvFans;
    private TextView tvNick;
    private TextView tvRenqi;
    private View vDivider2;
    /**
     * One shared handler for the avatar, nickname, tip, shop icon and VIP badge, wired in
     * initClickListener.
     */
    private View.OnClickListener headOnClickListener = new HeadClickListener();

    public interface OnItemClickListener {
        void onVideoItemClick(AnchorInfoVideoModel anchorInfoVideoModel);
    }

    /**
     * Registered on the follow button in onCreateHeadView. It forwards the new state to the
     * outside listener first, then lets updateFollowStatus show or hide the subscribe button to
     * match.
     */
    class FollowStatusChangeHandler implements FollowButton.IOnFollowStatusChangeListener {
        FollowStatusChangeHandler() {
        }

        public void onFollowStatusChange(boolean follow) {
            if (AnchorHistoryListFragment.this.mFollowStatusChangeListener != null) {
                AnchorHistoryListFragment.this.mFollowStatusChangeListener.onFollowStatusChange(follow);
            }
            AnchorHistoryListFragment.this.updateFollowStatus(follow);
        }
    }

    class HeadClickListener implements View.OnClickListener {
        HeadClickListener() {
        }

        /**
         * Acts only in small-window mode, after bindData has set an account with a non-empty
         * jumpUrl: it navigates there and logs the click with the account_id. Otherwise the tap is
         * ignored.
         */
        public void onClick(View v) {
            if (TaoLiveConfig.isSmallWindow() && AnchorHistoryListFragment.this.mAccountDo != null && !TextUtils.isEmpty(AnchorHistoryListFragment.this.mAccountDo.jumpUrl)) {
                Nav.from(AnchorHistoryListFragment.this.getActivity()).toUri(AnchorHistoryListFragment.this.mAccountDo.jumpUrl);
                TBS.Adv.ctrlClicked(CT.Button, TrackUtils.CLICK_ANCHOR_INFO_HEAD, "account_id=" + AnchorHistoryListFragment.this.mAccountDo.accountId);
            }
        }
    }

    class MsgClickListener implements View.OnClickListener {
        MsgClickListener() {
        }

        public void onClick(View v) {
            // The tag is the wangwangLink set in bindData. With no tag the tap does nothing, and a
            // non-null tag must be a String for the cast.
            Object tag = v.getTag();
            if (tag != null) {
                Nav.from(AnchorHistoryListFragment.this.getActivity()).toUri((String) tag);
            }
        }
    }

    class SubscribeClickListener implements View.OnClickListener {
        SubscribeClickListener() {
        }

        public void onClick(View v) {
            // The tag comes from updateSubscribeStatus. A tag of 0 means not subscribed, so a tap
            // sends a subscribe request and logs it; a tag of 1 sends a cancel. The button changes
            // only after the result arrives.
            int tag = (Integer) v.getTag();
            if (tag == 0) {
                AnchorHistoryListFragment.this.subscribe();
                TBS.Adv.ctrlClicked(CT.Button, TrackUtils.CLICK_ANCHOR_INFO_SUBSCRIBE, "account_id=" + AnchorHistoryListFragment.this.mAccountDo.accountId);
            } else if (tag == 1) {
                AnchorHistoryListFragment.this.cancelSubscribe();
            }
        }
    }

    /**
     * Stores the account id under PARAM_USERID in the arguments. onBusinessCreate reads that key
     * only from the saved-state bundle, and loadData is what puts an id on a live request.
     */
    public static AnchorHistoryListFragment newInstance(String accountId) {
        AnchorHistoryListFragment fragment = new AnchorHistoryListFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_USERID, accountId);
        fragment.setArguments(args);
        return fragment;
    }

    protected BaseListBusiness onBusinessCreate(Bundle savedInstanceState) {
        UserVideoListBusiness business = new UserVideoListBusiness();
        UserVideoListRequest request = new UserVideoListRequest();
        // The account id is copied only when saved state exists; otherwise it stays unset until
        // loadData supplies it before reloading.
        if (savedInstanceState != null) {
            request.accountId = savedInstanceState.getString(PARAM_USERID);
        }
        request.s = 0;
        request.n = 10;
        request.createTime = 0;
        business.setRequest(request);
        return business;
    }

    /**
     * Writes the id into the existing request and calls forceReload. Nothing happens if the
     * business or its request has not been created yet.
     */
    public void loadData(String accountId) {
        if (getBusiness() != null) {
            UserVideoListRequest request = (UserVideoListRequest) getBusiness().getRequest();
            if (request != null) {
                request.accountId = accountId;
                forceReload();
            }
        }
    }

    protected boolean loadDataIfNecessary() {
        // Answers false; in this class list data is requested through loadData once the account id
        // is known.
        return false;
    }

    protected boolean enablePullToRefresh() {
        return false;
    }

    protected View onCreateHeadView() {
        // Inflates the header without a parent and caches each view in a field. bindData,
        // updateFollowStatus and the click handlers all use these fields.
        View headView = View.inflate(getContext(), R.layout.taolive_anchor_info_head_view, null);
        this.btnFollow = (FollowButton) headView.findViewById(R.id.btn_follow);
        this.btnMsg = (TextView) headView.findViewById(R.id.btn_msg);
        this.tvRenqi = (TextView) headView.findViewById(R.id.tv_renqi);
        this.tvFans = (TextView) headView.findViewById(R.id.tv_fans);
        this.vDivider2 = headView.findViewById(R.id.view_divider2);
        this.imgHead = (TImageView) headView.findViewById(R.id.img_anchor_head);
        this.imgVip = (ImageView) headView.findViewById(R.id.img_vip);
        this.tvNick = (TextView) headView.findViewById(R.id.txt_anchor_nick);
        this.tvAnchorTip = (TextView) headView.findViewById(R.id.txt_anchor_tip);
        this.imgShopIcon = (TImageView) headView.findViewById(R.id.img_shop_icon);
        this.mAnchorAppointment = headView.findViewById(R.id.anchor_info_appointment);
        // The appointment card is display-only here: clicks are off, the anchor nickname is
        // hidden, and the image is 45dp square, converted to pixels for this screen.
        this.mAppointmentHolder = new AppointmentItemHolder(this.mAnchorAppointment, getActivity());
        this.mAppointmentHolder.enableClick(false);
        this.mAppointmentHolder.showAnchorNick(false);
        this.mAppointmentHolder.setImageSize(DensityUtil.dip2px(getContext(), 45.0f), DensityUtil.dip2px(getContext(), 45.0f));
        this.mBtnSubscribe = (TextView) headView.findViewById(R.id.btn_subscribe);
        // Must come after the lookups above, because it attaches listeners to those fields.
        initClickListener();
        this.btnFollow.setOnFollowStatusChangeListener(new FollowStatusChangeHandler());
        return headView;
    }

    public void setOnFollowStatusChangeListener(FollowButton.IOnFollowStatusChangeListener mFollowStatusChangeListener) {
        this.mFollowStatusChangeListener = mFollowStatusChangeListener;
    }

    /**
     * Subscribing is offered only to followers. Following shows the subscribe button; unfollowing
     * hides it and resets it to the unsubscribed look and tag 0.
     */
    public void updateFollowStatus(boolean isFollow) {
        this.btnFollow.updateFollowStatus(isFollow);
        if (isFollow) {
            this.mBtnSubscribe.setVisibility(View.VISIBLE);
            return;
        }
        this.mBtnSubscribe.setVisibility(View.GONE);
        updateSubscribeStatus(false);
    }

    protected RecyclerView.Adapter getAdapter() {
        // The adapter shares the business's data list, so loaded pages appear in it. mAccountDo
        // may still be null here, and bindData pushes the account in later.
        this.mVideoListAdapter = new VideoListAdapter(getActivity());
        this.mVideoListAdapter.setDataList(this.mListBusiness.getDataList());
        this.mVideoListAdapter.setAccountInfo(this.mAccountDo);
        return this.mVideoListAdapter;
    }

    /**
     * Left empty; video taps reach mListener through the listener that bindData gives the adapter.
     */
    public void onItemClick(TRecyclerView parent, View view, int position, long id) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void bindData(AccountInfoEx accountInfo) {
        // Needs a non-null account and the header views, and stores the account for the click
        // handlers and subscribe calls. The follow type is 1 for accounts whose type reads "shop"
        // and 2 for all others.
        this.mAccountDo = accountInfo;
        if ("shop".equals(String.valueOf(this.mAccountDo.type))) {
            this.btnFollow.setAccountIdAndType(accountInfo.accountId, 1);
        } else {
            this.btnFollow.setAccountIdAndType(accountInfo.accountId, 2);
        }
        this.btnMsg.setTag(accountInfo.wangwangLink);
        IImageStrategy imp = TBLiveRuntime.getInstance().getImageStrategy();
        // Only "daren" and "shop" set the VIP badge, shop icon and tip. Any other type leaves
        // those views as the layout or an earlier bind left them, and an empty accountDes keeps
        // the tip's previous text.
        if ("daren".equals(accountInfo.type)) {
            this.imgVip.setVisibility(accountInfo.v ? View.VISIBLE : View.GONE);
            this.imgShopIcon.setVisibility(View.GONE);
            this.tvAnchorTip.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(accountInfo.accountDes)) {
                this.tvAnchorTip.setText(accountInfo.accountDes);
            }
        } else if ("shop".equals(accountInfo.type)) {
            this.imgVip.setVisibility(View.GONE);
            this.tvAnchorTip.setVisibility(View.GONE);
            this.imgShopIcon.setVisibility(View.VISIBLE);
            if (imp != null) {
                imp.loadImage(this.imgShopIcon, accountInfo.typeLogo);
            }
        }
        if (imp != null) {
            imp.loadImage(this.imgHead, accountInfo.headImg);
        }
        this.tvNick.setText(accountInfo.accountName);
        setRenqi(accountInfo.hotsNum);
        setFans(accountInfo.fansNum);
        if (accountInfo.appointment != null) {
            this.mAnchorAppointment.setVisibility(View.VISIBLE);
            // Builds the basic account record the appointment holder reads, copied from the
            // extended account fields. If accountId is not numeric, parseLong throws and the
            // exception is swallowed. The id then keeps whatever a new AccountInfo starts with,
            // and the other fields are still copied.
            accountInfo.appointment.accountDO = new AccountInfo();
            try {
                accountInfo.appointment.accountDO.accountId = Long.parseLong(this.mAccountDo.accountId);
            } catch (Exception e) {
            }
            accountInfo.appointment.accountDO.accountNick = this.mAccountDo.accountName;
            accountInfo.appointment.accountDO.accountDes = this.mAccountDo.accountDes;
            accountInfo.appointment.accountDO.accountExplain = this.mAccountDo.accountExplain;
            accountInfo.appointment.accountDO.accountUrl = this.mAccountDo.jumpUrl;
            accountInfo.appointment.accountDO.headImg = this.mAccountDo.headImg;
            accountInfo.appointment.accountDO.v = this.mAccountDo.v;
            this.mAppointmentHolder.bindData(accountInfo.appointment);
        } else {
            this.mAnchorAppointment.setVisibility(View.GONE);
        }
        // Order matters here. updateFollowStatus(false) forces the unsubscribed display, and the
        // next call then applies the account's own subscribe flag. A hidden button therefore still
        // carries the server state for a later follow.
        updateFollowStatus(accountInfo.follow);
        updateSubscribeStatus(accountInfo.subscribe);
        // Null when the list adapter has not been built yet. getAdapter then picks up mAccountDo
        // itself, but the item listener is only handed over here.
        if (this.mVideoListAdapter != null) {
            this.mVideoListAdapter.setAccountInfo(this.mAccountDo);
            this.mVideoListAdapter.setOnItemClickListener(this.mListener);
        }
    }

    private void setRenqi(long total) {
        // A negative total hides the popularity text together with the divider shared with the fan
        // count.
        if (total < 0) {
            this.tvRenqi.setVisibility(View.GONE);
            this.vDivider2.setVisibility(View.GONE);
            return;
        }
        // The formatted number is followed by the popularity label. Both parts are sized 12dp and
        // only the number is colored black. For a formatted "1234", suffixLen is 4, so the number
        // spans run 0 to 4 and the label span 4 to 7. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        String strTotal = NumberUtils.formatOverTenMillionNumber(total);
        String strRenqi = strTotal + " 人气";
        int suffixLen = strTotal.length();
        SpannableString sp = new SpannableString(strRenqi);
        // An empty formatted number leaves the previous text in place.
        if (suffixLen > 0) {
            sp.setSpan(new AbsoluteSizeSpan(12, true), 0, suffixLen, 33);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, suffixLen, 33);
            sp.setSpan(new AbsoluteSizeSpan(12, true), suffixLen, strRenqi.length(), 33);
            this.tvRenqi.setText(sp);
        }
    }

    /**
     * Same layout as setRenqi, applied to the fan count. A negative count hides the fan text and
     * the divider it shares with popularity.
     */
    private void setFans(long total) {
        if (total < 0) {
            this.tvFans.setVisibility(View.GONE);
            this.vDivider2.setVisibility(View.GONE);
            return;
        }
        String strTotal = NumberUtils.formatOverTenMillionNumber(total);
        String strRenqi = strTotal + " 粉丝";
        int suffixLen = strTotal.length();
        SpannableString sp = new SpannableString(strRenqi);
        if (suffixLen > 0) {
            sp.setSpan(new AbsoluteSizeSpan(12, true), 0, suffixLen, 33);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, suffixLen, 33);
            sp.setSpan(new AbsoluteSizeSpan(12, true), suffixLen, strRenqi.length(), 33);
            this.tvFans.setText(sp);
        }
    }

    /**
     * Called from onCreateHeadView after the views are found. The avatar, tip, nickname, shop icon
     * and VIP badge all share one navigation handler.
     */
    public void initClickListener() {
        this.imgHead.setOnClickListener(this.headOnClickListener);
        this.tvAnchorTip.setOnClickListener(this.headOnClickListener);
        this.tvNick.setOnClickListener(this.headOnClickListener);
        this.imgShopIcon.setOnClickListener(this.headOnClickListener);
        this.imgVip.setOnClickListener(this.headOnClickListener);
        this.btnMsg.setOnClickListener(new MsgClickListener());
        this.mBtnSubscribe.setOnClickListener(new SubscribeClickListener());
    }

    /**
     * The SubscribeBusiness is created on first use with this fragment as its listener, then
     * reused for cancel. accountId must parse as a long, and no request is sent before bindData
     * sets an account.
     */
    private void subscribe() {
        if (this.mAccountDo != null) {
            if (this.mSubscribeBusiness == null) {
                this.mSubscribeBusiness = new SubscribeBusiness(this);
            }
            this.mSubscribeBusiness.subscribe(Long.parseLong(this.mAccountDo.accountId));
        }
    }

    /**
     * Same lazy setup as subscribe. onSuccess and onError tell the two requests apart by action 0
     * or 1.
     */
    private void cancelSubscribe() {
        if (this.mAccountDo != null) {
            if (this.mSubscribeBusiness == null) {
                this.mSubscribeBusiness = new SubscribeBusiness(this);
            }
            this.mSubscribeBusiness.cancelSubscribe(Long.parseLong(this.mAccountDo.accountId));
        }
    }

    /**
     * Keeps the text, color, background and tag in step. The tag written here is what
     * SubscribeClickListener reads to choose subscribe or cancel.
     */
    private void updateSubscribeStatus(boolean isSubscribed) {
        if (isSubscribed) {
            this.mBtnSubscribe.setText("subscribed");
            this.mBtnSubscribe.setTextColor(getResources().getColor(R.color.taolive_text_color_gray));
            this.mBtnSubscribe.setBackgroundResource(R.drawable.taolive_subscribe_bg_subscribed);
            this.mBtnSubscribe.setTag(Integer.valueOf(1));
            return;
        }
        this.mBtnSubscribe.setText("subscribe");
        this.mBtnSubscribe.setTextColor(getResources().getColor(R.color.taolive_subscribe_bg_normal));
        this.mBtnSubscribe.setBackgroundResource(R.drawable.taolive_subscribe_bg_normal);
        this.mBtnSubscribe.setTag(Integer.valueOf(0));
    }

    /**
     * System errors go through onError, so they show the same failure toasts.
     */
    public void onSystemError(int action, MtopResponse response, Object pojo) {
        onError(action, response, pojo);
    }

    public void onSuccess(int action, MtopResponse response, BaseOutDo baseOutDo, Object object) {
        // Only SubscribeBusiness results are handled. Action 0 marks the button subscribed and
        // toasts a subscribe success. Action 1 marks it unsubscribed and toasts a cancel success.
        // Any other action also marks it unsubscribed, with no toast.
        if (object instanceof SubscribeBusiness) {
            updateSubscribeStatus(action == 0);
            if (action == 0) {
                Toast.makeText(getContext(), "订阅成功", Toast.LENGTH_SHORT).show();
            } else if (action == 1) {
                Toast.makeText(getContext(), "取消订阅成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onError(int action, MtopResponse response, Object jsonObject) {
        // On failure the button keeps its current state; only a toast for action 0 or 1 is shown.
        if (jsonObject instanceof SubscribeBusiness) {
            if (action == 0) {
                Toast.makeText(getContext(), "订阅失败", Toast.LENGTH_SHORT).show();
            } else if (action == 1) {
                Toast.makeText(getContext(), "取消订阅失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
