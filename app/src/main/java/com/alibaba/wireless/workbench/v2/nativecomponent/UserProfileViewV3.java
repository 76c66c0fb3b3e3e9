/*
 * Renders the workbench header card for the signed-in buyer: avatar, name, mode pill, shortcut
 * links and four summary slots. When nobody is signed in, it swaps in a login view instead. The
 * constructor inflates and sizes the views. onUpdate then parses the component data into a model,
 * fills the views from it, rebuilds the slot spmd list and sends exposure events through
 * onTrackExp. onClick routes taps to pages using model URLs and logs click events with the same
 * spm prefix. An EventBus subscription and the login callbacks add, show or hide the login view,
 * and onDestroy must run to drop both registrations.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rehoboam.runtime.event.ComponentViewEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.workbench.WorkbenchUtils;
import com.alibaba.wireless.workbench.component2024.UserComprehensiveViewWithNotice;
import com.alibaba.wireless.workbench.component2024.UserProfileV12Model;
import com.alibaba.wireless.workbench.util.ChangeModeManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.event2.TitleSubtitle;
import app.event2.TextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.util.core.SpmcUtil;
import app.util.core.ScreenUtil;
import app.util.core.VersionNumberParser;
import app.workbench2.WorkbenchConfig;
import service.ServiceLocator;

/**
 * 工作台-用户模块
 */
public class UserProfileViewV3 extends FrameLayout implements INativeComponent, View.OnClickListener, LoginListener {

    public static final String TAG = "UserProfileViewV3";


    /**
     * Static, so the last ComponentViewEvent received by any instance is shared by all instances.
     * onUpdate reuses it to show the login view for a signed-out user, even if the event arrived
     * before that update.
     */
    private static ComponentViewEvent componentViewEvent;

    LinearLayout bottomContainer;
    /**
     * Card height in dp, starting at 148. The constructor adds the status bar height to it once
     * when the status bar is enabled, and setUserProfileVisibility restores the card to this
     * value.
     */
    private int HEIGHT = 148;

    // 头像
    private ImageView ivAvatar;

    /**
     * Last parsed profile data. It stays null until the first successful onUpdate, and a later
     * parse that throws leaves the previous model in place, so click handlers check it for null.
     */
    private UserProfileV12Model model;

    TextView mChangeTextView;

    private FrameLayout mProfileBg;

    private TextView workbenchSupplierTv;
    private String spmAB;
    private String spmABC;
    private RelativeLayout mContent;
    ImageView mHeaderWwIcon;
    ImageView mHeaderSettingIcon;
    private TextView tvTitle;

    /**
     * The four summary slots; listUserCVWN holds them in this order, which is also the order used
     * to index the userComprehensiveData list.
     */
    private UserComprehensiveViewWithNotice userCV1, userCV2, userCV3, userCV4;
    private TextView tvChangeText;
    private ImageView mUnderProfilePhotoIcon; // 头像下方icon
    private ImageService imageService;

    LinearLayout mChangeModeLayout;

    RelativeLayout mHeaderChangeRl;
    RelativeLayout mHeaderSettingRl;

    /**
     * spmd of each filled summary slot, in list order. onUpdate clears and refills it, and
     * onTrackExp reads positions 0 to 3 from it.
     */
    List<String> mUserComprehensiveViewSpmd = new ArrayList<>();
    /**
     * The three prefixes start out equal. Exposure uses trackExpoMark for fixed controls and
     * trackExpoMarkPerson for summary slots, while clicks use trackClickMark, so each prefix can
     * be changed on its own.
     */
    private String trackExpoMark = "BbuyerWorkbench_head_";
    private String trackExpoMarkPerson = "BbuyerWorkbench_head_";
    private String trackClickMark = "BbuyerWorkbench_head_";
    /**
     * Slot views indexed by position in the data list; its size of four caps how many entries
     * onUpdate can show.
     */
    List<UserComprehensiveViewWithNotice> listUserCVWN = new ArrayList<>();

    public UserProfileViewV3(Context context) {
        super(context);
        // Guarded so the same subscriber is not registered twice. onDestroy undoes this
        // registration and the login listener added below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MemberServiceHolder.getInstance().addLoginListener(this);

        LayoutInflater.from(getContext()).inflate(R.layout.workbench_buyer_user_profile_2025_layout, this);

        // Sets the card height before the status bar check, because that branch edits these same
        // layout params through getLayoutParams().
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(HEIGHT));
        layoutParams.bottomMargin = ScreenUtil.dpToPx(10.0f);
        setLayoutParams(layoutParams);

        if (StatusBarUtil.isStatusBarEnabled(context)) {
            // Converts the status bar height to dp and adds it to HEIGHT. For example, a 24dp
            // status bar makes 148 + 24 = 172dp, so every later restore of the height includes it.
            HEIGHT = DensityUtil2.pxToDp(StatusBarUtil.getStatusBarHeight(context)) + HEIGHT;
            getLayoutParams().height = ScreenUtil.dpToPx(HEIGHT);
            requestLayout();
            ViewGroup content = findViewById(R.id.content);
            ViewGroup.LayoutParams cl = content.getLayoutParams();
            // Pushes the content down by the same pixel height that was added to the card, so the
            // content stays below the status bar and keeps its original area.
            if (cl instanceof MarginLayoutParams) {
                ((MarginLayoutParams) cl).topMargin = StatusBarUtil.getStatusBarHeight(context);
                content.requestLayout();
            }
        }

        mContent = (RelativeLayout) findViewById(R.id.content);
        ivAvatar = (ImageView) findViewById(R.id.avatar_iv);
        ivAvatar.setOnClickListener(this);
        mUnderProfilePhotoIcon = findViewById(R.id.profile_photo_icon);
        mUnderProfilePhotoIcon.setOnClickListener(this);
        mProfileBg = (FrameLayout) findViewById(R.id.profile_bg);

        tvChangeText = (TextView) findViewById(R.id.tvChangeText);
        tvChangeText.setOnClickListener(this);

        // 底部添加
        userCV1 = findViewById(R.id.comprehensive_with_notice_one);
        userCV2 = findViewById(R.id.comprehensive_with_notice_two);
        userCV3 = findViewById(R.id.comprehensive_with_notice_three);
        userCV4 = findViewById(R.id.comprehensive_with_notice_four);
        // The add order fixes which slot shows which entry of the userComprehensiveData list:
        // entry 0 goes to userCV1 and entry 3 to userCV4.
        listUserCVWN.add(userCV1);
        listUserCVWN.add(userCV2);
        listUserCVWN.add(userCV3);
        listUserCVWN.add(userCV4);

        //分别点击
        mHeaderSettingIcon = (ImageView) findViewById(R.id.header_setting_icon);
        mHeaderSettingIcon.setOnClickListener(this);

        mHeaderWwIcon = (ImageView) findViewById(R.id.header_ww_icon);
        mHeaderWwIcon.setOnClickListener(this);

        mChangeModeLayout = (LinearLayout) findViewById(R.id.app_change_mode);
        mChangeModeLayout.setOnClickListener(this);

        mHeaderChangeRl = (RelativeLayout) findViewById(R.id.header_change_rl);
        mHeaderChangeRl.setOnClickListener(this);

        mHeaderSettingRl = (RelativeLayout) findViewById(R.id.header_setting_rl);
        mHeaderSettingRl.setOnClickListener(this);
        // init runs last because it resizes views assigned by the lookups above, such as ivAvatar,
        // tvChangeText and the header containers.
        init();
    }

    /**
     * Reads the spmd field of one list entry. A value that is not a String throws
     * ClassCastException on the cast; this is logged and replaced with an empty string, so the
     * loop in onUpdate can keep going.
     */
    @NonNull
    private String getSpmdFromUserComprehensiveData(JSONObject jsonObject) {
        String spmd;
        try {
            spmd = (String) jsonObject.get("spmd");
        } catch (Exception e) {
            Log.e(TAG, "[getSpmdFromUserComprehensiveData]", e);
            spmd = "";
        }
        return spmd;
    }

    /**
     * Applies fixed dp sizes, margins and text sizes to the inflated views, converting each with
     * ScreenUtil.dpToPx so the layout scales with density. It also attaches the click listener to
     * the title, address, supplier and chat views that the constructor did not cover.
     */
    private void init() {

        // Each cast assumes the view's parent type in the inflated layout; a different parent
        // makes the cast throw ClassCastException. For example, ivAvatar's params are read as
        // FrameLayout params.
        FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) ivAvatar.getLayoutParams();
        avatarParams.height = ScreenUtil.dpToPx(60.0f);
        avatarParams.width = ScreenUtil.dpToPx(60.0f);
        ivAvatar.setLayoutParams(avatarParams);

        FrameLayout mAvatarFl = findViewById(R.id.avatar_fl);
        RelativeLayout.LayoutParams avatarFlParams = (RelativeLayout.LayoutParams) mAvatarFl.getLayoutParams();
        avatarFlParams.leftMargin = ScreenUtil.dpToPx(8.0f);
        mAvatarFl.setLayoutParams(avatarFlParams);

        FrameLayout photoIconContainer = findViewById(R.id.profile_photo_icon_container);
        RelativeLayout.LayoutParams photoContainerParams = (RelativeLayout.LayoutParams) photoIconContainer.getLayoutParams();
        // Shares the avatar frame's 8dp left margin and 60dp width, so the icon container lines up
        // horizontally with the avatar; the 54dp top margin sets its vertical place.
        photoContainerParams.leftMargin = ScreenUtil.dpToPx(8.0f);
        photoContainerParams.topMargin = ScreenUtil.dpToPx(54.0f);
        photoContainerParams.width = ScreenUtil.dpToPx(60.0f);
        photoIconContainer.setLayoutParams(photoContainerParams);

        tvTitle = (TextView) findViewById(R.id.title);
        // Text sizes are set in pixels computed from dp values, so they follow screen density but
        // ignore the user's font scale setting, unlike sp units.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtil.dpToPx(17.0f));
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        titleParams.topMargin = ScreenUtil.dpToPx(19.0f);
        titleParams.rightMargin = ScreenUtil.dpToPx(6.0f);
        titleParams.height = ScreenUtil.dpToPx(30.0f);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setOnClickListener(this);

        TextView workbench_address = (TextView) findViewById(R.id.workbench_address);
        workbench_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtil.dpToPx(13.0f));
        workbench_address.setOnClickListener(this);

        workbenchSupplierTv = (TextView) findViewById(R.id.workbench_supplier);
        workbenchSupplierTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtil.dpToPx(13.0f));
        workbenchSupplierTv.setOnClickListener(this);

        AlibabaImageView workbench_address_icon = (AlibabaImageView) findViewById(R.id.workbench_address_icon);
        LinearLayout.LayoutParams addressIconParams = (LinearLayout.LayoutParams) workbench_address_icon.getLayoutParams();
        addressIconParams.height = ScreenUtil.dpToPx(14.0f);
        addressIconParams.width = ScreenUtil.dpToPx(14.0f);
        workbench_address_icon.setLayoutParams(addressIconParams);
        workbench_address_icon.setOnClickListener(this);

        AlibabaImageView workbench_ww_icon = (AlibabaImageView) findViewById(R.id.workbench_ww_icon);
        LinearLayout.LayoutParams wwIconParams = (LinearLayout.LayoutParams) workbench_ww_icon.getLayoutParams();
        wwIconParams.height = ScreenUtil.dpToPx(13.0f);
        wwIconParams.width = ScreenUtil.dpToPx(13.0f);
        workbench_ww_icon.setLayoutParams(wwIconParams);
        workbench_ww_icon.setOnClickListener(this);

        TextView workbench_ww = (TextView) findViewById(R.id.workbench_ww);
        workbench_ww.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtil.dpToPx(13.0f));
        workbench_ww.setOnClickListener(this);

        AlibabaImageView workbench_supplier_icon = (AlibabaImageView) findViewById(R.id.workbench_supplier_icon);
        LinearLayout.LayoutParams supplierIconParams = (LinearLayout.LayoutParams) workbench_supplier_icon.getLayoutParams();
        supplierIconParams.height = ScreenUtil.dpToPx(13.0f);
        supplierIconParams.width = ScreenUtil.dpToPx(13.0f);
        supplierIconParams.leftMargin = ScreenUtil.dpToPx(12.0f);
        workbench_supplier_icon.setLayoutParams(supplierIconParams);
        workbench_supplier_icon.setOnClickListener(this);

        RelativeLayout.LayoutParams profileBgParams = (RelativeLayout.LayoutParams) mProfileBg.getLayoutParams();
        profileBgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        profileBgParams.height = ScreenUtil.dpToPx(136.0f);
        profileBgParams.topMargin = ScreenUtil.dpToPx(12.0f);
        mProfileBg.setLayoutParams(profileBgParams);

        RelativeLayout.LayoutParams changeModeParams = (RelativeLayout.LayoutParams) mChangeModeLayout.getLayoutParams();
        changeModeParams.height = ScreenUtil.dpToPx(24.0f);
        changeModeParams.width = ScreenUtil.dpToPx(88.0f);
        changeModeParams.topMargin = ScreenUtil.dpToPx(14.0f);
        // The 183dp left margin puts the mode pill at a fixed offset from the left edge rather
        // than after the title. updateProfileBg narrows the title to 117dp whenever the pill is
        // shown.
        changeModeParams.leftMargin = ScreenUtil.dpToPx(183.0f);
        mChangeModeLayout.setLayoutParams(changeModeParams);

        mChangeTextView = (TextView) findViewById(R.id.change_mode_text);
        mChangeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtil.dpToPx(12.0f));

        AlibabaImageView change_mode_image = (AlibabaImageView) findViewById(R.id.change_mode_image);
        LinearLayout.LayoutParams changeModeImageParams = (LinearLayout.LayoutParams) change_mode_image.getLayoutParams();
        changeModeImageParams.height = ScreenUtil.dpToPx(12.0f);
        changeModeImageParams.width = ScreenUtil.dpToPx(12.0f);
        changeModeImageParams.leftMargin = ScreenUtil.dpToPx(2.0f);
        change_mode_image.setLayoutParams(changeModeImageParams);

        // Initial size only; onUpdate switches it between 11dp and 12dp by text length.
        tvChangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtil.dpToPx(11.0f));

        LinearLayout.LayoutParams headerWwParams = (LinearLayout.LayoutParams) mHeaderWwIcon.getLayoutParams();
        headerWwParams.width = ScreenUtil.dpToPx(20.0f);
        headerWwParams.height = ScreenUtil.dpToPx(20.0f);
        headerWwParams.rightMargin = ScreenUtil.dpToPx(12.0f);
        mHeaderWwIcon.setLayoutParams(headerWwParams);

        RelativeLayout.LayoutParams headerSettingParams = (RelativeLayout.LayoutParams) mHeaderSettingIcon.getLayoutParams();
        headerSettingParams.width = ScreenUtil.dpToPx(20.0f);
        headerSettingParams.height = ScreenUtil.dpToPx(20.0f);
        mHeaderSettingIcon.setLayoutParams(headerSettingParams);

        LinearLayout.LayoutParams headerChangeParams = (LinearLayout.LayoutParams) mHeaderChangeRl.getLayoutParams();
        headerChangeParams.width = ScreenUtil.dpToPx(40.0f);
        headerChangeParams.height = ScreenUtil.dpToPx(40.0f);
        mHeaderChangeRl.setLayoutParams(headerChangeParams);

        LinearLayout.LayoutParams headerSettingRlParams = (LinearLayout.LayoutParams) mHeaderSettingRl.getLayoutParams();
        headerSettingRlParams.width = ScreenUtil.dpToPx(44.0f);
        headerSettingRlParams.height = ScreenUtil.dpToPx(44.0f);
        mHeaderSettingRl.setLayoutParams(headerSettingRlParams);

        bottomContainer = findViewById(R.id.user_profile_comprehensive);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomParams.height = ScreenUtil.dpToPx(82.0f);
        bottomContainer.setLayoutParams(bottomParams);

        // The four slots split the row by weights 74:70:96:96, a total of 336, with width 0 so the
        // weights alone decide width. On a 336dp-wide row, userCV1 gets 74dp and userCV3 gets
        // 96dp.
        LinearLayout.LayoutParams cv1Params = (LinearLayout.LayoutParams) userCV1.getLayoutParams();
        cv1Params.weight = 74.0f;
        cv1Params.width = 0;
        cv1Params.height = ScreenUtil.dpToPx(60.0f);
        userCV1.setLayoutParams(cv1Params);

        LinearLayout.LayoutParams cv2Params = (LinearLayout.LayoutParams) userCV2.getLayoutParams();
        cv2Params.weight = 70.0f;
        cv2Params.width = 0;
        cv2Params.height = ScreenUtil.dpToPx(60.0f);
        userCV2.setLayoutParams(cv2Params);


        LinearLayout.LayoutParams cv3Params = (LinearLayout.LayoutParams) userCV3.getLayoutParams();
        cv3Params.weight = 96.0f;
        cv3Params.width = 0;
        cv3Params.height = ScreenUtil.dpToPx(60.0f);
        userCV3.setLayoutParams(cv3Params);

        LinearLayout.LayoutParams cv4Params = (LinearLayout.LayoutParams) userCV4.getLayoutParams();
        cv4Params.weight = 96.0f;
        cv4Params.width = 0;
        cv4Params.height = ScreenUtil.dpToPx(60.0f);
        userCV4.setLayoutParams(cv4Params);
    }

    /**
     * Sends one exposure event per control, each tagged with an spm-cnt that joins spmABC with a
     * fixed spmd, so it must run after onUpdate has set spmABC, the model and the slot list. The
     * two controls whose visibility depends on data, the icon under the avatar and the mode pill,
     * are exposed only while VISIBLE.
     */
    private void onTrackExp() {
        HashMap<String, String> mapAB = new HashMap<>();
        mapAB.put("spm-cnt", spmABC);
        // 用户信息曝光
        DataTrack.getInstance().viewExpose("",
                "workbench_user_profile_v12_377431752849900", 0, mapAB);

        // 切换卖家/开店
        HashMap<String, String> arg2MapExp = new HashMap<>();

        // title stays empty when there is no model or no changeText, which sends the exposure down
        // the short-text branch below.
        String title = "";
        if (model != null && !TextUtils.isEmpty(model.changeText)) {
            arg2MapExp.put("title", model.changeText);
            title = model.changeText;
        }

        // Text longer than two characters selects one spmd, anything else the other. A
        // four-character changeText is exposed as qieweimaijia; a two-character or empty one as
        // kaidian. onClick applies the same split.
        if (!TextUtils.isEmpty(title) && title.length() > 2) {
            arg2MapExp.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "qieweimaijia"));
            DataTrack.getInstance().viewExpose("", trackExpoMark + "qieweimaijia", 0,
                    arg2MapExp);
        } else {
            arg2MapExp.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "kaidian"));
            DataTrack.getInstance().viewExpose("", trackExpoMark + "kaidian", 0, arg2MapExp);
        }

        // 设置
        HashMap<String, String> arg2MapExp1 = new HashMap<>();
        arg2MapExp1.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "shezhi"));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "shezhi", 0,
                arg2MapExp1);

        // 客服
        HashMap<String, String> arg2MapExp2 = new HashMap<>();
        arg2MapExp2.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "guanfangkefu"));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "guanfangkefu", 0,
                arg2MapExp2);

        // 头像
        HashMap<String, String> arg2MapHead = new HashMap<>();
        arg2MapHead.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "touxiang"));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "touxiang", 0,
                arg2MapHead);

        // 账号
        HashMap<String, String> arg2MapHeadAccount = new HashMap<>();
        arg2MapHeadAccount.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "zhanghao"));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "zhanghao", 0,
                arg2MapHeadAccount);

        // 头像正下方超级买家icon
        if (mUnderProfilePhotoIcon.getVisibility() == View.VISIBLE) {
            HashMap<String, String> supBayMap1 = new HashMap<>();
            supBayMap1.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "chaojimaijia"));
            DataTrack.getInstance().viewExpose("", trackExpoMark + "chaojimaijia", 0,
                    supBayMap1);
        }

        // 收货地址
        HashMap<String, String> arg2MapExp3 = new HashMap<>();
        arg2MapExp3.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "shouhuodizhi"));

        DataTrack.getInstance().viewExpose("", trackExpoMark + "shouhuodizhi", 0,
                arg2MapExp3);

        // 我的供应商
        HashMap<String, String> arg2MapExp4 = new HashMap<>();
        arg2MapExp4.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "wodegongyingshang"));

        DataTrack.getInstance().viewExpose("", trackExpoMark + "wodegongyingshang", 0,
                arg2MapExp4);

        HashMap<String, String> arg2Map5 = new HashMap<>();
        // The four slot spmd values are read by position from mUserComprehensiveViewSpmd, filled
        // in onUpdate before this is called. Positions it does not hold are not exposed.
        if (mUserComprehensiveViewSpmd.size() > 0) {
            String spmd1 = mUserComprehensiveViewSpmd.get(0);
            arg2Map5.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, spmd1));
            DataTrack.getInstance().viewExpose("", trackExpoMarkPerson + spmd1, 0, arg2Map5);
        }

        HashMap<String, String> arg2Map6 = new HashMap<>();
        if (mUserComprehensiveViewSpmd.size() > 1) {
            String spmd2 = mUserComprehensiveViewSpmd.get(1);
            arg2Map6.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, spmd2));
            DataTrack.getInstance().viewExpose("", trackExpoMarkPerson + spmd2, 0, arg2Map6);
        }

        HashMap<String, String> arg2Map7 = new HashMap<>();
        if (mUserComprehensiveViewSpmd.size() > 2) {
            String spmd3 = mUserComprehensiveViewSpmd.get(2);
            arg2Map7.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, spmd3));
            DataTrack.getInstance().viewExpose("", trackExpoMarkPerson + spmd3, 0, arg2Map7);
        }

        HashMap<String, String> arg2Map8 = new HashMap<>();
        if (mUserComprehensiveViewSpmd.size() > 3) {
            String spmd4 = mUserComprehensiveViewSpmd.get(3);
            arg2Map8.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, spmd4));
            DataTrack.getInstance().viewExpose("", trackExpoMarkPerson + spmd4, 0, arg2Map8);
        }

        // 切换模式
        if (mChangeModeLayout.getVisibility() == View.VISIBLE) {
            HashMap<String, String> arg2Map10 = new HashMap<>();
            arg2Map10.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "moshiqiehuan"));
            DataTrack.getInstance().viewExpose("", trackExpoMark + "moshiqiehuan", 0, arg2Map10);
        }
    }

    /**
     * TextView.setWidth fixes both the minimum and maximum width, so the title is exactly this
     * many dp wide whatever its text length.
     */
    private void resetTitleMaxWidth(float width) {
        tvTitle.setWidth(ScreenUtil.dpToPx(width));
    }

    /**
     * Shows or hides the profile content. Showing also restores the card to HEIGHT dp; hiding
     * leaves the current height unchanged.
     */
    private void setUserProfileVisibility(boolean visible) {
        findViewById(R.id.content).setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            getLayoutParams().height = ScreenUtil.dpToPx(HEIGHT);
        }
    }

    /**
     * Takes the view carried by the event, puts it inside this card as the login view, and shows
     * it over the hidden profile content; a null event does nothing.
     */
    private void showLoginUi(ComponentViewEvent event) {
        if (event == null) {
            return;
        }
        View view = event.getComponentView();
        // The view is added only once: after it gets the login_view id, later calls find it and go
        // straight to the show step below. A view still attached elsewhere is detached first,
        // since addView throws for a child that already has a parent.
        if (findViewById(R.id.login_view) == null && view != null) {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setId(R.id.login_view);
            View cybertron_recyclerView = view.findViewById(R.id.cybertron_recyclerView);
            // Top padding by the status bar height keeps the login content below the status bar,
            // as the constructor's margin does for the profile content. The transparent background
            // lets the card behind show through.
            cybertron_recyclerView.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            cybertron_recyclerView.setBackgroundColor(Color.TRANSPARENT);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // WRAP_CONTENT lets the added login view decide the card height instead of the fixed
            // HEIGHT.
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setUserProfileVisibility(false);
        }

        // Runs on every call, so a repeated event, or an onUpdate for a signed-out user, shows
        // again a login view that success had hidden.
        if (findViewById(R.id.login_view) != null) {
            setUserProfileVisibility(false);
            findViewById(R.id.login_view).setVisibility(View.VISIBLE);
            // bringToFront moves the login view to the end of the child list, so the FrameLayout
            // draws it over the profile content.
            findViewById(R.id.login_view).bringToFront();
        }
    }

    /**
     * 根据appMode，刷新用户头部视图背景
     */
    private void updateProfileBg(@NonNull UserProfileV12Model model) {
        // An empty mode name means no mode: the title gets the wider 160dp, the pill is hidden and
        // the shared ChangeModeManager selection is reset. Otherwise the code and name are stored
        // in ChangeModeManager, the pill shows the name and the title narrows to 117dp to make
        // room.
        String appModeName = model.getAppModeName();
        if (TextUtils.isEmpty(appModeName)) {
            resetTitleMaxWidth(160.0f);
            mChangeModeLayout.setVisibility(View.GONE);
            // 置空用户选择的模式，兜底方案
            ChangeModeManager.getInstance().reset();
            mProfileBg.setBackgroundResource(R.drawable.workbench_buyer_user_info_default_bg);
        } else {
            resetTitleMaxWidth(117.0f);
            // 记录用户有效模式code
            ChangeModeManager.getInstance().setAppMode(model.getAppModeCode());
            ChangeModeManager.getInstance().setPageUrl(appModeName);
            mChangeModeLayout.setVisibility(View.VISIBLE);
            mChangeTextView.setText(appModeName);
            mProfileBg.setBackgroundResource(R.drawable.workbench_buyer_user_info_change_mode_bg);
        }
    }

    /**
     * Shows the icon under the avatar when profilePhotoIcon is non-empty, else makes it INVISIBLE.
     * INVISIBLE keeps its space in the layout, unlike GONE, and onTrackExp then skips its
     * exposure.
     */
    private void updateProfileSubIcon(UserProfileV12Model model) {
        if (!TextUtils.isEmpty(model.profilePhotoIcon)) {
            mUnderProfilePhotoIcon.setVisibility(View.VISIBLE);
            try {
                // 从图片url中解析宽高，按14dp高度等比缩放
                Integer namePortion = VersionNumberParser.parseTrailingNumber(model.profilePhotoIcon);
                Integer middlePortion = VersionNumberParser.parseMiddleNumber(model.profilePhotoIcon);
                // If either number is missing, the icon keeps its size from the previous update or
                // from the layout file, and the image still binds below.
                if (namePortion != null && middlePortion != null) {
                    ViewGroup.LayoutParams layoutParams = mUnderProfilePhotoIcon.getLayoutParams();
                    layoutParams.height = ScreenUtil.dpToPx(14.0f);
                    // Width keeps the middle-to-trailing ratio at a 14dp height. At 3x density,
                    // middle 60 and trailing 20 give 42 * 60 / 20 = 126px. The arithmetic is
                    // integer, and a trailing number of 0 throws ArithmeticException, which the
                    // catch logs.
                    layoutParams.width = ScreenUtil.dpToPx(14.0f) * middlePortion / namePortion;
                    mUnderProfilePhotoIcon.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                Log.e(TAG, "[updateProfileSubIcon]Error extracting dimensions from URL", e);
            }
            // imageService is looked up in onUpdate just before onUpdate calls this method.
            imageService.bindImage(mUnderProfilePhotoIcon, model.profilePhotoIcon);
        } else {
            mUnderProfilePhotoIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches on the tapped view's id: each branch opens the page for that control, usually a
     * URL from the model, then logs a click whose spm-cnt uses the same spmd as that control's
     * exposure. Most branches log even when the model or URL is missing and nothing opens. The
     * avatar, title and switch branches log only when the part of the model they need is present.
     */
    @Override
    public void onClick(View view) {
        String workbenchRole;
        if (view.getId() == R.id.avatar_iv ||
                view.getId() == R.id.title) {
            // Avatar and title share one target, the member center URL, but are logged under
            // different spmds so the two entry points stay distinct.
            if (model != null && model.getMemberCenter() != null) {
                String url = model.getMemberCenter().url;
                if (!TextUtils.isEmpty(url)) {
                    Navn.from().to(Uri.parse(url));
                }
                HashMap<String, String> arg2Map = new HashMap<>();
                if (view.getId() == R.id.avatar_iv) {
                    arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "touxiang"));
                    arg2Map.put("arg1_none_prefix", "true");
                    DataTrack.getInstance().viewClick("", trackClickMark + "touxiang", arg2Map);
                } else if (view.getId() == R.id.title) {
                    // 点击title区域
                    arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "zhanghao"));
                    arg2Map.put("arg1_none_prefix", "true");
                    DataTrack.getInstance().viewClick("", trackClickMark + "zhanghao", arg2Map);
                }
            }
        } else if (view.getId() == R.id.tvChangeText || view.getId() == R.id.header_change_rl) {
            // 跳转
            if (model != null && model.getIdentity() != null) {
                String identityTarget = model.getIdentity().target;
                // A non-empty target opens that URI. An empty one switches the workbench role
                // locally instead, but only when WorkbenchConfig reports cyber disabled: it stores
                // the identity and posts it as a TextWrapper event. With cyber enabled and no
                // target, the tap is only logged.
                if (!TextUtils.isEmpty(identityTarget)) {
                    Uri uri = Uri.parse(identityTarget);
                    Navn.from().to(uri);
                } else {
                    if (!WorkbenchConfig.INSTANCE.isCyberEnabled()) {
                        workbenchRole = model.getIdentity().identity;
                        WorkbenchUtils.updateWorkbenchRole(workbenchRole);
                        EventBus.getDefault().post(new TextWrapper(workbenchRole));
                    }
                }

                HashMap<String, String> arg2Map = new HashMap<>();
                // Mirrors the exposure split in onTrackExp, where two characters or fewer select
                // kaidian, so a tap and its exposure share the spmd. Unlike the exposure, the
                // title is added even when changeText is null or empty.
                if (TextUtils.isEmpty(model.changeText) || model.changeText.length() <= 2) {
                    arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "kaidian"));
                    arg2Map.put("title", model.changeText);
                    arg2Map.put("arg1_none_prefix", "true");
                    DataTrack.getInstance().viewClick("", trackClickMark + "kaidian",
                            arg2Map);
                } else {
                    // 切换卖家
                    arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "qieweimaijia"));
                    arg2Map.put("title", model.changeText);
                    arg2Map.put("arg1_none_prefix", "true");
                    DataTrack.getInstance().viewClick("", trackClickMark + "qieweimaijia",
                            arg2Map);
                }
            }
        } else if (view.getId() == R.id.header_setting_icon || view.getId() == R.id.header_setting_rl) {
            // 设置
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);

            HashMap<String, String> arg2Map = new HashMap<>();
            arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "shezhi"));
            arg2Map.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", trackClickMark + "shezhi", arg2Map);
        } else if (view.getId() == R.id.header_ww_icon ||
                view.getId() == R.id.workbench_ww_icon ||
                view.getId() == R.id.workbench_ww) {
            // 客服
            if (model != null && !TextUtils.isEmpty(model.serviceCenterUrl)) {
                Navn.from().to(Uri.parse(model.serviceCenterUrl));
            }
            // The click is logged even when no URL was opened, so these counts reflect taps rather
            // than navigations; the address and supplier branches below follow the same pattern.
            HashMap<String, String> arg2Map = new HashMap<>();
            arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "guanfangkefu"));
            arg2Map.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", trackClickMark + "guanfangkefu", arg2Map);
        } else if (view.getId() == R.id.workbench_address_icon ||
                view.getId() == R.id.workbench_address) {
            // 收货地址
            if (model != null && !TextUtils.isEmpty(model.addressUrl)) {
                Navn.from().to(Uri.parse(model.addressUrl));
            }
            HashMap<String, String> arg2Map = new HashMap<>();
            arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "shouhuodizhi"));
            arg2Map.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", trackClickMark + "shouhuodizhi", arg2Map);
        } else if (view.getId() == R.id.workbench_supplier_icon ||
                view.getId() == R.id.workbench_supplier) {
            // 我的供应商
            if (model != null && !TextUtils.isEmpty(model.supplierUrl)) {
                Navn.from().to(Uri.parse(model.supplierUrl));
            }
            HashMap<String, String> arg2Map = new HashMap<>();
            arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "wodegongyingshang"));
            arg2Map.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", trackClickMark + "wodegongyingshang", arg2Map);
        } else if (view.getId() == R.id.profile_photo_icon) {
            // 头像下方icon跳转
            if (model != null && !TextUtils.isEmpty(model.profilePhotoIconUrl)) {
                Navn.from().to(Uri.parse(model.profilePhotoIconUrl));
            }
            HashMap<String, String> arg2Map = new HashMap<>();
            arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "chaojimaijia"));
            arg2Map.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", trackClickMark + "chaojimaijia", arg2Map);
        } else if (view.getId() == R.id.app_change_mode) {
            // Logs the tap before opening the popup. The popup comes from ChangeModeManager, which
            // holds the mode recorded in updateProfileBg.
            HashMap<String, String> arg2Map = new HashMap<>();
            arg2Map.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "moshiqiehuan"));
            arg2Map.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", trackClickMark + "moshiqiehuan", arg2Map);
            ChangeModeManager.getInstance().openModeSwitchPopup();
        }
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MemberServiceHolder.getInstance().removeLoginListener(this);
    }

    /**
     * Delivered on the main thread, which the view changes in showLoginUi need.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ComponentViewEvent componentViewEvent) {
        // Writes the static field through this, so every instance sees the latest event when
        // onUpdate checks login state.
        this.componentViewEvent = componentViewEvent;
        showLoginUi(componentViewEvent);
    }

    /**
     * Updates everything from the component data in a fixed order: spm prefixes first, since every
     * later tracking call uses spmABC, then the model, header views, slots and finally exposures.
     * The login check at the end also runs when no userProfile block is present, but a null model
     * returns before reaching it.
     */
    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext,
                         @NonNull Component component) {
        Objects.toString(component.getData());
        //userProfile
        String spmc2 = SpmcUtil.getSpmc2(component);
        // spmABC is the prefix for every spm-cnt this class sends; the slot views also receive it
        // through setSpm.
        spmABC = SpmcUtil.stripLastSegment(spmc2);
        spmAB = SpmcUtil.stripLastTwoSegments(spmc2);
        if (component.getData() != null && component.getData().getJSONObject("userProfile") != null) {

            try {
                // A parse that throws is swallowed and leaves model as it was, so the steps below
                // reapply the previous update's data.
                model = JSON.parseObject(
                        component.getData().getJSONObject("userProfile").toString(), UserProfileV12Model.class);
                model.isNewModel = true;
                //处理新模式下的数据
                model.setIdentity(model.getIdentity());
            } catch (Exception e) {
                e.toString();
            }

            // Returning here also skips the exposures and the login check at the end.
            if (model == null) {
                return;
            }

            // Hands both background images to EventBus subscribers; this view draws neither of
            // them.
            TitleSubtitle titleSubtitle = new TitleSubtitle(model.bgImage, model.topBgImage);
            EventBus.getDefault().post(titleSubtitle); //通知背景图
            // Looked up on the first update and reused afterwards; updateProfileSubIcon depends on
            // it being set here first.
            if (imageService == null) {
                imageService = ServiceLocator.get(ImageService.class);
            }

            if (model.getMember() != null) {
                if (model.getMember().memberImg != null) {
                    imageService.bindImage(ivAvatar, model.getMember().memberImg);
                }
                if (model.getMember().memberName != null) {
                    // The title comes from one of three cases. A normal memberName shows in
                    // #222222. The literal placeholder name, when a local nick is available, is
                    // replaced by that nick. The placeholder with no local nick shows itself in
                    // #4d000000, black at about 30 percent alpha.
                    if (!"昵称获取失败".equals(model.getMember().memberName) || TextUtils.isEmpty(UserInfoManager.getInstance().getNick())) {
                        if ("昵称获取失败".equals(model.getMember().memberName)) {
                            tvTitle.setText(model.getMember().memberName);
                            tvTitle.setTextColor(Color.parseColor("#4d000000"));
                        } else {
                            tvTitle.setText(model.getMember().memberName);
                            tvTitle.setTextColor(Color.parseColor("#222222"));
                        }
                    } else {
                        tvTitle.setText(UserInfoManager.getInstance().getNick());
                        tvTitle.setTextColor(Color.parseColor("#222222"));
                    }
                }
            }

            // 更新用户头部icon，头像下方
            updateProfileSubIcon(model);

            // 更新用户头部 背景，根据appMode
            updateProfileBg(model);

            // 更新供应商文案
            if (!TextUtils.isEmpty(model.followShopText)) {
                // An empty followShopText keeps whatever text the supplier view already had, from
                // the layout or an earlier update.
                workbenchSupplierTv.setText(model.followShopText);
            }
            // 切换卖家/开店
            if (model.getIdentity() != null) {
                // A non-empty newText shows the switch control, and longer labels get the smaller
                // size: three characters use 11dp, two use 12dp. A null identity leaves the
                // control's visibility unchanged.
                if (!TextUtils.isEmpty(model.getIdentity().newText)) {
                    mHeaderChangeRl.setVisibility(View.VISIBLE);
                    tvChangeText.setText(model.getIdentity().newText);
                    if (tvChangeText.getText().length() > 2) {
                        tvChangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtil.dpToPx(11.0f));
                    } else {
                        tvChangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenUtil.dpToPx(12.0f));
                    }
                } else {
                    mHeaderChangeRl.setVisibility(View.GONE);
                }
            }

            // Posts the whole model so other EventBus subscribers receive the same profile data
            // this view just applied.
            EventBus.getDefault().post(model);

            // userComprehensiveData, result and list must all exist. Otherwise the slots and the
            // spmd list keep their values from the previous update, and onTrackExp reuses them.
            if (component.getData() != null
                    && component.getData().getJSONObject("userComprehensiveData") != null
                    && component.getData().getJSONObject("userComprehensiveData").getJSONObject("result") != null
                    && component.getData().getJSONObject("userComprehensiveData").getJSONObject("result").getJSONArray("list") != null) {
                JSONArray list = component.getData().getJSONObject("userComprehensiveData")
                        .getJSONObject("result").getJSONArray("list");
                // Cleared only when a new list exists, so the spmd list is rebuilt from the list
                // that is about to be applied.
                mUserComprehensiveViewSpmd.clear();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        // Only the first four entries can be shown: listUserCVWN has four views,
                        // so a fifth entry makes get throw, and the catch below ends the loop with
                        // the first four already applied.
                        UserComprehensiveViewWithNotice userComprehensiveView = listUserCVWN.get(i);
                        // A null entry keeps that slot's old content and adds no spmd, so later
                        // spmds move up one position. For example, if entry 1 is null, entry 2's
                        // spmd sits at position 1, which onTrackExp exposes second.
                        if (obj == null || userComprehensiveView == null) {
                            // 不展示某个坑位
                            continue;
                        }
                        userComprehensiveView.updateContent(obj.getString("noticeString"),
                                obj.getJSONArray("titleStringList"), obj.getJSONArray("subTitleStringList"));
                        // setClickNav gets the slot index i together with the link, and setSpm
                        // gets spmABC with this entry's spmd.
                        userComprehensiveView.setClickNav(obj.getString("linkUrl"), i);
                        // 更新spm
                        String spmd = getSpmdFromUserComprehensiveData(obj);
                        userComprehensiveView.setSpm(spmABC, spmd);
                        mUserComprehensiveViewSpmd.add(spmd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Exposure runs after the views and the spmd list are updated, because it reads the
            // visibility of the sub icon and the mode pill and the spmd positions.
            onTrackExp();
        }

        // Uses the stored static event. Before any event has arrived that field is null, and
        // showLoginUi returns at once.
        if (!MemberServiceHolder.getInstance().isLogin()) {
            showLoginUi(componentViewEvent);
        }
    }

    /**
     * Login callback: hides the login view if one was added and brings the profile content back at
     * HEIGHT dp. With no login view, nothing changes.
     */
    @Override
    public void success() {
        if (findViewById(R.id.login_view) != null) {
            findViewById(R.id.login_view).setVisibility(View.GONE);
            setUserProfileVisibility(true);
        }
    }

    /**
     * Reverse of success: shows the existing login view, lets it size the card and hides the
     * profile content. Before a login view exists, this does nothing.
     */
    @Override
    public void weedout() {
        if (findViewById(R.id.login_view) != null) {
            findViewById(R.id.login_view).setVisibility(View.VISIBLE);
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setUserProfileVisibility(false);
        }
    }

    /**
     * Left empty, so a cancelled or failed login leaves whichever view is currently showing.
     */
    @Override
    public void cancel() {

    }

    @Override
    public void failured() {

    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }
}
