/*
 * Seller version of the workbench header card. It gives the base class its layout and the seller
 * type; the base class uses that type so that only seller refresh events reload this card. Card
 * clicks arrive as ClickEvent names on the main thread. Most names need login, and each click is
 * then handled by name: it opens a page or activity, switches the stored role and posts a
 * WorkbenchEvent, or builds a QR code page from the model's card fields.
 */
package com.alibaba.wireless.workbench.widget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * UPALA岗位内的seller套餐卡片布局
 */
public class SellerUserCardView extends AHeaderView {
    /**
     * Action for the activity that loads the URL extra; it has the same value as the buyer card's
     * constant.
     */
    public static final String ALIWV_ACTION = "com.alibaba.wirless.action.zenlarex";

    public SellerUserCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellerUserCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Type getHeaderType() {
        // The base refresh handler checks this value, so only refresh events with the SELLER
        // workbench key reach this card.
        return Type.seller;
    }

    @Override
    protected int onCreateView() {
        // Layout resource that the base view stub inflates for this card.
        return R.layout.workbench_seller_head_user_layout;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // The branch is chosen only by this name; a name that no branch below matches does
        // nothing, once it has passed the login check.
        String type = event.getEvent();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Settings, switch to buyer and messages work without login; every other button requires
        // login first.
        if(type.equals("settingBtn")||type.equals("changeBuyerBtn")
                ||type.equals("messageBtn")){
            //no login needed
        }else{
            // A logged-out click on a button that needs login starts login and is dropped; the
            // user has to tap again after logging in.
            if (WorkbenchUtils.getInstance().notLoggedIn()) {
                AliMemberHelper.getService().login(true);
                return;
            }
        }

        if(type.equals("userHeadBtn")|| type.equals("userNameBtn")){
            // The shop page gets the member id stored at the moment of the click, not one saved
            // when the card loaded.
            Nav.from(getContext())
                    .to(Uri.parse(String.format("http://shopfront.market.example/page/index.html?memberId=%s",
                            LoginStorage.getInstance().getMemberId())));
        }else if(type.equals("verifyBtn")){
            Intent intentV=new Intent(ALIWV_ACTION);
            // Limits the intent to this app's own package, so no other app's activity can answer
            // the action.
            intentV.setPackage(AppUtil.getPackageName());
            // Reuses the buyer card's edit URL, so both cards open the same environment page.
            intentV.putExtra("URL", BuyerUserCardView.MYALI_EDIT_URL);
            if(mContext instanceof Application){
                intentV.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intentV);
        }else if(type.equals("myShopBtn")){
            // Navigates only when a member id is stored; otherwise the click does nothing.
            if (LoginStorage.getInstance().getMemberId() != null) {
                Nav.from(getContext()).to(Uri.parse("https://ops.market.example/page/mobileTemplateList.html?__existtitle__=1"));
            }
        }else if(type.equals("messageBtn")){
            // The channel id and display name here differ from the buyer card's message button, so
            // each role opens its own system message list.
            Intent intentSM = new Intent("android.alibaba.action.SystemMessageActivity");
            intentSM.putExtra("key_systemmsg_id", "xiaoertongzhi");
            intentSM.putExtra("key_systemmsg_name", "小二通知");
            // The channel type is looked up for the same channel id that is put into the intent
            // above.
            String type_id= ((IWW) ApplicationBundleContext.getInstance().getService(IWW.class)).getChannelTypeByChannelId("xiaoertongzhi");
            intentSM.putExtra("key_channel_type",type_id);
            intentSM.setPackage(mContext.getPackageName());
            if(mContext instanceof Application){
                intentSM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intentSM);
        }else if(type.equals("settingBtn")){
            // Recorded before the settings screen starts, under its own button key.
            UTLog.pageButtonClick("myali_btn_more_click");
            Intent intentS=new Intent("android.alibaba.action.settings");
            intentS.setPackage(AppUtil.getPackageName());
            if(mContext instanceof Application){
                intentS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intentS);
        }else if(type.equals("changeBuyerBtn")){
            UTLog.pageButtonClick("myali_btn_buyer_click");
            // Stores the buyer role before posting the event, so listeners see the new role.
            MyAliTools.writeUserConfigration("mKey_actor", "BUYER");
            EventBus.getDefault().post(new WorkbenchEvent());
        }else if(type.equals("qeCodeBtn")){
            // qeCodeBtn needs login and the model built in getDomainModel. It reads card info
            // entries 0, 1 and 2 as head icon, name and member id, and encodes each one so that
            // characters such as & or spaces in a name cannot break the query.
            UTLog.pageButtonClick("myali_btn_seller_qrcode_click");
            Nav.from(getContext()).to(
                    Uri.parse("http://workbench.market.example/page/supplierQRcode.html?" +
                            "workbench_qrcode_source_head_icon=" + Uri.encode(getModel().getUserCardInfo()[0]) +
                            "&workbench_qrcode_source_name=" + Uri.encode(getModel().getUserCardInfo()[1]) +
                            "&workbench_qrcode_source_member_id=" + Uri.encode(getModel().getUserCardInfo()[2]) + "&"
                    ));
        }
    }
}
