package com.alibaba.wireless.workbench.component2019.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.IdentityCenter;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.topview.TopViewDataBindingEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class UserProfileComponent extends BaseMVVMComponent<UserProfileModel> {

    private UserProfileModel model;

    private Object rawData;

    static {
        ReportUtil.addClassCallTime(969395415);
    }

    public UserProfileComponent(Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_buyer_user_profile_layout;
    }

    /**
     * Falls back to full width by 105dp when the inflated view has no layout params, so the notch
     * branch below always has params to change.
     */
    @Override
    public View createView() {
        View view = super.createView();
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(105)));
        }
        ImageView bgView = (ImageView) view.findViewById(R.id.bg);
        final View headerView = view.findViewById(R.id.header);
        // On notched screens the root and background grow by the status bar height, and the
        // header's top margin grows by the same amount, so the header sits below the status bar.
        // Example: a 24dp bar gives 105 + 24 = 129dp.
        if(NotchUtils.hasNotch(mContext)) {
            int newHeight = DisplayUtil.pixelToDip(NotchUtils.getStatusBarHeight(mContext)) + 105;
            view.getLayoutParams().height = DisplayUtil.dipToPixel(newHeight);
            view.requestLayout();
            bgView.getLayoutParams().height = DisplayUtil.dipToPixel(newHeight);
            bgView.requestLayout();
            if(headerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                int oldMargin = ((ViewGroup.MarginLayoutParams)headerView.getLayoutParams()).topMargin;
                ((ViewGroup.MarginLayoutParams)headerView.getLayoutParams()).topMargin = oldMargin + NotchUtils.getStatusBarHeight(mContext);
                headerView.requestLayout();
            }
        }
        return view;
    }

    /**
     * Skips binding until both host and domain model exist. The data is reparsed only when a
     * different object arrives, so the event below is posted once per new payload.
     */
    @Override
    public void bindData(Object o) {
        if (mHost == null || domainModel == null) {
            return;
        }

        if (o != null && rawData != o) {
            rawData = o;
            model = JSONObject.parseObject(o.toString(), UserProfileModel.class);
            domainModel.setData(model);

            TopViewDataBindingEvent event = new TopViewDataBindingEvent();
            event.setIdentityText(model.getIdentityText());
            event.setRole(model.getRole());
            event.setTarget(model.getChangeTargetUrl());
            event.setMemberName(model.getMemberName());

            EventBus.getDefault().post(event);
        }
    }

    @Subscribe
    public void onEvent(ClickEvent event) {
        if (event == null || model == null) {
            return;
        }
        if ("$roleChange".equals(event.getEvent())) {
            // A target URL takes priority; only when it is empty is the role switched in place and
            // announced on the bus.
            String target = model.getChangeTargetUrl();
            if (!TextUtils.isEmpty(target)) {
                Navn.from().to(Uri.parse(target));
            } else {
                String identity = model.getRole();
                IdentityCenter.setIdentity(identity);
                EventBus.getDefault().post(new WorkbenchEvent(identity));
            }
        } else if ("$infoEditClick".equals(event.getEvent())) {
            Navn.from().to(Uri.parse("https://view.1688.com/cms/mobile/buyer-identity.html"));
        } else if ("$myRightClick".equals(event.getEvent())) {
            Navn.from().to(Uri.parse("https://air.1688.com/apps/alicn-m/style-m-member-center/index.html?showtype=withhead&showtitle=会员中心"));
        } else if ("$markClick".equals(event.getEvent())) {
            String invitateUrl = model.getInvitation() == null ? null : model.getInvitation().url;
            if (!TextUtils.isEmpty(invitateUrl)) {
                Navn.from().to(Uri.parse(invitateUrl));
            }
        } else if ("$settingClick".equals(event.getEvent())) {
            Intent intent = new Intent("android.alibaba.action.settings");
            intent.setPackage(AppUtil.getPackageName());
            // An Application context has no task to start into, so the activity needs its own new
            // task.
            if (mContext instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

}
