/*
 * A native workbench header that shows the user's avatar, nickname, VIP badge and an identity
 * switch text, plus a settings button. It is built from the "userProfile" JSON of an ItemModel.
 * Construction registers it with the default EventBus and as a login listener, and onDestroy
 * undoes both registrations. When a ComponentViewEvent arrives, the event's view is added once as
 * a login view and the profile content is hidden; the login success and weedout callbacks then
 * swap between the two. The model kept by onUpdate drives click navigation and the tracking
 * arguments. Most methods first offer their call to the $surgeonFlag hook and return early if it
 * handles it.
 */
package com.alibaba.wireless.workbench.newcyber;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rehoboam.runtime.event.ComponentViewEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.workbench.WorkbenchUtils;
import com.alibaba.wireless.workbench.component2021.user.UserProfileV11Model;

import app.workbench2.WorkbenchConfig;
import app.event2.TextWrapper;
import ui.page.PageRenderWrapper;
import service.ServiceLocator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Dynamic layer component user view
 */
public class UserProfileView extends FrameLayout implements INativeComponent, View.OnClickListener, LoginListener {
    private ImageView ivAvatar;
    private TextView tvTitle;

    private ImageView ivMemberLevel;
    private TextView tvChangeText;

    private ImageService imageService;

    /**
     * Height in dip, not pixels. When the status bar is enabled, the constructor raises it by the
     * status bar height, and setUserProfileVisibility(true) restores exactly this value.
     */
    private int HEIGHT = 65;

    /**
     * This middle segment of every spm-cnt value built below is shared by the exposure and click
     * events, so the two stay matched per region.
     */
    private String spmc = "258434310240002";
    private String trackExpoMark = "workbench_userinfo_general_expo";
    private String trackClickMark = "workbench_userinfo_general_click";

    /**
     * Null until the first onUpdate that finds userProfile data. Both the click handlers and the
     * exposure tracking check for null before using it.
     */
    private UserProfileV11Model model;

    public UserProfileView(Context context) {

        super(context);
        // greenrobot EventBus throws if an object registers twice, so registration only happens
        // when the object is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MemberServiceHolder.getInstance().addLoginListener(this);
        LayoutInflater.from(getContext()).inflate(R.layout.workbench_buyer_user_profile_2021_layout_v11, this);
        // Sets the starting height to 65dp converted to pixels; the inflated layout fills the
        // width.
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dipToPixel(HEIGHT)));

        if (StatusBarUtil.isStatusBarEnabled(context)) {
            // Converts the status bar height from pixels to dip and adds it, so 65dp with a 24dp
            // status bar becomes 89dp, and the layout height is then recomputed.
            HEIGHT += DensityUtil2.px2dip(StatusBarUtil.getStatusBarHeight(context));
            getLayoutParams().height = DensityUtil2.dipToPixel(HEIGHT);
            requestLayout();

            ViewGroup contentLayout = findViewById(R.id.content);
            if (contentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((MarginLayoutParams) contentLayout.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight(context);
                contentLayout.requestLayout();
            }
        }

        ivAvatar = findViewById(R.id.avatar_iv);
        ivAvatar.setOnClickListener(this);
        tvTitle = findViewById(R.id.title);
        tvTitle.setOnClickListener(this);
        ivMemberLevel = findViewById(R.id.member_lever);
        tvChangeText = findViewById(R.id.tvChangeText);
        tvChangeText.setOnClickListener(this);
        findViewById(R.id.header_setting_icon).setOnClickListener(this);

    }

    /**
     * Sends one exposure event for each tappable region, using the same spm suffixes as onClick:
     * profile, change text and settings.
     */
    private void onTrackExp() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[] { this });
            return;
        }
        Map<String, String> args = new HashMap<>();

        args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "gerenziliao"));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, args);

        // A fresh map is used for each event, so the title key added for the middle region does
        // not leak into the others.
        args = new HashMap<>();
        args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "kaidian"));
        if (model != null) {
            // The title is attached only when the change text is non-empty, unlike the click
            // event, which always puts it.
            if (!TextUtils.isEmpty(model.changeText)) {
                args.put("title", model.changeText);
            }
        }
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, args);

        args = new HashMap<>();
        args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "shezhi"));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, args);
    }

    /**
     * Toggles only the content child; the height is restored on show but left alone on hide, so
     * onEvent's MATCH_PARENT is kept while the login view is shown.
     */
    private void setUserProfileVisibility(boolean visible) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[] { this, Boolean.valueOf(visible) });
            return;
        }
        findViewById(R.id.content).setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            getLayoutParams().height = DensityUtil2.dipToPixel(HEIGHT);
        }
    }

    /**
     * Returns without changes when the data or its userProfile object is missing, so the previous
     * model and views stay as they were.
     */
    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel itemModel) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[] { this, context, itemModel });
            return;
        }
        Objects.toString(itemModel.getData());
        if (itemModel.getData() == null) {
            return;
        }
        if (itemModel.getData().getJSONObject("userProfile") == null) {
            return;
        }
        model = itemModel.transferData(itemModel.getData().getJSONObject("userProfile"), UserProfileV11Model.class);

        // The image service is looked up lazily on the first update and reused afterwards; the VIP
        // branch below relies on it already being set here.
        if (imageService == null) {
            imageService = ServiceLocator.get(ImageService.class);
        }
        if (model.getMember() != null) {
            if (model.getMember().memberImg != null) {
                imageService.bindImage(ivAvatar, model.getMember().memberImg);
            }
            if (model.getMember().memberName != null) {
                // Fall back to the locally known nick when the server could not provide one
                if ("昵称获取失败".equals(model.getMember().memberName) && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick())) {
                    tvTitle.setText(UserInfoManager.getInstance().getNick());
                    tvTitle.setTextColor(Color.parseColor("#222222"));
                } else {
                    // The placeholder nick is shown as is when no local nick exists, in #4d000000,
                    // which is black at about 30% alpha, so it appears greyed out.
                    if ("昵称获取失败".equals(model.getMember().memberName)) {
                        tvTitle.setText(model.getMember().memberName);
                        tvTitle.setTextColor(Color.parseColor("#4d000000"));
                    } else {
                        tvTitle.setText(model.getMember().memberName);
                        tvTitle.setTextColor(Color.parseColor("#222222"));
                    }
                }
            }
        }
        // The badge is hidden unless isVipMember is set, so a later update that drops VIP status
        // removes a badge shown earlier.
        if (model.isVipMember) {
            ivMemberLevel.setVisibility(VISIBLE);
            imageService.bindImage(ivMemberLevel, model.vipMemberIcon);
        } else {
            ivMemberLevel.setVisibility(GONE);
        }
        if (model.getIdentity() != null) {
            if (model.getIdentity().text != null) {
                tvChangeText.setText(model.getIdentity().text);
            }
        }

        // The parsed model is passed on only when the context is a PageRenderWrapper.
        if (context instanceof PageRenderWrapper) {
            ((PageRenderWrapper) context).postEvent(model);
        }
        // Exposure is tracked after every update that parses a model, not once per view.
        onTrackExp();
    }

    /**
     * Delivered on the main thread, which the view changes below require.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ComponentViewEvent event) {

        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[] { this, event });
            return;
        }
        View view = event.getComponentView();
        // The login_view id marks the adopted view, so only the first event with a non-null view
        // is used and later events are ignored.
        if (findViewById(R.id.login_view) == null && view != null) {
            view.setId(R.id.login_view);
            View rv_container = view.findViewById(R.id.cybertron_recyclerView);
            // Pads the embedded list by the status bar height and makes it transparent, so it
            // shows through beneath the status bar like the profile content.
            rv_container.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            rv_container.setBackgroundColor(Color.TRANSPARENT);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Expands this view to fill its parent while the login view is shown. success() later
            // shrinks it back to HEIGHT.
            getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            setUserProfileVisibility(false);
        }
    }

    /**
     * Reverses both registrations made in the constructor, so the bus and the member service drop
     * their references to this view.
     */
    @Override
    public void onDestroy(@NonNull Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[] { this, context });
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MemberServiceHolder.getInstance().removeLoginListener(this);
    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this, view });
            return;
        }
        // The avatar and title share one handler. It returns only when memberCenter exists, and
        // otherwise falls through to the later id checks, none of which match.
        if (view.getId() == R.id.avatar_iv || view.getId() == R.id.title) {
            if (model != null) {
                if (model.getMemberCenter() != null) {
                    String url = model.getMemberCenter().url;
                    if (!TextUtils.isEmpty(url)) {
                        Navn.from().to(Uri.parse(url));
                    }
                    Map<String, String> args = new HashMap<>();
                    args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "gerenziliao"));
                    DataTrack.getInstance().viewClick("", trackClickMark, args);

                    return;
                }
            }

        }
        if (view.getId() == R.id.tvChangeText) {
            if (model != null) {
                if (model.getIdentity() != null) {
                    String url = model.getIdentity().target;
                    if (!TextUtils.isEmpty(url)) {
                        Navn.from().to(Uri.parse(url));
                    } else {
                        // With no target URL, the identity is applied locally and broadcast as a
                        // TextWrapper, but only when the cyber workbench is disabled; otherwise
                        // the tap only tracks.
                        if (!WorkbenchConfig.INSTANCE.isCyberEnabled()) {
                            String identityText = model.getIdentity().identity;
                            WorkbenchUtils.updateWorkbenchRole(identityText);
                            EventBus.getDefault().post(new TextWrapper(identityText));
                        }
                    }

                    Map<String, String> args = new HashMap<>();
                    args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "kaidian"));
                    // Put even when changeText is null, which HashMap allows.
                    args.put("title", model.changeText);
                    DataTrack.getInstance().viewClick("", trackClickMark, args);
                    return;
                }
            }
        }
        // Opens the settings action limited to this app's package, and adds NEW_TASK because the
        // activity is started from the application context rather than an activity.
        if (view.getId() == R.id.header_setting_icon) {
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            com.alibaba.wireless.adapter.IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);

            Map<String, String> args = new HashMap<>();
            args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "shezhi"));
            DataTrack.getInstance().viewClick("", trackClickMark, args);

        }
    }

    /**
     * Login listener callback. It only acts once onEvent has added a login view: it hides that
     * view and shows the profile again at HEIGHT.
     */
    @Override
    public void success() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[] { this });
            return;
        }
        if (findViewById(R.id.login_view) != null) {
            findViewById(R.id.login_view).setVisibility(GONE);
            setUserProfileVisibility(true);
        }
    }

    /**
     * The reverse of success(): it shows the login view again and hides the profile content, again
     * only when a login view exists.
     */
    @Override
    public void weedout() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[] { this });
            return;
        }
        if (findViewById(R.id.login_view) != null) {
            findViewById(R.id.login_view).setVisibility(VISIBLE);
            setUserProfileVisibility(false);
        }
    }

    /**
     * Apart from the hook dispatch, cancel does nothing.
     */
    @Override
    public void cancel() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[] { this });
        }
    }

    /**
     * Like cancel, a failed login changes nothing here beyond the hook dispatch.
     */
    @Override
    public void failured() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[] { this });
        }
    }

    /**
     * Returns false unless the hook supplies a value.
     */
    @Override
    public boolean isOnlyCallback() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[] { this })).booleanValue();
        }
        return false;
    }

    private static transient ISurgeon $surgeonFlag;
}
