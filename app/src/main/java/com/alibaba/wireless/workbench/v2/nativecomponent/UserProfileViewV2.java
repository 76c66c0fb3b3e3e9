/*
 * Shows a workbench header with the user's avatar, nickname, VIP badge, an identity-switch label
 * and a settings entry, filled from component data. onUpdate parses the "userProfile" JSON into
 * the model field, which click handling and exposure tracking then read. The constructor registers
 * the view on the default EventBus and as a login listener, and onDestroy undoes both. A
 * ComponentViewEvent adds a login overlay that hides the profile content; login success hides the
 * overlay again and weedout shows it again.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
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
import com.alibaba.wireless.workbench.component2024.UserProfileV12Model;

import app.workbench2.WorkbenchConfig;
import app.event2.TextWrapper;
import service.ServiceLocator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Objects;

public class UserProfileViewV2 extends FrameLayout implements INativeComponent, View.OnClickListener, LoginListener {
    /**
     * Header height in dp. It starts at 65, the constructor adds the status bar height, and
     * setUserProfileVisibility reuses the result to restore the fixed height.
     */
    private int HEIGHT = 65;
    private ImageView ivAvatar;
    private TextView tvTitle;
    private ImageView ivMemberLevel;
    private TextView tvChangeText;
    /**
     * Last model that parsed successfully; a failed parse leaves the previous value in place, so
     * onUpdate then renders the old model.
     */
    private UserProfileV12Model model;
    private ImageService imageService;
    /**
     * Third segment of every spm string built in onTrackExp and onClick.
     */
    private String spmc = "258434310240002";
    private String trackExpoMark = "workbench_userinfo_general_expo";
    private String trackClickMark = "workbench_userinfo_general_click";


    public UserProfileViewV2(Context context) {
        super(context);

        // Registration is skipped when already registered and is matched by the unregister in
        // onDestroy.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MemberServiceHolder.getInstance().addLoginListener(this);

        LayoutInflater.from(getContext()).inflate(R.layout.workbench_buyer_user_profile_2021_layout_v11, this);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(HEIGHT)));

        if (StatusBarUtil.isStatusBarEnabled(context)) {
            // Converts the status bar height to dp and adds it; for example 72 px at density 3 is
            // 24 dp, giving a header height of 89 dp.
            HEIGHT = HEIGHT + DensityUtil2.pxToDp(StatusBarUtil.getStatusBarHeight(context));
            getLayoutParams().height = DensityUtil2.dpToPx(HEIGHT);
            requestLayout();
            // Pushes the content below the status bar by its pixel height, while the header itself
            // grows to cover the status bar area.
            ViewGroup contentView = findViewById( R.id.content);
            if (contentView.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) contentView.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight(context);
                contentView.requestLayout();
            }
        }

        ivAvatar = (ImageView) findViewById( R.id.avatar_iv);
        ivAvatar.setOnClickListener(this);

        tvTitle = findViewById( R.id.title);
        tvTitle.setOnClickListener(this);

        ivMemberLevel = findViewById( R.id.member_lever);
        tvChangeText = findViewById( R.id.tvChangeText);
        tvChangeText.setOnClickListener(this);

        findViewById( R.id.header_setting_icon).setOnClickListener(this);
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component component) {
        Objects.toString(component.getData());

        // Without profile data the method returns and leaves whatever was shown before untouched.
        if (component.getData() == null || component.getData().getJSONObject("userProfile") == null) {
            return;
        }
        try {
            String h = component.getData().getJSONObject("userProfile").toString();
            model = JSON.parseObject(h, UserProfileV12Model.class);
            model.isNewModel = false;
        } catch (Exception e) {
            e.toString();

        }
        // Null here only if no parse has succeeded yet.
        if (model == null) {
            return;
        }
        // Looked up once and cached for later updates.
        if (imageService == null) {
            imageService = ServiceLocator.get(ImageService.class);
        }
        if (model.getMember() != null) {
            if (model.getMember().memberImg != null) {
                imageService.bindImage(ivAvatar, model.getMember().memberImg);
            }
            if (model.getMember().memberName != null) {
                // fall back to the locally known nick when the server could not provide one
                if("昵称获取失败".equals(model.getMember().memberName) && !TextUtils.isEmpty(UserInfoManager.getInstance().getNick())){
                    tvTitle.setText(UserInfoManager.getInstance().getNick());
                    tvTitle.setTextColor(Color.parseColor("#222222"));
                } else if ("昵称获取失败".equals(model.getMember().memberName)) {
                    tvTitle.setText(model.getMember().memberName);
                    tvTitle.setTextColor(Color.parseColor("#4D000000"));
                } else {
                    tvTitle.setText(model.getMember().memberName);
                    tvTitle.setTextColor(Color.parseColor("#222222"));
                }
            }
        }

        // Uses GONE rather than INVISIBLE, so a non-VIP header reserves no space for the badge.
        if (model.isVipMember) {
            ivMemberLevel.setVisibility(View.VISIBLE);
            imageService.bindImage(ivMemberLevel, model.vipMemberIcon);
        } else {
            ivMemberLevel.setVisibility(View.GONE);
        }

        // The label is only overwritten when identity text is present; otherwise the earlier text
        // stays.
        if (model.getIdentity() != null && model.getIdentity().text != null) {
            tvChangeText.setText(model.getIdentity().text);
        }

        // Broadcasts the parsed model to other subscribers; this view's own onEvent only accepts
        // ComponentViewEvent, so it does not receive it.
        EventBus.getDefault().post(model);

        // An exposure is logged on every successful update, not only the first.
        onTrackExp();
    }

    /**
     * Logs three exposures with the same mark, one for each clickable area: profile, identity
     * switch and settings. Only the last spm segment differs, e.g.
     * "a262eq.24440791.258434310240002.gerenziliao".
     */
    private void onTrackExp() {
        HashMap<String, String> trackInfo_gerenziliao = new HashMap<>();
        String spm_gerenziliao = String.format("a262eq.24440791.%s.%s", spmc, "gerenziliao");
        trackInfo_gerenziliao.put("spm-cnt", spm_gerenziliao);
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, trackInfo_gerenziliao);

        HashMap<String, String> trackInfo_ceshi = new HashMap<>();
        String spm_ceshi = String.format("a262eq.24440791.%s.%s", spmc, "kaidian");
        trackInfo_ceshi.put("spm-cnt", spm_ceshi);
        // The title comes from model.changeText, not from the identity text shown in tvChangeText.
        if (model != null && !TextUtils.isEmpty(model.changeText)) {
            trackInfo_ceshi.put("title", model.changeText);
        }
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, trackInfo_ceshi);

        HashMap<String, String> trackInfo_shezhi = new HashMap<>();
        String spm_shezhi = String.format("a262eq.24440791.%s.%s", spmc, "shezhi");
        trackInfo_shezhi.put("spm-cnt", spm_shezhi);
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, trackInfo_shezhi);
    }

    @Override
    public void onClick(View v) {
        // Avatar and nickname behave the same. The click is tracked whenever memberCenter exists,
        // even if its url is empty and nothing opens.
        if(v.getId() == R.id.avatar_iv || v.getId() == R.id.title) {
            if (model != null && model.getMemberCenter() != null) {
                String str = model.getMemberCenter().url;
                if (!TextUtils.isEmpty(str)) {
                    Navn.from().to(Uri.parse(str));
                }
                HashMap<String, String> trackInfo = new HashMap<>();
                String spm = String.format("a262eq.24440791.%s.%s", spmc, "gerenziliao");
                trackInfo.put("spm-cnt", spm);
                DataTrack.getInstance().viewClick("", trackClickMark, trackInfo);
            }
        } else if(v.getId() == R.id.tvChangeText) {
            if (model != null && model.getIdentity() != null) {
                String str = model.getIdentity().target;
                if (!TextUtils.isEmpty(str)) {
                    Navn.from().to(Uri.parse(str));
                } else {
                    if(!WorkbenchConfig.INSTANCE.isCyberEnabled()){
                        String role = model.getIdentity().identity;
                        WorkbenchUtils.updateWorkbenchRole(role);
                        EventBus.getDefault().post(new TextWrapper(role));
                    }

                }
                HashMap<String, String> trackInfo = new HashMap<>();
                String spm = String.format("a262eq.24440791.%s.%s", spmc, "kaidian");
                trackInfo.put("spm-cnt", spm);
                // changeText may be null here; HashMap accepts a null value.
                trackInfo.put("title", model.changeText);
                DataTrack.getInstance().viewClick("", trackClickMark, trackInfo);
            }
        } else if(v.getId() == R.id.header_setting_icon) {
            // Opens settings through an implicit action limited to this app's package.
            // FLAG_ACTIVITY_NEW_TASK is needed because the start uses the application context
            // rather than an Activity.
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);

            HashMap<String, String> trackInfo = new HashMap<>();
            String spm = String.format("a262eq.24440791.%s.%s", spmc, "shezhi");
            trackInfo.put("spm-cnt", spm);
            DataTrack.getInstance().viewClick("", trackClickMark, trackInfo);
        }
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MemberServiceHolder.getInstance().removeLoginListener(this);
    }

    /**
     * Runs on the main thread because showLoginUi changes the view hierarchy.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ComponentViewEvent event) {
        showLoginUi(event);
    }

    @Override
    public void success() {
        // Acts only when a login overlay was added; it hides the overlay and restores the profile
        // at its fixed height.
        if (findViewById( R.id.login_view) != null) {
            findViewById( R.id.login_view).setVisibility(View.GONE);
            setUserProfileVisibility(true);
        }
    }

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

    /**
     * Shows the existing login overlay again, hides the profile and lets the header wrap the
     * overlay's height.
     */
    @Override
    public void weedout(){
        if(findViewById( R.id.login_view) != null){
            findViewById( R.id.login_view).setVisibility(View.VISIBLE);
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setUserProfileVisibility(false);
            requestLayout();
        }
    }

    /**
     * Showing the profile restores the fixed height; when hiding, callers set WRAP_CONTENT
     * themselves. The new height is applied on the next layout pass, which the visibility change
     * triggers.
     */
    private void setUserProfileVisibility(boolean b) {
        findViewById( R.id.content).setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            getLayoutParams().height = DensityUtil2.dpToPx(HEIGHT);
        }
    }


    private void showLoginUi(ComponentViewEvent event) {
        // The login_view id acts as a flag, so at most one overlay is ever added.
        if (event == null || findViewById( R.id.login_view) != null) {
            return;
        }
        View view = event.getComponentView();
        if (view != null) {
            // Gives the event's view the id that success, weedout and the guard above look up.
            view.setId(R.id.login_view);
            View cybertron_recyclerView = view.findViewById( R.id.cybertron_recyclerView);
            // Top padding keeps the list below the status bar, and the transparent background lets
            // the header show through.
            cybertron_recyclerView.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            cybertron_recyclerView.setBackgroundColor(Color.TRANSPARENT);
            this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setUserProfileVisibility(false);
            findViewById(R.id.login_view).setVisibility(View.VISIBLE);
            // In a FrameLayout a later or front child draws on top, so the overlay covers the
            // profile content.
            findViewById(R.id.login_view).bringToFront();
        }

    }

}
