/*
 * Shows the buyer's profile header at the top of the workbench and swaps it with a login view
 * depending on login state. createView subscribes the component to EventBus and to login
 * callbacks, and it sizes the header to 60dp plus the status bar on notched screens. bindData
 * takes the "userProfile" JSON out of the payload, stores it in the domain model, toggles the
 * member badge, reposts the model on EventBus and reports exposure. The EventBus handlers insert
 * the login view and route named click events to navigation, identity changes or settings. The
 * login callbacks switch between the login view and the profile content, and onDestroy undoes the
 * subscriptions made in createView.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rehoboam.runtime.event.ComponentViewEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.component2020.user.UserProfileV9Model;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.orange.WorkbenchOrangeConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class UserProfileComponentV11 extends BaseMVVMComponent<UserProfileV9Model> implements LoginListener {
    /**
     * Header height in dp before any status bar height is added.
     */
    private static final int HEIGHT = 60;
    private UserProfileV11Model model;
    /**
     * Middle part of every spm-cnt value this component reports, shared by the click and exposure
     * tracking.
     */
    private String spmc = "258434310240002";
    private String trackExpoMark = "workbench_userinfo_general_expo";
    private String trackClickMark = "workbench_userinfo_general_click";
    private TUrlImageView memberLever;
    /**
     * Compared by identity, so only the very same object is skipped; an equal but new payload is
     * parsed again.
     */
    private Object lastBoundData;

    public UserProfileComponentV11(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {

        return R.layout.workbench_buyer_user_profile_2021_layout_v11;
    }

    @Override
    public View createView() {
        Log.d("UserProfileComponentV11", "oncreateView");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AliMemberHelper.getService().addLoginListener(this);

        View view = super.createView();

        // Layout params are added only when the inflated view has none, giving full width and 60dp
        // height.
        if(view.getLayoutParams() == null) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(HEIGHT)));
        }
        // On notched screens the header grows by the status bar height and the content moves down
        // by the same amount; for example a 24dp status bar makes the header 84dp, with the
        // content's top margin at 24dp in pixels.
        if (NotchUtils.hasNotch(this.mContext)) {
            int height = HEIGHT + DisplayUtil.pixelToDip(NotchUtils.getStatusBarHeight(this.mContext));
            view.getLayoutParams().height = DisplayUtil.dipToPixel(height);

            view.requestLayout();
            ViewGroup content =  (ViewGroup) view.findViewById(R.id.content);
            if(content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)content.getLayoutParams()).topMargin = NotchUtils.getStatusBarHeight(this.mContext);
                content.requestLayout();
            }
        }
        // The badge view must be found here, because bindData uses it without checking for null.
        memberLever = (TUrlImageView)  view.findViewById(R.id.member_lever);

        return view;
    }

    @Override
    public void bindData(Object data) {

        // Returns without work when the host or domain model is missing, or when data is the very
        // payload object last bound.
        if (mHost == null || domainModel == null || data == null || lastBoundData == data) {
            return;
        }

        try {
            // A payload without "userProfile", or one that can't be parsed, throws and is caught
            // below; lastBoundData then stays unchanged, so the same payload is tried again on the
            // next call.
            JSONObject object = JSONObject.parseObject(data.toString());
            model = JSONObject.parseObject(object.getJSONObject("userProfile").toJSONString(), UserProfileV11Model.class);
            domainModel.setData(model);
            lastBoundData = data;

            if(model.isVipMember){
                memberLever.setVisibility(View.VISIBLE);
                memberLever.setImageUrl(model.vipMemberIcon);
            }else {
                memberLever.setVisibility(View.GONE);
            }
            // The handlers shown here take other event types, so this post goes to other
            // subscribers of the model.
            EventBus.getDefault().post(model);
            onTrackExp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AliMemberHelper.getService().removeLoginListener(this);
    }

    /**
     * Inserts the login view only once, detected by the login_view id, pads its list below the
     * status bar and hides the profile content behind it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ComponentViewEvent componentViewEvent) {
        View view = getView();
        if (view instanceof FrameLayout) {
            View loginView = componentViewEvent.getComponentView();
            FrameLayout layout = (FrameLayout) view;
            if (layout.findViewById(R.id.login_view) == null && loginView != null) {
                loginView.setId(R.id.login_view);
                View clildView = loginView.findViewById(R.id.cybertron_recyclerView);
                clildView.setPadding(0, NotchUtils.getStatusBarHeight(this.mContext), 0, 0);
                clildView.setBackgroundColor(Color.TRANSPARENT);
                layout.addView(loginView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                setUserProfileVisibility(false);
            }
        }
    }

    @Subscribe
    public void onEvent(ClickEvent event) {
        if(event == null){
            return;
        }
        // A target URL takes priority; without one the identity is switched locally and broadcast
        // only when the offline role-change switch is off, and the click is tracked whenever a
        // model exists.
        if ("$roleChange".equals(event.getEvent())) {
            if(model == null){
                return;
            }
            String targetUrl = model.getChangeTargetUrl();
            if(!TextUtils.isEmpty(targetUrl)){
                Navn.from().to(Uri.parse(targetUrl));
            }else if (!WorkbenchOrangeConfig.INSTANCE.getEnable_offline_change_role()) {
                String targetRole = model.getRole();
                IdentityCenter.setIdentity(targetRole);
                EventBus.getDefault().post(new WorkbenchEvent(targetRole));
            }

            Map<String, String> args = new HashMap<>();
            args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "kaidian"));
            args.put("title", model.changeText);
            DataTrack.getInstance().viewClick("", trackClickMark, args);
        }else  if ("$myRightClick".equals(event.getEvent())) {
            // Falls back to a fixed member-center page when the model has no member URL; no click
            // is tracked for this event.
            if (model != null && model.getMember() != null && !TextUtils.isEmpty(model.getMember().memberUrl)) {
                Navn.from().to(Uri.parse(model.getMember().memberUrl));
            } else {
                Navn.from().to(Uri.parse("https://air.market.example/apps/alicn-m/style-m-member-center/index.html?showtype=withhead&showtitle=会员中心"));
            }
        } else if ("$settingClick".equals(event.getEvent())) {
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // hence the flag for an Application context.
            if (this.mContext instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            IntentPackageAdapter.startActivity(mContext, intent);
            Map<String, String> args = new HashMap<>();
            args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "shezhi"));
            DataTrack.getInstance().viewClick("", trackClickMark, args);
        }else if ("$memberClick".equals(event.getEvent())) {
            String url = null;
            // The click is tracked even when no member-center URL is available and nothing opens.
            if(model != null && model.getMemberCenter() != null){
                url = model.getMemberCenter().url;
            }
            if (!TextUtils.isEmpty(url)) {
                Navn.from().to(Uri.parse(url));
            }
            Map<String, String> args = new HashMap<>();
            args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "gerenziliao"));
            DataTrack.getInstance().viewClick("", trackClickMark, args);
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public void failured() {

    }

    @Override
    public void success() {
        // Only acts once onEvent has inserted the login view; it then hides that view and shows
        // the profile content.
        if (this.getView().findViewById(R.id.login_view) != null) {
            this.getView().findViewById(R.id.login_view).setVisibility(View.GONE);
            setUserProfileVisibility(true);
        }
    }

    @Override
    public void weedout() {

        // Reverses success: the login view shows again and the profile content is hidden.
        if (getView().findViewById(R.id.login_view) != null) {
            getView().findViewById(R.id.login_view).setVisibility(View.VISIBLE);
            setUserProfileVisibility(false);
        }
    }

    private void setUserProfileVisibility(boolean s) {
        getView().findViewById(R.id.content).setVisibility(s ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports three exposures under one mark, one per clickable area, with spm-cnt suffixes that
     * match the click tracking; the role-change one includes the title only when changeText is
     * non-empty.
     */
    private void onTrackExp() {

        HashMap<String, String> args = new HashMap<>();
        args.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "gerenziliao"));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, args);

        HashMap<String, String> args1 = new HashMap<>();
        args1.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "kaidian"));
        if(model != null && !TextUtils.isEmpty(model.changeText)) {
            args1.put("title", model.changeText);
        }
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, args1);

        HashMap<String, String> args2 = new HashMap<>();
        args2.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "shezhi"));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0, args2);
    }

    @Override
    public boolean isOnlyCallback() {

        return false;
    }
}
