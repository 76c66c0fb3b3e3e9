/*
 * Base for the replenishment screens. It owns a private EventBus, the fragment manager wrapper and
 * the latest RepidDataModel, and handles three event types on the main thread. Incoming data
 * models are cached and pushed to the fragments. Add-to-cart results become toasts and a jump to
 * the purchase screen. List load events toggle an empty-state view over the content frame.
 * titleBarView, repidOderModel and jsonData are read but not assigned here, and the bus is
 * registered in onCreate and released in onDestroy.
 */
package com.alibaba.wireless.divine_repid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.divine_repid.mtop.model.BatchAddCartData;
import com.alibaba.wireless.divine_repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import com.alibaba.wireless.divine_repid.RepidFragmentManger;
import qj.RepidOrderDomainModel;

public abstract class RepidBaseActivity extends UIKFeatureActivity {

    public FragmentManager fm;
    public RepidFragmentManger fragmentManger;
    public RepidDataModel repidDataModel;
    public EventBus eventBus;
    public String jsonData;
    public HashMap<String, String> pageType;
    public AlibabaTitleBarView titleBarView;
    public RepidOrderDomainModel repidOderModel;
    private View repidEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dedicated bus rather than the shared default, so only events posted to this instance
        // reach these handlers.
        eventBus = new EventBus();
        eventBus.register(this);
        fm = getSupportFragmentManager();
        fragmentManger = new RepidFragmentManger(fm);
        pageType = new HashMap<>();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops its reference to the finished
        // activity.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RepidDataModel dataModel) {
        // A null model is ignored and the previous cache is kept.
        if(dataModel != null){
            this.repidDataModel = dataModel;
            // Fragment 0 always receives new data, but fragment 1 only while it is showing, which
            // is why RepidActivity resends the cache when switching to it.
            fragmentManger.getItem(0).setData(dataModel);
            if (fragmentManger.getCurrentItem() == 1) {
                fragmentManger.getItem(1).setData(dataModel);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BatchAddCartData event) {
        if (event != null) {
            if (event.success) {
                Toast.makeText(this, getResources().getString(R.string.repid_addcart_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("android.alibaba.action.purchase_native");
                intent.setPackage(getPackageName());
                // jsonData is passed as it stands; if nothing assigned it, the extra is null.
                intent.putExtra("jsonData", jsonData);
                IntentPackageAdapter.startActivity(this, intent);
            } else {
                // Only the first error message is shown, and a failure with an empty or null error
                // list shows nothing.
                if (event.errors != null && event.errors.size() > 0) {
                    Toast.makeText(this, event.errors.get(0).msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // A null event is reported with the same failure text as a failed add.
            Toast.makeText(this, getResources().getString(R.string.repid_addcart_false), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs the add-to-cart click with sku, shop and offer types. pageType is reused, so each call
     * overwrites the same three keys, and nothing is logged without a model or its logButtonName.
     */
    public void setLogButtonName(){
        if (repidDataModel == null || repidDataModel.logButtonName == null) {
            return;
        }
        pageType.put("skuType", repidDataModel.logButtonName.skuType);
        pageType.put("shopType", repidDataModel.logButtonName.shopType);
        pageType.put("offerType", repidDataModel.logButtonName.offerType);

        UTLog.pageButtonClickExt("replenish_click_add_cart", pageType);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {

        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            //点击刷新后重走请求
            loadData(true);
        }

         if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){
                // repidOderModel itself is dereferenced without a check, so it must be assigned
                // before any load event arrives.
                if (repidOderModel.dataModel == null
                        || repidOderModel.dataModel.model == null
                        || repidOderModel.dataModel.model.replenishmentListViewModel == null
                        || repidOderModel.dataModel.model.replenishmentListViewModel.size() == 0) {
                    //列表无数据时在标题栏下方显示空页面
                    FrameLayout mainFrameLayout = (FrameLayout) findViewById(R.id.repid_mian_framelayoutid);
                    // Any earlier empty view is removed before a new one is added, and a load
                    // with rows removes it.
                    if (repidEmptyView != null) {
                        mainFrameLayout.removeView(repidEmptyView);
                    }
                    View view = View.inflate(this,R.layout.repid_listfrag_nodata,null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    if (titleBarView != null) {
                        // Offsetting by the title bar height keeps the bar visible above the empty
                        // view; without a title bar, the view covers the frame from the top.
                        layoutParams.topMargin = titleBarView.getMeasureHeight();
                    }
                    mainFrameLayout.addView(view,layoutParams);
                    repidEmptyView = view;

                } else if (repidEmptyView != null) {
                    FrameLayout mainFrameLayout = (FrameLayout) findViewById(R.id.repid_mian_framelayoutid);
                    mainFrameLayout.removeView(repidEmptyView);
                    repidEmptyView = null;
                }

            }


    }

}
