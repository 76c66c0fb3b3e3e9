/*
 * Builds and drives a workbench header view: it inflates a fixed layout, sizes its children in dp,
 * and binds a component's JSON data into an avatar, a nickname, an identity button, a mode-switch
 * entry, three tool entries and four summary cells. onUpdate is the main path; it parses the data
 * into model and mUserMemberProfile, which decide the white or black palette, and fills spmABC,
 * which every exposure and click event is built from. onClick reads the same shared state to
 * navigate and send click tracking. A ComponentViewEvent from EventBus supplies a login view that
 * stands in for the profile while the user is logged out, and the LoginListener callbacks switch
 * between the two. EventBus and login listeners are registered in the constructor and on attach,
 * and released on detach, in onDestroy and on the host fragment's ON_DESTROY.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.taobao.zenlarex.extra.uc.h;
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rehoboam.runtime.event.ComponentViewEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.WorkbenchUtils;
import com.alibaba.wireless.workbench.component2024.UserComprehensiveViewWithNotice;
import com.alibaba.wireless.workbench.component2024.UserProfileV12Model;
import com.alibaba.wireless.workbench.util.ChangeModeManager;
import com.alibaba.wireless.workbench.v2.nativecomponent.profile.model.UserMemberProfile;

import app.workbench2.WorkbenchConfig;
import app.event2.BooleanFlag;
import app.event2.TextWrapper;
import service.ServiceLocator;
import app.util.core.ScreenUtil;
import app.util.core.SpmcUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the native component view, the click handler for every header control, and the login
 * listener that toggles between the profile and the login view.
 */
public class UserProfileViewV13 extends FrameLayout implements INativeComponent, View.OnClickListener, LoginListener {
    public static final String TAG = "UserProfileViewV3";

    /**
     * Label colors for the address, supplier and WW tool entries; changeWhiteStyle picks the white
     * variant only when the member profile asks for white style.
     */
    public static final String TOOLS_BLACK_TEXT_COLOR = "#99000000";
    public static final String TOOLS_WHITE_TEXT_COLOR = "#ffF9F4E8";

    /**
     * Computed once when the class loads, already in pixels, so resetToolsSize applies it with
     * COMPLEX_UNIT_PX to avoid a second dp conversion.
     */
    public static final int TOOLS_TEXT_SIZE = ScreenUtil.dpToPx(12);

    public static final String TITLE_BLACK_TEXT_COLOR = "#de000000";
    public static final String TITLE_WHITE_TEXT_COLOR = "#deFFFFFF";
    /**
     * Written into the fontColor of text items by changeTitleTextColor, the main pair for title
     * lists and the sub pair for subtitle lists.
     */
    public static final String NOTICE_MAIN_TITLE_BLACK_COLOR = "#db000000";
    public static final String NOTICE_SUB_TITLE_BLACK_COLOR = "#99000000";
    public static final String NOTICE_MAIN_TITLE_WHITE_COLOR = "#ffF9F4E8";
    public static final String NOTICE_SUB_TITLE_WHITE_COLOR = "#ffF9F4E8";

    /**
     * 曝光spm
     */
    private String spmABC;
    private String spmAB;
    /**
     * The four summary cells; listUserCVWN holds them in this order, so entry i of the list data
     * is bound to cell i.
     */
    private UserComprehensiveViewWithNotice userCV1, userCV2, userCV3, userCV4;
    private RelativeLayout mContent;
    ImageView mHeaderSettingIcon, mHeaderWwIcon, mNoticeDividerOne, mNoticeDividerTwo, mNoticeDividerThree;
    LinearLayout mChangeModeLayout, bottomContainer;
    private TextView tvTitle, workbenchSupplierTv, tvChangeText;
    TextView mChangeTextView, mWorkbenchAddressTv, mWorkbenchWWTv;
    private ImageView ivAvatar;
    AlibabaImageView mChangeModeImage, mAddressIcon, mSupplierIcon, mWwIcon;
    View mProfileToolsDiv;
    RelativeLayout mHeaderChangeRl, mHeaderSettingRl;
    private UserProfileV12Model model;
    private ImageService imageService;
    /**
     * Guards registerGlobalListeners so the constructor and onAttachedToWindow do not add the
     * login listener twice; unregisterGlobalListeners clears it so a later attach registers again.
     */
    private boolean mGlobalListenersRegistered;
    /**
     * One spmd per bound summary cell, rebuilt on each onUpdate; onTrackExp exposes the cells only
     * when it holds exactly four.
     */
    List<String> mUserComprehensiveViewSpmd = new ArrayList<>();
    List<UserComprehensiveViewWithNotice> listUserCVWN = new ArrayList<>();
    /**
     * Held in a field so the observer created in the constructor stays referenced for as long as
     * this view lives.
     */
    private final LifecycleEventObserver mFragmentDestroyCleanupObserver;

    /**
     * Last login-view event received; onUpdate reuses it to show the login UI when the user is
     * logged out, and it stays null until an event arrives.
     */
    private ComponentViewEvent componentViewEvent;
    /**
     * Null until a userMemberProfile parse succeeds; while null, isWhiteMemberStyle reports false,
     * so the black palette is used.
     */
    @Nullable
    private UserMemberProfile mUserMemberProfile;
    MemberComponent mMemberComponent;
    /**
     * Height in dp of each summary cell; init makes their container 22 dp taller.
     */
    public static final int COMPREHENSIVE_VIEW_HEIGHT = 60;
    /**
     * Computed once in the constructor; setUserProfileVisibility(true) restores this height after
     * the login view has collapsed the header to 0.
     */
    private int mFinalHeadHeight;



    public UserProfileViewV13(Context context, CyberContext cyberContext) {
        super(context);

        // Registered before anything else so a ComponentViewEvent or login change posted while the
        // view is being built is not missed.
        registerGlobalListeners();
        mFragmentDestroyCleanupObserver = new FragmentDestroyCleanupObserver(this);
        // Ties cleanup to the fragment's lifecycle so listeners are released on ON_DESTROY even if
        // neither onDetachedFromWindow nor onDestroy is called.
        cyberContext.getFragment().getLifecycle().addObserver(mFragmentDestroyCleanupObserver);
        // Inflates into this view; every findViewById below, and init, depends on this having
        // happened first.
        LayoutInflater.from(getContext()).inflate(R.layout.workbench_buyer_user_profile_2025_v13_layout, this);

        mMemberComponent = new MemberComponent(cyberContext.getFragment(), this);

        // Fixed height equal to status bar plus 204 dp content plus 10 dp bottom space, matching
        // what init gives the three stacked parts.
        mFinalHeadHeight = getHeadHeight();
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mFinalHeadHeight));
        this.requestLayout();
        mContent = findViewById(R.id.content);

        ivAvatar = findViewById(R.id.avatar_iv);
        ivAvatar.setOnClickListener(this);
        tvChangeText = findViewById(R.id.tvChangeText);
        tvChangeText.setOnClickListener(this);

        userCV1 = findViewById(R.id.comprehensive_with_notice_one);
        userCV2 = findViewById(R.id.comprehensive_with_notice_two);
        userCV3 = findViewById(R.id.comprehensive_with_notice_three);
        userCV4 = findViewById(R.id.comprehensive_with_notice_four);
        // Adding in this order is what maps list index 0 to 3 onto the first to fourth cell in
        // onUpdate.
        listUserCVWN.add(userCV1);
        listUserCVWN.add(userCV2);
        listUserCVWN.add(userCV3);
        listUserCVWN.add(userCV4);
        mHeaderSettingIcon = findViewById(R.id.header_setting_icon);
        mHeaderSettingIcon.setOnClickListener(this);
        mHeaderWwIcon = findViewById(R.id.header_ww_icon);
        mHeaderWwIcon.setOnClickListener(this);

        mChangeModeLayout = findViewById(R.id.app_change_mode);
        mChangeModeLayout.setOnClickListener(this);

        mHeaderChangeRl = findViewById(R.id.header_change_rl);
        mHeaderChangeRl.setOnClickListener(this);
        mHeaderSettingRl = findViewById(R.id.header_setting_rl);
        mHeaderSettingRl.setOnClickListener(this);

        mProfileToolsDiv = findViewById(R.id.profile_tools_div);
        mNoticeDividerOne = findViewById(R.id.comprehensive_with_notice_divider_one);
        mNoticeDividerTwo = findViewById(R.id.comprehensive_with_notice_divider_two);
        mNoticeDividerThree = findViewById(R.id.comprehensive_with_notice_divider_three);
        // Runs last because it reads mContent, ivAvatar, mChangeModeLayout, mHeaderWwIcon, the
        // header containers and userCV1 to userCV4, all assigned above.
        init();
    }
    /**
     * Edits the items in place and returns the same array: text items get fontColor, image items
     * get a whiteStyle flag, and other types are left alone. Example: with white style and
     * mainTitle true, {"type":"text"} becomes {"type":"text","fontColor":"#ffF9F4E8"}. A null or
     * empty array comes back unchanged.
     */
    private JSONArray changeTitleTextColor(JSONArray listData, boolean mainTitle) {
        if (listData == null || listData.isEmpty()) {
            return listData;
        }
        boolean isWhiteStyle = isWhiteMemberStyle();
        String mainTitleColor, subTitleColor;
        if (isWhiteStyle) {
            mainTitleColor = NOTICE_MAIN_TITLE_WHITE_COLOR;
            subTitleColor = NOTICE_SUB_TITLE_WHITE_COLOR;
        } else {
            mainTitleColor = NOTICE_MAIN_TITLE_BLACK_COLOR;
            subTitleColor = NOTICE_SUB_TITLE_BLACK_COLOR;
        }
        // The double cast lets the JSONArray be iterated as JSONObjects; it assumes every element
        // is an object.
        for (JSONObject item : (List<JSONObject>) (List) listData) {
            if ("text".equals(item.getString("type"))) {
                if (mainTitle) {
                    item.put("fontColor", mainTitleColor);
                } else {
                    item.put("fontColor", subTitleColor);
                }
            }
            if ("image".equals(item.getString("type"))) {
                item.put("whiteStyle", isWhiteStyle);
            }
        }
        return listData;
    }

    /**
     * Chooses one palette, white when isWhiteMemberStyle is true and black otherwise, and applies
     * it to the title, tool labels and icons, the tools divider, the mode-switch text and arrow,
     * and the three cell dividers. onUpdate calls it only after a member profile has parsed, so
     * the black branch runs only if that profile is not white style. Each view is null-checked
     * before use.
     */
    private void changeWhiteStyle() {
        boolean isWhiteStyle = isWhiteMemberStyle();
        String toolsTextColor, titleTextColor, changeModeTextColor;
        int changeModeArrowIconResId, supplierIconResId, addressIconResId, wwIconResId,
            backgroundDivResId;
        if (isWhiteStyle) {
            toolsTextColor = TOOLS_WHITE_TEXT_COLOR;
            titleTextColor = TITLE_WHITE_TEXT_COLOR;
            changeModeTextColor = "#ff694B3D";
            changeModeArrowIconResId = R.drawable.workbench_profile_change_mode_white_arrow;
            addressIconResId = R.drawable.buyer_user_profile_white_address_2025;
            supplierIconResId = R.drawable.buyer_user_profile_white_supplier_2025;
            wwIconResId = R.drawable.buyer_user_profile_white_ww_2025;
            backgroundDivResId = R.drawable.bg_profile_tools_white_div;
        } else {
            toolsTextColor = TOOLS_BLACK_TEXT_COLOR;
            titleTextColor = TITLE_BLACK_TEXT_COLOR;
            changeModeTextColor = "#ffFFFFFF";
            changeModeArrowIconResId = R.drawable.workbench_profile_change_mode_arrow;
            addressIconResId = R.drawable.buyer_user_profile_address_2025;
            supplierIconResId = R.drawable.buyer_user_profile_supplier_2025;
            wwIconResId = R.drawable.buyer_user_profile_ww_2025;
            backgroundDivResId = R.drawable.bg_profile_tools_div;
        }

        if (tvTitle != null) {
            tvTitle.setTextColor(Color.parseColor(titleTextColor));
        }

        if (mWorkbenchAddressTv != null) {
            mWorkbenchAddressTv.setTextColor(Color.parseColor(toolsTextColor));
        }
        if (workbenchSupplierTv != null) {
            workbenchSupplierTv.setTextColor(Color.parseColor(toolsTextColor));
        }
        if (mWorkbenchWWTv != null) {
            mWorkbenchWWTv.setTextColor(Color.parseColor(toolsTextColor));
        }

        if (mAddressIcon != null) {
            mAddressIcon.setImageResource(addressIconResId);
        }
        if (mSupplierIcon != null) {
            mSupplierIcon.setImageResource(supplierIconResId);
        }
        if (mWwIcon != null) {
            mWwIcon.setImageResource(wwIconResId);
        }
        if (mProfileToolsDiv != null) {
            mProfileToolsDiv.setBackgroundResource(backgroundDivResId);
        }

        if (mChangeTextView != null) {
            mChangeTextView.setTextColor(Color.parseColor(changeModeTextColor));
        }

        if (mChangeModeImage != null) {
            mChangeModeImage.setBackgroundResource(changeModeArrowIconResId);
        }
        if (mNoticeDividerOne != null) { mNoticeDividerOne.setImageResource(isWhiteStyle ? R.drawable.workbench_tab_layout_white_div : R.drawable.workbench_tab_layout_black_div);}
        if (mNoticeDividerTwo != null) mNoticeDividerTwo.setImageResource(isWhiteStyle ? R.drawable.workbench_tab_layout_white_div : R.drawable.workbench_tab_layout_black_div);
        if (mNoticeDividerThree != null) mNoticeDividerThree.setImageResource(isWhiteStyle ? R.drawable.workbench_tab_layout_white_div : R.drawable.workbench_tab_layout_black_div);
    }


    /**
     * Reads the item's spmd for tracking; if the cast throws, the error is logged and the empty
     * default is returned.
     */
    @NonNull
    private String getSpmdFromUserComprehensiveData(JSONObject data){
        String spmd = "";
        //缺省容错
        try{
            spmd = (String)data.get("spmd");
        }catch(Exception e){
            Log.e(TAG, "[getSpmdFromUserComprehensiveData]", e);
        }
        return spmd;
    }

    /**
     * The top placeholder stands in for the status bar.
     */
    private int getTopPlaceholderHeight() {
        return StatusBarUtil.getStatusBarHeight(getContext());
    }

    /**
     * The header is the top placeholder, the content (204 dp) and the bottom placeholder (10 dp)
     * that init lays out one below the other.
     */
    private int getHeadHeight() {
        // Example at a density where dpToPx gives 3 px per dp, with an 80 px status bar: 80 + 612
        // + 30 = 722 px.
        return getTopPlaceholderHeight() + ScreenUtil.dpToPx(204) + ScreenUtil.dpToPx(10);
    }

    /**
     * 静态资源val适配
     */
    private void init() {
        // The top placeholder takes the status bar height so the content starts below the bar;
        // init and getHeadHeight must keep the same three heights or the fixed header height stops
        // matching.
        View topPlaceholder = findViewById(R.id.top_placeholder);
        // The casts assume the inflated layout puts these views in a LinearLayout; a different
        // parent type makes them throw ClassCastException.
        LinearLayout.LayoutParams topPlaceholderParams = (LinearLayout.LayoutParams) topPlaceholder.getLayoutParams();
        topPlaceholderParams.height = getTopPlaceholderHeight();
        topPlaceholder.setLayoutParams(topPlaceholderParams);

        View bottomPlaceholder = findViewById(R.id.bottom_placeholder);
        LinearLayout.LayoutParams bottomPlaceholderParams = (LinearLayout.LayoutParams) bottomPlaceholder.getLayoutParams();
        bottomPlaceholderParams.height = ScreenUtil.dpToPx(10);
        bottomPlaceholder.setLayoutParams(bottomPlaceholderParams);

        // 第一部分 内容
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mContent.getLayoutParams();
        contentParams.height = ScreenUtil.dpToPx(204);
        mContent.setLayoutParams(contentParams);
        // 头像部分样式
        FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) ivAvatar.getLayoutParams();
        avatarParams.height = ScreenUtil.dpToPx(60);
        avatarParams.width = ScreenUtil.dpToPx(60);
        ivAvatar.setLayoutParams(avatarParams);

        FrameLayout avatarFl = findViewById(R.id.avatar_fl);
        RelativeLayout.LayoutParams avatarFlParams = (RelativeLayout.LayoutParams) avatarFl.getLayoutParams();
        avatarFlParams.leftMargin = ScreenUtil.dpToPx(6);
        avatarFl.setLayoutParams(avatarFlParams);

        FrameLayout profilePhotoIconContainer = findViewById(R.id.profile_photo_icon_container);
        RelativeLayout.LayoutParams profilePhotoIconContainerParams = (RelativeLayout.LayoutParams) profilePhotoIconContainer.getLayoutParams();
        profilePhotoIconContainerParams.leftMargin = ScreenUtil.dpToPx(6);
        profilePhotoIconContainerParams.topMargin = ScreenUtil.dpToPx(3);
        profilePhotoIconContainer.setLayoutParams(profilePhotoIconContainerParams);


        // 昵称部分样式
        tvTitle = findViewById(R.id.title);
        // Sizes are given in px because dpToPx has already converted them, so the text does not
        // follow the system font scale.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(15f));
        RelativeLayout.LayoutParams tvTitleParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        tvTitleParams.topMargin = ScreenUtil.dpToPx(18);
        tvTitleParams.leftMargin = ScreenUtil.dpToPx(6);
        tvTitleParams.height = ScreenUtil.dpToPx(20);
        tvTitle.setLayoutParams(tvTitleParams);
        tvTitle.setOnClickListener(this);
        // 底部工具
        resetToolsSize();

        RelativeLayout.LayoutParams changeModeLayoutParams = (RelativeLayout.LayoutParams) mChangeModeLayout.getLayoutParams();
        changeModeLayoutParams.height = ScreenUtil.dpToPx(24);
        changeModeLayoutParams.width = ScreenUtil.dpToPx(88);
        changeModeLayoutParams.topMargin = ScreenUtil.dpToPx(14);
        // The mode-switch entry sits at a fixed 183 dp from the left, next to the title;
        // updateProfileBg narrows the title to 117 dp when this entry is shown.
        changeModeLayoutParams.leftMargin = ScreenUtil.dpToPx(183);
        mChangeModeLayout.setLayoutParams(changeModeLayoutParams);

        mChangeTextView = findViewById(R.id.change_mode_text);
        mChangeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(12f));

        mChangeModeImage = findViewById(R.id.change_mode_image);
        LinearLayout.LayoutParams changeModeImageParams = (LinearLayout.LayoutParams) mChangeModeImage.getLayoutParams();
        changeModeImageParams.height = ScreenUtil.dpToPx(12);
        changeModeImageParams.width = ScreenUtil.dpToPx(12);
        changeModeImageParams.leftMargin = ScreenUtil.dpToPx(2);
        mChangeModeImage.setLayoutParams(changeModeImageParams);

        tvChangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(11f));

        LinearLayout.LayoutParams mHeaderWwIconParams = (LinearLayout.LayoutParams) mHeaderWwIcon.getLayoutParams();
        mHeaderWwIconParams.width = ScreenUtil.dpToPx(20);
        mHeaderWwIconParams.height = ScreenUtil.dpToPx(20);
        mHeaderWwIconParams.rightMargin = ScreenUtil.dpToPx(12);
        this.mHeaderWwIcon.setLayoutParams(mHeaderWwIconParams);

        RelativeLayout.LayoutParams mHeaderSettingIconParams = (RelativeLayout.LayoutParams) mHeaderSettingIcon.getLayoutParams();
        mHeaderSettingIconParams.width = ScreenUtil.dpToPx(20);
        mHeaderSettingIconParams.height = ScreenUtil.dpToPx(20);
        this.mHeaderSettingIcon.setLayoutParams(mHeaderSettingIconParams);

        LinearLayout.LayoutParams headerChangeRlParams = (LinearLayout.LayoutParams) mHeaderChangeRl.getLayoutParams();
        headerChangeRlParams.width = ScreenUtil.dpToPx(40);
        headerChangeRlParams.height = ScreenUtil.dpToPx(40);
        mHeaderChangeRl.setLayoutParams(headerChangeRlParams);

        LinearLayout.LayoutParams headerSettingRlParams = (LinearLayout.LayoutParams) mHeaderSettingRl.getLayoutParams();
        headerSettingRlParams.width = ScreenUtil.dpToPx(44);
        headerSettingRlParams.height = ScreenUtil.dpToPx(44);
        mHeaderSettingRl.setLayoutParams(headerSettingRlParams);

        bottomContainer = findViewById(R.id.user_profile_comprehensive);
        RelativeLayout.LayoutParams bottomContainerParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        bottomContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 60 + 22 = 82 dp for the row of cells, with 5 dp below it.
        bottomContainerParams.height = ScreenUtil.dpToPx(COMPREHENSIVE_VIEW_HEIGHT + 22);
        bottomContainerParams.bottomMargin = ScreenUtil.dpToPx(5);
        bottomContainer.setLayoutParams(bottomContainerParams);

        LinearLayout.LayoutParams userCV1Params = (LinearLayout.LayoutParams) userCV1.getLayoutParams();
        // Widths are 0 so the weights 74, 70, 96 and 96 (sum 336) share the row. Example: a 1080
        // px row with no margins gives cell one 1080 × 74 / 336 ≈ 238 px.
        userCV1Params.weight = 74f;
        userCV1Params.width = 0;
        userCV1Params.height = ScreenUtil.dpToPx(COMPREHENSIVE_VIEW_HEIGHT);
        userCV1.setLayoutParams(userCV1Params);

        LinearLayout.LayoutParams userCV2Params = (LinearLayout.LayoutParams) userCV2.getLayoutParams();
        userCV2Params.height = ScreenUtil.dpToPx(COMPREHENSIVE_VIEW_HEIGHT);
        userCV2Params.weight = 70f;
        userCV2Params.width = 0;
        userCV2.setLayoutParams(userCV2Params);

        LinearLayout.LayoutParams userCV3Params = (LinearLayout.LayoutParams) userCV3.getLayoutParams();
        userCV3Params.weight = 96f;
        userCV3Params.width = 0;
        userCV3Params.height = ScreenUtil.dpToPx(COMPREHENSIVE_VIEW_HEIGHT);
        userCV3.setLayoutParams(userCV3Params);

        LinearLayout.LayoutParams userCV4Params = (LinearLayout.LayoutParams) userCV4.getLayoutParams();
        userCV4Params.weight = 96f;
        userCV4Params.width = 0;
        userCV4Params.height = ScreenUtil.dpToPx(COMPREHENSIVE_VIEW_HEIGHT);
        userCV4.setLayoutParams(userCV4Params);


    }

    /**
     * False whenever no member profile has parsed.
     */
    private boolean isWhiteMemberStyle() {
        return mUserMemberProfile != null && mUserMemberProfile.isWhiteStyle();
    }

    /**
     * Sends one exposure per header element, each with spm-cnt built from spmABC and a fixed
     * segment. The identity entry is exposed only for changeText longer than two characters, the
     * four cells only when four spmd values were collected, and the mode switch only when visible.
     * It runs at the end of onUpdate, after updateProfileBg has set that visibility.
     */
    private void onTrackExp() {
        if (TextUtils.isEmpty(spmABC)) {
        }
        // 整体曝光
        {
            HashMap<String, String> args = new HashMap<>();
            args.put("spm-cnt", spmABC);
            DataTrack.getInstance().viewExpose("", "workbench_user_profile_v12_377431752849900", 0L, args);
        }

        // 开店的曝光
        {
            HashMap<String, String> args = new HashMap<>();
            String identityTitle = "";
            if (model != null && !TextUtils.isEmpty(model.changeText)) {

                identityTitle = model.changeText;
                args.put("title", model.changeText);
            }
            // Example: "ab" has length 2 and is not exposed; a three-character text is.
            if (!TextUtils.isEmpty(identityTitle) && identityTitle.length() > 2) {
                String scnt = SpmcUtil.joinSpmc(spmABC, "kaidian");
                args.put("spm-cnt", scnt);
                DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_head_kaidian", 0L, args);
            }
        }
        // 设置的曝光
        {
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "shezhi");
            args.put("spm-cnt", scnt);
            DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_head_shezhi", 0L, args);
        }
        // 官方客服的曝光
        {
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "guanfangkefu");
            args.put("spm-cnt", scnt);
            DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_head_guanfangkefu", 0L, args);
        }
        // 头像的曝光
        {
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "touxiang");
            args.put("spm-cnt", scnt);
            DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_head_touxiang", 0L, args);
        }
        // 账号的曝光
        {
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "zhanghao");
            args.put("spm-cnt", scnt);
            DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_head_zhanghao", 0L, args);
        }
        // 收货地址的曝光
        {
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "shouhuodizhi");
            args.put("spm-cnt", scnt);
            DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_head_shouhuodizhi", 0L, args);
        }
        // 我的供应商的曝光
        {
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "wodegongyingshang");
            args.put("spm-cnt", scnt);
            DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_head_wodegongyingshang", 0L, args);
        }
        //UserComprehensiveViewWithNotice的曝光
        if (mUserComprehensiveViewSpmd.size() == 4) {

            {
                HashMap<String, String> args = new HashMap<>();
                String spmd = mUserComprehensiveViewSpmd.get(0);
                String scnt = SpmcUtil.joinSpmc(spmABC, spmd);
                args.put("spm-cnt", scnt);

                DataTrack.getInstance().viewExpose("", h.a("BbuyerWorkbench_head_", spmd), 0L, args);
            }
            {
                HashMap<String, String> args = new HashMap<>();
                String spmd = mUserComprehensiveViewSpmd.get(1);
                String scnt = SpmcUtil.joinSpmc(spmABC, spmd);
                args.put("spm-cnt", scnt);

                DataTrack.getInstance().viewExpose("", h.a("BbuyerWorkbench_head_", spmd), 0L, args);
            }
            {
                HashMap<String, String> args = new HashMap<>();
                String spmd = mUserComprehensiveViewSpmd.get(2);
                String scnt = SpmcUtil.joinSpmc(spmABC, spmd);
                args.put("spm-cnt", scnt);

                DataTrack.getInstance().viewExpose("", h.a("BbuyerWorkbench_head_", spmd), 0L, args);
            }
            {
                HashMap<String, String> args = new HashMap<>();
                String spmd = mUserComprehensiveViewSpmd.get(3);
                String scnt = SpmcUtil.joinSpmc(spmABC, spmd);
                args.put("spm-cnt", scnt);
                DataTrack.getInstance().viewExpose("", h.a("BbuyerWorkbench_head_", spmd), 0L, args);
            }

        }

        // Mirrors updateProfileBg: the entry is VISIBLE only when the model had a mode name.
        if (mChangeModeLayout.getVisibility() == View.VISIBLE) {
            // 模式切换按钮的曝光
            HashMap<String, String> argsChangeMode = new HashMap<>();
            argsChangeMode.put("spm-cnt", SpmcUtil.joinSpmc(spmABC, "moshiqiehuan"));
            DataTrack.getInstance().viewExpose("", "BbuyerWorkbench_head_moshiqiehuan", 0L, argsChangeMode);
        }
    }

    /**
     * The isRegistered check skips EventBus registration if it already happened; the flag keeps
     * the login listener from being added twice.
     */
    private void registerGlobalListeners() {
        if (mGlobalListenersRegistered) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MemberServiceHolder.getInstance().addLoginListener(this);
        mGlobalListenersRegistered = true;
    }

    /**
     * Shared by onDetachedFromWindow and onDestroy.
     */
    private void releaseGlobalListeners() {
        unregisterGlobalListeners();
    }

    /**
     * 重置昵称组件宽度
     */
    private void resetTitleMaxWidth(float maxWidthDp) {
        tvTitle.setWidth(ScreenUtil.dpToPx(maxWidthDp));
    }

    /**
     * 调整底部按钮尺寸属性
     */
    private void resetToolsSize() {
        int heightPx = ScreenUtil.dpToPx(34f);
        // 地址
        LinearLayout workbenchAddressLayout = findViewById(R.id.workbench_address_layout);
        ConstraintLayout.LayoutParams workbenchAddressLayoutParams = (ConstraintLayout.LayoutParams) workbenchAddressLayout.getLayoutParams();
        workbenchAddressLayoutParams.height = heightPx;
        workbenchAddressLayout.setLayoutParams(workbenchAddressLayoutParams);
        workbenchAddressLayout.setOnClickListener(this);

        mAddressIcon = findViewById(R.id.workbench_address_icon);
        LinearLayout.LayoutParams addressIconParams = (LinearLayout.LayoutParams) mAddressIcon.getLayoutParams();
        addressIconParams.height = ScreenUtil.dpToPx(14);
        addressIconParams.width = ScreenUtil.dpToPx(14);
        mAddressIcon.setLayoutParams(addressIconParams);

        mWorkbenchAddressTv = findViewById(R.id.workbench_address);
        mWorkbenchAddressTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TOOLS_TEXT_SIZE);

        // 供应商
        LinearLayout workbenchSupplierLayout = findViewById(R.id.workbench_supplier_layout);
        ConstraintLayout.LayoutParams workbenchSupplierLayoutParams = (ConstraintLayout.LayoutParams) workbenchSupplierLayout.getLayoutParams();
        workbenchSupplierLayoutParams.height = heightPx;
        workbenchSupplierLayout.setLayoutParams(workbenchSupplierLayoutParams);
        workbenchSupplierLayout.setOnClickListener(this);

        workbenchSupplierTv = findViewById(R.id.workbench_supplier);
        workbenchSupplierTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TOOLS_TEXT_SIZE);

        mSupplierIcon = findViewById(R.id.workbench_supplier_icon);
        LinearLayout.LayoutParams supplierIconParams = (LinearLayout.LayoutParams) mSupplierIcon.getLayoutParams();
        supplierIconParams.height = ScreenUtil.dpToPx(13);
        supplierIconParams.width = ScreenUtil.dpToPx(13);
        mSupplierIcon.setLayoutParams(supplierIconParams);

        // WW
        LinearLayout workbenchWWLayout = findViewById(R.id.workbench_ww_layout);
        ConstraintLayout.LayoutParams workbenchWWLayoutParams = (ConstraintLayout.LayoutParams) workbenchWWLayout.getLayoutParams();
        workbenchWWLayoutParams.height = heightPx;
        workbenchWWLayout.setLayoutParams(workbenchWWLayoutParams);
        workbenchWWLayout.setOnClickListener(this);

        mWorkbenchWWTv = findViewById(R.id.workbench_ww);
        mWorkbenchWWTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TOOLS_TEXT_SIZE);

        mWwIcon = findViewById(R.id.workbench_ww_icon);
        LinearLayout.LayoutParams wwIconParams = (LinearLayout.LayoutParams) mWwIcon.getLayoutParams();
        wwIconParams.height = ScreenUtil.dpToPx(13);
        wwIconParams.width = ScreenUtil.dpToPx(13);
        mWwIcon.setLayoutParams(wwIconParams);
    }

    /**
     * Hides or shows this whole view, collapsing its height to 0 when hidden, and posts a
     * BooleanFlag so EventBus subscribers learn the new state.
     */
    private void setUserProfileVisibility(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        EventBus.getDefault().post(new BooleanFlag(isShow));
        if (isShow) {
            this.getLayoutParams().height = mFinalHeadHeight;
        } else {
            this.getLayoutParams().height = 0;
        }
    }

    /**
     * On the first call, it moves the event's view out of its old parent (a view can have only one
     * parent), tags it with the login_view id so later calls find it, pads its recycler view by
     * the status bar height, and adds it here. Later calls only set visibility and bring it to the
     * front. A null event does nothing.
     */
    private void showLoginUi(ComponentViewEvent componentViewEvent) {
        if (componentViewEvent == null) {
            return;
        }
        View componentView = componentViewEvent.getComponentView();
        if (findViewById(R.id.login_view) == null && componentView != null) {
            if (componentView.getParent() != null && componentView.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) componentView.getParent();
                viewGroup.removeView(componentView);
            }
            componentView.setId(R.id.login_view);
            // Assumes the component view contains a cybertron_recyclerView child; the padding
            // keeps its content below the status bar.
            View view = componentView.findViewById(R.id.cybertron_recyclerView);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
            view.setPadding(0, statusBarHeight, 0, 0);
            view.setBackgroundColor(Color.TRANSPARENT);
            addView(componentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            setUserProfileVisibility(false);
        }
        if (findViewById(R.id.login_view) != null) {
            setUserProfileVisibility(false);
            findViewById(R.id.login_view).setVisibility(VISIBLE);
            findViewById(R.id.login_view).bringToFront();
        }
    }

    /**
     * Clears the flag so a later registerGlobalListeners call, such as one on reattach, registers
     * again.
     */
    private void unregisterGlobalListeners() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MemberServiceHolder.getInstance().removeLoginListener(this);
        mGlobalListenersRegistered = false;
    }

    /**
     * Only handles the mode-switch entry and title width. An empty mode name hides the entry and
     * resets ChangeModeManager. Otherwise the code and name go to ChangeModeManager, with the name
     * also passed to setPageUrl, and the entry shows that name.
     */
    private void updateProfileBg(@NonNull UserProfileV12Model model) {
        //appModeName有值的时候，展示模式切换入口
        String appModeNameString = model.getAppModeName();
        if(TextUtils.isEmpty(appModeNameString)) {
            resetTitleMaxWidth(160f);
            mChangeModeLayout.setVisibility(GONE);
            ChangeModeManager.getInstance().reset();
        } else {
            resetTitleMaxWidth(117f);
            ChangeModeManager.getInstance().setAppMode(model.getAppModeCode());
            ChangeModeManager.getInstance().setPageUrl(appModeNameString);
            mChangeModeLayout.setVisibility(VISIBLE);
            mChangeTextView.setText(appModeNameString);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers what onDetachedFromWindow released, so a view that is detached and then
        // attached again still gets events.
        registerGlobalListeners();
    }

    /**
     * Routes by view id. Each branch navigates when the model has a non-empty URL, then sends a
     * click event with spm-cnt from spmABC and arg1_none_prefix set. The avatar and title branch
     * tracks only when a member center exists. The WW, address and supplier branches track even
     * without a model.
     */
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(spmABC)) {
        }
        if (v.getId() == R.id.avatar_iv || v.getId() == R.id.title) {
            if (model != null && model.getMemberCenter() != null) {
                String url = model.getMemberCenter().url;
                if (!TextUtils.isEmpty(url)) {
                    Navn.from().to(Uri.parse(url));
                }
                HashMap<String, String> args = new HashMap<>();
                if (v.getId() == R.id.avatar_iv) {
                    String firstScnt = SpmcUtil.joinSpmc(spmABC, "touxiang");
                    args.put("spm-cnt", firstScnt);
                    args.put("arg1_none_prefix", "true");
                    DataTrack.getInstance().viewClick("", "BbuyerWorkbench_head_touxiang", args);
                } else if (v.getId() == R.id.title) {
                    String secondScnt = SpmcUtil.joinSpmc(spmABC, "zhanghao");
                    args.put("spm-cnt", secondScnt);
                    args.put("arg1_none_prefix", "true");
                    DataTrack.getInstance().viewClick("", "BbuyerWorkbench_head_zhanghao", args);
                }
            }
        } else if (v.getId() == R.id.tvChangeText || v.getId() == R.id.header_change_rl) {
            //打开开店跳转的目标页
            if (model != null && model.getIdentity() != null) {
                String target = model.getIdentity().target;
                if (!TextUtils.isEmpty(target)) {
                    Navn.from().to(Uri.parse(target));
                } else if(!WorkbenchConfig.INSTANCE.isCyberEnabled()){
                    String currentRole = model.getIdentity().identity;
                    WorkbenchUtils.updateWorkbenchRole(currentRole);

                    EventBus.getDefault().post(new TextWrapper(currentRole));
                }
                HashMap<String, String> args = new HashMap<>();
                if (!TextUtils.isEmpty(model.changeText) && model.changeText.length() > 2) {
                    String scnt = SpmcUtil.joinSpmc(spmABC, "kaidian");
                    args.put("spm-cnt", scnt);
                    args.put("title", model.changeText);
                    args.put("arg1_none_prefix", "true");
                    DataTrack.getInstance().viewClick("", "BbuyerWorkbench_head_kaidian", args);
                }
            }
        } else if (v.getId() == R.id.header_setting_icon || v.getId() == R.id.header_setting_rl) {
            //跳转系统设置页面
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            // The activity is started from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required; setPackage limits the implicit action to this
            // app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "shezhi");
            args.put("spm-cnt", scnt);
            args.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", "BbuyerWorkbench_head_shezhi", args);
        } else if (v.getId() == R.id.header_ww_icon || v.getId() == R.id.workbench_ww_layout) {
            if (model != null && !TextUtils.isEmpty(model.serviceCenterUrl)) {
                Navn.from().to(Uri.parse(model.serviceCenterUrl));
            }
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "guanfangkefu");
            args.put("spm-cnt", scnt);
            args.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", "BbuyerWorkbench_head_guanfangkefu", args);
        } else if (v.getId() == R.id.workbench_address_layout) {
            if (model != null && !TextUtils.isEmpty(model.addressUrl)) {
                Navn.from().to(Uri.parse(model.addressUrl));
            }
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "shouhuodizhi");
            args.put("spm-cnt", scnt);
            args.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", "BbuyerWorkbench_head_shouhuodizhi", args);
        } else if (v.getId() == R.id.workbench_supplier_layout) {
            if (model != null && !TextUtils.isEmpty(model.supplierUrl)) {
                Navn.from().to(Uri.parse(model.supplierUrl));
            }
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "wodegongyingshang");
            args.put("spm-cnt", scnt);
            args.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", "BbuyerWorkbench_head_wodegongyingshang", args);
        } else if (v.getId() == R.id.app_change_mode) {
            HashMap<String, String> args = new HashMap<>();
            String scnt = SpmcUtil.joinSpmc(spmABC, "moshiqiehuan");
            args.put("spm-cnt", scnt);
            args.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", "BbuyerWorkbench_head_moshiqiehuan", args);
            // The click is tracked before ChangeModeManager opens the popup, using the mode that
            // updateProfileBg stored.
            ChangeModeManager.getInstance().openModeSwitchPopup();
        }
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {
        // Releases the same listeners as detach; calling it twice is harmless because both the
        // EventBus and flag steps check state.
        releaseGlobalListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        releaseGlobalListeners();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    /**
     * Delivered on the main thread, which the view changes in showLoginUi require; the event is
     * kept so onUpdate can show the login UI later.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ComponentViewEvent componentViewEvent) {
        this.componentViewEvent = componentViewEvent;
        showLoginUi(componentViewEvent);
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull  Component component) {
        Objects.toString(component.getData());

        String spmc2 = SpmcUtil.getSpmc2(component);
        // spmABC drives all exposure, click and cell spm values; it is refreshed on every update
        // before any tracking runs.
        spmABC = SpmcUtil.stripLastSegment(spmc2);
        spmAB = SpmcUtil.stripLastTwoSegments(spmc2);
        // Without a userProfile object the whole binding is skipped, but the login check at the
        // end still runs.
        if (component.getData() != null && component.getData().getJSONObject("userProfile") != null) {
            try {
                // If parsing throws, the error is dropped and model keeps its value from the
                // previous update; with no earlier model it stays null and the method returns
                // below.
                model = JSON.parseObject(component.getData().getJSONObject("userProfile").toString(),
                    UserProfileV12Model.class);
                model.isNewModel = true;
                model.setIdentity(model.getIdentity());
            } catch (Exception e) {
                e.toString();
            }

            try {
                // A missing userMemberProfile makes getJSONObject return null and toString throw;
                // the exception is logged and the previous profile and colors are kept.
                mUserMemberProfile = JSON.parseObject(component.getData().getJSONObject("userMemberProfile").toString(),
                        UserMemberProfile.class);
                changeWhiteStyle();
            } catch (Exception e) {
                Log.e("UserProfileViewV3", "updateMemberProfile exception", e);
            }

            if (model == null) {
                // Returning here also skips the logged-out check at the end of the method.
                return;
            }

            if (imageService == null) {
                imageService = ServiceLocator.get(ImageService.class);
            }

            // 头像和昵称的设置
            if (model.getMember() != null) {
                if (model.getMember().memberImg != null) {
                    imageService.bindImage(ivAvatar, model.getMember().memberImg);
                }
                if (model.getMember().memberName != null) {
                    // The compared name is the server's failure placeholder; the locally stored
                    // nick replaces it when one exists, otherwise the placeholder is shown as is.
                    if ("昵称获取失败".equals(model.getMember().memberName)
                            && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick())) {
                        tvTitle.setText(UserInfoManager.getInstance().getNick());
                    } else if ("昵称获取失败".equals(model.getMember().memberName)) {
                        tvTitle.setText(model.getMember().memberName);

                    } else {
                        tvTitle.setText(model.getMember().memberName);
                    }
                }
            }
            updateProfileBg(model);

            // 供应商名称的设置
            if(!TextUtils.isEmpty(model.followShopText)) {
                workbenchSupplierTv.setText(model.followShopText);
            }

            //控制是否展示运营身份
            if(model.getIdentity() != null){
                if (!TextUtils.isEmpty(model.getIdentity().newText)) {
                    mHeaderChangeRl.setVisibility(View.VISIBLE);
                    tvChangeText.setText(model.getIdentity().newText);
                    // Longer identity texts get a smaller font. Example: "abc" has 3 characters
                    // and gets 11 dp, while "ab" gets 12 dp. A null identity leaves
                    // mHeaderChangeRl visibility unchanged.
                    if (tvChangeText.getText().length() > 2) {
                        tvChangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(11f));
                    } else {
                        tvChangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(12f));
                    }
                } else {
                    mHeaderChangeRl.setVisibility(View.GONE);
                }
            }

            // Posts the parsed model so other EventBus subscribers get the same profile data.
            EventBus.getDefault().post(model);

            mMemberComponent.updateMemberProfile(component, model);

            if(component.getData() != null &&
                    component.getData().getJSONObject("userComprehensiveData") != null &&
                    component.getData().getJSONObject("userComprehensiveData").getJSONObject("result") != null &&
                    component.getData().getJSONObject("userComprehensiveData").getJSONObject("result").getJSONArray("list") != null
            ){

                JSONArray array = component.getData().getJSONObject("userComprehensiveData").getJSONObject("result").getJSONArray("list");

                //更新是用相同的对象，Spmd每次都要重新统计
                mUserComprehensiveViewSpmd.clear();
                try{
                    // Null entries are skipped without an spmd. A list longer than four makes
                    // listUserCVWN.get(4) throw; the catch below logs it, leaving the first four
                    // cells bound.
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        UserComprehensiveViewWithNotice userComprehensiveViewWithNotice =
                                listUserCVWN.get(i);
                        if(data != null && userComprehensiveViewWithNotice != null){
                            String noticeString = data.getString("noticeString");

                            //切换身份和设置页适老化模式可能回存在改变字体颜色
                            JSONArray titleStringList = data.getJSONArray("titleStringList");
                            JSONArray subTitleStringList = data.getJSONArray("subTitleStringList");
                            // The colors are rewritten to match the current palette before the
                            // lists reach the cell, so a white or black switch also recolors the
                            // cell text.
                            userComprehensiveViewWithNotice.updateContent(noticeString,
                                changeTitleTextColor(titleStringList, true),
                                changeTitleTextColor(subTitleStringList, false));
                            userComprehensiveViewWithNotice.setClickNav(data.getString("linkUrl"), i);
                            String spmd  = getSpmdFromUserComprehensiveData(data);
                            userComprehensiveViewWithNotice.setSpm(spmABC, spmd);
                            mUserComprehensiveViewSpmd.add(spmd);

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Runs after every visibility change above, so the mode-switch and identity exposures
            // reflect this update.
            onTrackExp();
        }
        if(!MemberServiceHolder.getInstance().isLogin()){
            // Uses the last stored event; if none has arrived yet, showLoginUi returns without
            // effect.
            showLoginUi(componentViewEvent);
        }
    }

    @Override
    public void success() {
        // After login, hides the login view and restores the profile at its fixed height; without
        // a login view, nothing changes.
        if (findViewById(R.id.login_view) != null) {
            findViewById(R.id.login_view).setVisibility(GONE);
            setUserProfileVisibility(true);

        }
    }

    @Override
    public void failured() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void weedout() {
        // Shows the login view again and collapses the profile; this runs only if a login view was
        // added earlier.
        if (findViewById(R.id.login_view) != null) {
            findViewById(R.id.login_view).setVisibility(VISIBLE);
            setUserProfileVisibility(false);
        }
    }

    /**
     * Static, so it holds no implicit reference to the view, and it uses a WeakReference so the
     * fragment lifecycle, which holds this observer, does not keep the view alive. On ON_DESTROY
     * it unregisters the view's listeners if the view still exists, then removes itself; other
     * events are ignored.
     */
    public static final class FragmentDestroyCleanupObserver implements LifecycleEventObserver {
        public final WeakReference<UserProfileViewV13> viewRef;

        public FragmentDestroyCleanupObserver(UserProfileViewV13 component) {
            this.viewRef = new WeakReference<>(component);
        }

        @Override
        public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event != Lifecycle.Event.ON_DESTROY) {
                return;
            }
            UserProfileViewV13 component = viewRef.get();
            if (component != null) {
                component.unregisterGlobalListeners();
            }
            source.getLifecycle().removeObserver(this);
        }
    }
}
