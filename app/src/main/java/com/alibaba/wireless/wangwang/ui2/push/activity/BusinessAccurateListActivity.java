package com.alibaba.wireless.wangwang.ui2.push.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.service2.event.AccurateChangeEvent;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.push.domain.BusinessAccurateDomain;
import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessAccurateModel;
import com.alibaba.wireless.wangwang.util.AccurateBroadcasts;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.layout.WWDataChangeController;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplier notification list, built from cloned copies of the main account's business models.
 */
public class BusinessAccurateListActivity extends BaseTitleActivity {


    private List<BuesinessAccurateModel> buesinessAccurateModels;
    public BusinessAccurateDomain businessAccurateDomain;
    public final static String KEY_BUSINEES_MODEL = "businessModels";

    /**
     * Counts a read message for the supplierId taken from the launching intent, not from the
     * broadcast.
     */
    private BroadcastReceiver unReadAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Assumes the broadcast always carries an action; a null action would throw.
            if (intent.getAction().equals("Accurate_add_msg")) {
                //执行界面的刷新操作
                String supplierId = getIntent().getStringExtra("supplierId");
                if (!TextUtils.isEmpty(supplierId)) {
                    // businessAccurateDomain is only set in getDomainModel, so a broadcast
                    // arriving before that would throw.
                    businessAccurateDomain.addReadedNumber(supplierId);
                }
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(236478870);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the model list is ready when the domain model is first
        // requested.
        initData();
        // Registered here and unregistered in onDestroy, which must stay paired to avoid a leaked
        // receiver.
        AccurateBroadcasts.registerUnReadCountMsgBroadcast(unReadAddReceiver);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_buesiness_accurate_list);
    }

    /**
     * Any failure in the account lookup is swallowed and leaves the list null, so the domain is
     * built with null.
     */
    private void initData() {
        try {
            List<BuesinessAccurateModel> businessAccurateModels = MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().getBusinessAccurateModels();
            if (businessAccurateModels != null) {
                buesinessAccurateModels = new ArrayList<BuesinessAccurateModel>();
                for (BuesinessAccurateModel buesinessAccurateModel : businessAccurateModels) {
                    // Clones each model so that changes on this screen don't alter the service's
                    // own copies.
                    buesinessAccurateModels.add(buesinessAccurateModel.clone());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created lazily once and reused on later calls.
     */
    @Override
    public IDomainModel getDomainModel() {
        if (businessAccurateDomain == null) {
            businessAccurateDomain = new BusinessAccurateDomain(buesinessAccurateModels);
        }
        return businessAccurateDomain;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AccurateChangeEvent accurateChangeEvent) {
        String supplierId = accurateChangeEvent.getSupplierId();
        if (!TextUtils.isEmpty(supplierId)) {
            businessAccurateDomain.addReadedNumber(supplierId);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
    }



    @Override
    protected void initTitleView() {
        // Must run first, since it assigns titleView; this override still dereferences titleView
        // even when the layout has no title bar.
        super.initTitleView();
        // Clears existing entries so repeated setContentView calls don't duplicate the menu items.
        titleView.clearMoreMenu();
        MenuInfo menuInfo = new MenuInfo(1002, R.drawable.wave_popup_icon_wangwang, "消息", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int return_id) {
                UTLog.pageButtonClick("TitleMore_Wangwang");
                UTLog.pageButtonClick("Message_shoplist_moremenu_message");
                Intent intent = new Intent("android.alibaba.action.WXMainActivity");
                intent.setPackage(AppUtil.getPackageName());
                startActivity(intent);
            }
        });
        // Copies the unread counts into the message item once, when the menu is built.
        menuInfo.setNoRedPointNum(WWDataChangeController.getNoRedPointNum());
        menuInfo.setRedPointNum(WWDataChangeController.getRedPointNum());
        titleView.addMoreModel(menuInfo);
        titleView.addMoreModel(new MenuInfo("全部供应商", R.drawable.wave_popup_icon_ziliao, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int return_id) {
                UTLog.pageButtonClick("Message_shoplist_moremenu_allshop");
                Uri uri = Uri.parse("http://wghome.m.1688.com/page/index.htm?tag_skip=tag_skip_home_supplier");
                Navn.from().to(uri);
            }
        }));
        //home
        titleView.addMoreModel(new MenuInfo(1001, R.drawable.v6_titleview_icon_home, "首页", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int return_id) {
                UTLog.pageButtonClick("Message_shoplist_moremenu_home");
                Intent intent = ((IApp) ApplicationBundleContext.getInstance().getService(IApp.class)).getHomeIntent();
                startActivity(intent);
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The field is always non-null, so the receiver is always unregistered.
        if (unReadAddReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppUtil.getApplication());
            localBroadcastManager.unregisterReceiver(unReadAddReceiver);
        }
    }

    @Override
    protected String getCommonTitle() {
        return "商家通知";
    }
}
