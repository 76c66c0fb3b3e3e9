/*
 * Header component for the workbench user profile: it parses the profile payload handed to
 * bindData, pushes it into the domain model, toggles the VIP icon, broadcasts the parsed profile
 * on EventBus and logs exposure events. createView must run before bindData, because it looks up
 * the VIP icon view and registers this instance with EventBus and the login service. onDestroy
 * undoes both registrations. A login component received as a ComponentViewEvent is laid over the
 * profile, and the login callbacks switch between that overlay and the profile content. Click
 * events, matched by event name, open role, member, settings or member-center pages and log click
 * tracking.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rehoboam.runtime.event.ComponentViewEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.workbench.WorkbenchUtils;
import com.alibaba.wireless.workbench.component2020.user.UserProfileV9Model;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.workbench2.WorkbenchConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.event2.TextWrapper;

import logging.AppLog;

import ut.ViewClickEvent;

import java.util.HashMap;

public final class UserProfileV11Component extends BaseMVVMComponent<UserProfileV9Model> implements LoginListener {
    public UserProfileV11Model profile;
    public TUrlImageView vipIcon;
    /**
     * Compared by reference in bindData, so an equal but distinct payload object is still parsed
     * and bound again.
     */
    private Object lastBoundData;

    /**
     * Forms the third segment of every spm-cnt value built in this class, for both exposure and
     * click tracking.
     */
    public final String bizId = "258434310240002";
    public final String exposeEventName = "workbench_userinfo_general_expo";
    public final String clickEventName = "workbench_userinfo_general_click";

    public UserProfileV11Component(Application application) {
        super(application);
    }

    /**
     * Sends three separate exposure events, one per spm section. Only the second carries a title,
     * and only when the profile has a non-empty changeText. Because of that, calling this before
     * any profile is parsed sends that event without a title.
     */
    public final void trackExpose() {
        HashMap<String, String> profileParams = new HashMap<>();
        profileParams.put("spm-cnt", String.format("a262eq.24440791.%s.%s", this.bizId, "gerenziliao"));
        DataTrack.getInstance().viewExpose("", this.exposeEventName, 0L, profileParams);
        HashMap<String, String> params = new HashMap<>();
        params.put("spm-cnt", String.format("a262eq.24440791.%s.%s", this.bizId, "kaidian"));
        if (this.profile != null && !TextUtils.isEmpty(this.profile.changeText)) {
            params.put("title", this.profile.changeText);
        }

        DataTrack.getInstance().viewExpose("", this.exposeEventName, 0, params);
        params = new HashMap<>();
        params.put("spm-cnt", String.format("a262eq.24440791.%s.%s", this.bizId, "shezhi"));
        DataTrack.getInstance().viewExpose("", this.exposeEventName, 0L, params);
    }

    public final void setContentVisible(boolean visible) {
        this.getView().findViewById(R.id.content).setVisibility((!visible) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindData(Object data) {
        // Skips the update when there is no host or model, when the data is null, or when it is
        // the same payload object last bound. Repeated binds of one payload therefore neither
        // re-post the profile nor repeat the exposure.
        if (this.mHost == null || this.domainModel == null || data == null || this.lastBoundData == data) {
            return;
        }

        try {
            // The payload is read through its toString form and must hold a userProfile object. If
            // that object is missing, the chained call throws and lands in the catch below, and
            // lastBoundData stays unchanged, so the next bind of the same object tries again.
            this.profile = JSON.parseObject(JSON.parseObject(data.toString()).getJSONObject("userProfile").toJSONString(), UserProfileV11Model.class);
            this.domainModel.setData(this.profile);
            this.lastBoundData = data;
            if (this.profile.isVipMember) {
                this.vipIcon.setVisibility(View.VISIBLE);
                this.vipIcon.setImageUrl(this.profile.vipMemberIcon);
            } else {
                this.vipIcon.setVisibility(View.GONE);
            }

            // The parsed profile object itself is posted, so subscribers receive the same instance
            // this component keeps in profile.
            EventBus.getDefault().post(this.profile);
            this.trackExpose();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public View createView() {
        AppLog.logDebug("UserProfileComponentV11", "oncreateView");
        // The guard stops a second registration if createView runs again on the same instance,
        // which EventBus would otherwise reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MemberServiceHolder.getInstance().addLoginListener(this);
        View view = super.createView();
        // Supplies a full-width, 60 dp-high default only when the inflated view has no layout
        // params of its own. The status-bar block below then changes this height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(60.0F)));
        }

        // Grow the header by the status bar height and push its content below it
        if (StatusBarUtil.isStatusBarEnabled(this.mContext)) {
            // The status bar height is converted to dp before the fixed 60 dp is added. For
            // example, a 24 dp status bar gives an 84 dp header, which is then converted back to
            // pixels.
            int heightDp = DensityUtil2.pxToDp(StatusBarUtil.getStatusBarHeight(mContext)) + 60;
            view.getLayoutParams().height = DensityUtil2.dpToPx(heightDp);
            view.requestLayout();
            ViewGroup content = (ViewGroup) view.findViewById(R.id.content);
            if ((content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight(this.mContext);
                content.requestLayout();
            }
        }

        // Other methods use vipIcon without a null check, so bindData depends on this lookup
        // having run first.
        this.vipIcon = (TUrlImageView) view.findViewById(R.id.member_lever);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_buyer_user_profile_2021_layout_v11;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        MemberServiceHolder.getInstance().removeLoginListener(this);
    }

    // Overlays the supplied login component on top of the profile content
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ComponentViewEvent event) {
        View root = this.getView();
        if (!(root instanceof FrameLayout)) {
            return;
        }

        View componentView = event.getComponentView();
        // The login_view id marks an overlay that was already added, so a repeated event never
        // stacks a second overlay. A null component view is ignored.
        if (((FrameLayout) root).findViewById(R.id.login_view) != null || componentView == null) {
            return;
        }

        // Giving the overlay this id lets success and weedout find it later.
        componentView.setId(R.id.login_view);
        View recyclerView = componentView.findViewById(R.id.cybertron_recyclerView);
        // Top padding equal to the status bar height keeps the overlay's list clear of the bar.
        // The transparent background lets the header show through it.
        recyclerView.setPadding(0, StatusBarUtil.getStatusBarHeight(this.mContext), 0, 0);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        ((FrameLayout) root).addView(componentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.setContentVisible(false);
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    public void success() {
        // Hides the overlay and shows the profile content again. This does nothing if no overlay
        // was ever added.
        if (this.getView().findViewById(R.id.login_view) != null) {
            this.getView().findViewById(R.id.login_view).setVisibility(View.GONE);
            this.setContentVisible(true);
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
        // Reverses success: the overlay is shown again and the profile content is hidden.
        if (this.getView().findViewById(R.id.login_view) != null) {
            this.getView().findViewById(R.id.login_view).setVisibility(View.VISIBLE);
            this.setContentVisible(false);
        }
    }

    @Subscribe
    public void onEvent(ViewClickEvent clickEvent) {
        if (clickEvent == null) {
            return;
        }

        // Role-change clicks do nothing until a profile has been bound. A non-empty target URL
        // wins. Otherwise the role is switched locally and broadcast as a TextWrapper, but only
        // when the Cyber workbench config is off. The click is tracked in every branch.
        if ("$roleChange".equals(clickEvent.getEventName()) && this.profile != null) {
            String targetUrl = this.profile.getChangeTargetUrl();
            if (!TextUtils.isEmpty(targetUrl)) {
                Navn.from().to(Uri.parse(targetUrl));
            } else if (!WorkbenchConfig.INSTANCE.isCyberEnabled()) {
                String role = this.profile.getRole();
                WorkbenchUtils.updateWorkbenchRole(role);
                EventBus.getDefault().post(new TextWrapper(role));
            }

            HashMap<String, String> roleParams = new HashMap<>();
            roleParams.put("spm-cnt", String.format("a262eq.24440791.%s.%s", this.bizId, "kaidian"));
            roleParams.put("title", this.profile.changeText);
            DataTrack.getInstance().viewClick("", this.clickEventName, roleParams);
            return;
        }

        if ("$myRightClick".equals(clickEvent.getEventName())) {
            // With no profile, no member or an empty memberUrl, the click falls back to a fixed
            // member-center page instead of doing nothing.
            if (this.profile == null || this.profile.getMember() == null || TextUtils.isEmpty(this.profile.getMember().memberUrl)) {
                Navn.from().to(Uri.parse(
                        "https://portal.example/apps/member-m/style-m-member-center/index.html?showtype=withhead&showtitle=会员中心"));
                return;
            }

            Navn.from().to(Uri.parse(this.profile.getMember().memberUrl));
            return;
        }

        if ("$settingClick".equals(clickEvent.getEventName())) {
            // An implicit settings action, limited to this app's package so no other app can
            // handle it.
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            // Starting an activity from an Application context, rather than an Activity, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (this.mContext instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            IntentPackageAdapter.startActivity(this.mContext, intent);
            HashMap<String, String> settingParams = new HashMap<>();
            settingParams.put("spm-cnt", String.format("a262eq.24440791.%s.%s", this.bizId, "shezhi"));
            DataTrack.getInstance().viewClick("", this.clickEventName, settingParams);
            return;
        }

        // Any event name not matched above is ignored.
        if (!"$memberClick".equals(clickEvent.getEventName())) {
            return;
        }

        // Navigation happens only when a member-center URL exists, but the click below is tracked
        // even when the profile is null.
        String memberCenterUrl = this.profile != null && this.profile.getMemberCenter() != null ? this.profile.getMemberCenter().url : null;
        if (!TextUtils.isEmpty(memberCenterUrl)) {
            Navn.from().to(Uri.parse(memberCenterUrl));
        }

        HashMap<String, String> memberParams = new HashMap<>();
        memberParams.put("spm-cnt", String.format("a262eq.24440791.%s.%s", this.bizId, "gerenziliao"));
        DataTrack.getInstance().viewClick("", this.clickEventName, memberParams);
    }
}
