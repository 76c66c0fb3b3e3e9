/*
 * Buyer version of the header card, giving the buyer layout and the buyer type for refresh
 * filtering. Click events from the layout carry a button name that picks the action: opening
 * member and identity pages, the settings or system-message screens, switching the stored actor to
 * seller, or hiding a guide. Every button except four asks a logged-out user to log in and ignores
 * the click until then.
 */
package com.alibaba.wireless.workbench.widget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * UPALA岗位内的buyer套餐卡片布局
 */
public class BuyerUserCardView extends AHeaderView {

    public static final String ALIWV_ACTION = "com.alibaba.wirless.action.zenlarex";
    public static final String BUYER_INFO_CREATE_ONLINE = "https://identity.market.example/cms/mobile/buyer-identity.html";
    public static final String BUYER_INFO_CREATE_PRE = "https://pre.market.example/app/identity/pages/buyerIdentity/index.html";
    /**
     * Chosen once at class initialisation. An environment key of 0 selects the online identity
     * page, and any other value selects the pre-release page.
     */
    public static String MYALI_EDIT_URL = AliConfig.getENV_KEY() == 0?BUYER_INFO_CREATE_ONLINE:BUYER_INFO_CREATE_PRE;

    public BuyerUserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyerUserCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Type getHeaderType() {
        return Type.buyer;
    }

    @Override
    protected int onCreateView() {
        return R.layout.workbench_buyer_head_user_layout;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String type = event.getEvent();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // These four buttons work without a login. Any other name makes a logged-out user log in,
        // and the click is dropped, so the user must tap again afterwards.
        if("settingBtn".equals(type)
                || "changeSellerBtn".equals(type)
                || "messageBtn".equals(type)
                || "guideBtn".equals(type)) {
            //无需登录即可操作
        } else {
            if (WorkbenchUtils.getInstance().notLoggedIn()) {
                AliMemberHelper.getService().login(true);
                return;
            }
        }

        // The avatar, name and interests buttons all open the same member-center page.
        if(("userHeadBtn".equals(type))|| ("userNameBtn".equals(type))|| ("interestsBtn".equals(type))){
            Nav.from(getContext()).to(Uri.parse("https://apps.market.example/apps/m/style-m-member-center/index.html?showtype=withhead&showtitle=会员中心"));
        }else if(("verifyBtn".equals(type))|| ("lvBtn".equals(type))|| ("editBtn".equals(type))){
            Intent intent=new Intent(ALIWV_ACTION);
            // Limiting the implicit intent to the app's own package keeps other apps from handling
            // this action.
            intent.setPackage(AppUtil.getPackageName());
            intent.putExtra("URL",MYALI_EDIT_URL);
            // An activity started from an Application context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no existing task to join. An Activity context does not need it.
            if(mContext instanceof Application){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }else if(("myShopBtn").equals(type)){
            // With no stored member id the click does nothing.
            if (LoginStorage.getInstance().getMemberId() != null) {
                Nav.from(getContext()).to(Uri.parse("https://ops.market.example/page/mobileTemplateList.html?__existtitle__=1"));
            }
        }else if(("messageBtn").equals(type)){
            Intent intentSM = new Intent("android.alibaba.action.SystemMessageActivity");
            intentSM.putExtra("key_systemmsg_id", "yunying");
            intentSM.putExtra("key_systemmsg_name", "消息提醒");
            // The channel type is looked up from the messaging service using the same channel id
            // that is put in the extras, so the message screen receives both.
            String type_id= ((IWW) ApplicationBundleContext.getInstance().getService(IWW.class)).getChannelTypeByChannelId("yunying");
            intentSM.putExtra("key_channel_type",type_id);
            intentSM.setPackage(mContext.getPackageName());
            if(mContext instanceof Application){
                intentSM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intentSM);
        }else if(("settingBtn").equals(type)){
            Intent intentS=new Intent("android.alibaba.action.settings");
            intentS.setPackage(AppUtil.getPackageName());
            if(mContext instanceof Application){
                intentS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intentS);
        }else if(("changeSellerBtn").equals(type)){
            // The config is written before the event is posted, so listeners that read the actor
            // setting already see SELLER.
            MyAliTools.writeUserConfigration("mKey_actor", "SELLER");
            EventBus.getDefault().post(new WorkbenchEvent());
        }else if(("guideBtn").equals(type)){
            // Hides the clicked view itself, which is the view carried as the event's source.
            event.getSource().setVisibility(View.GONE);
        }else if(("userIdentityBtn").equals(type)){
            // Navigates only when the model holds a non-empty identity URL.
            if (!TextUtils.isEmpty(getModel().getUserIdentityURL())) {
                Nav.from(getContext()).to(Uri.parse(getModel().getUserIdentityURL()));
            }
        }

    }
}
