/*
 * Shared base for the repid screens: it owns a private EventBus, the tab fragment manager and the
 * latest data model, and it handles three event types on the main thread. A new data model is
 * stored and pushed to the list fragment, and to the supplier fragment only while that tab is
 * current. An add-to-cart result shows a toast and, on success, opens the native purchase screen
 * with jsonData. Load events add or remove a no-data overlay, and retry events call
 * loadData(true). titleBarView and repidOderModel are not assigned in this class.
 */
package com.alibaba.wireless.v5.repid.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.repid.RepidFragmentManger;
import com.alibaba.wireless.v5.repid.fragment.RepidBaseFragment;
import com.alibaba.wireless.v5.repid.mtop.RepidOderModel;
import com.alibaba.wireless.v5.repid.mtop.model.BatchAddCartData;
import com.alibaba.wireless.v5.repid.mtop.model.RepidDataModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public abstract class RepidBaseActivity extends UIKFeatureActivity {
    public EventBus eventBus;
    public FragmentManager fm;
    public RepidFragmentManger fragmentManger;
    public RepidDataModel repidDataModel;
    public RepidOderModel repidOderModel;
    public HashMap<String, String> pageType;
    private View noDataView;

    public AlibabaTitleBarView titleBarView;

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A per-activity bus rather than a shared default, so only events posted to this instance
        // reach these handlers. It is registered here and unregistered in onDestroy.
        eventBus = new EventBus();
        eventBus.register(this);
        fm = getSupportFragmentManager();
        fragmentManger = new RepidFragmentManger(fm);
        pageType = new HashMap<>();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RepidDataModel dataModel) {
        if (dataModel != null) {
            repidDataModel = dataModel;
            RepidBaseFragment fragment = fragmentManger.getItem(0);
            fragment.setData(repidDataModel);

            int index = fragmentManger.getCurrentItem();
            if (index == 1) {

                RepidBaseFragment supllierFragmentManger = fragmentManger.getItem(1);
                supllierFragmentManger.setData(dataModel);
            }
        }
    }

    /**
     * Passed unchanged to the purchase screen after a successful add. Nothing in this class
     * assigns it, so it stays null unless another class sets it.
     */
    public String jsonData;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BatchAddCartData batchAddCartData) {
        if (batchAddCartData != null) {
            if (batchAddCartData.success) {
                Toast.makeText(RepidBaseActivity.this, getResources().getString(R.string.repid_addcart_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("android.alibaba.action.purchase_native");
                intent.putExtra("jsonData", jsonData);
                startActivity(intent);
            } else {
                if (batchAddCartData.errors != null && batchAddCartData.errors.size() > 0) {
                    Toast.makeText(RepidBaseActivity.this, batchAddCartData.errors.get(0).msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(RepidBaseActivity.this, getResources().getString(R.string.repid_addcart_false), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // RETRY does not return early, but the load checks below only match load actions, so a
        // retry event stops here.
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData(true);
        }
        // When the loaded list is empty, a full-size no-data view is placed under the title bar.
        // An earlier one is removed first, and a load with rows removes it.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Any null along the chain counts as empty, so the overlay also appears when the
            // response itself is missing. repidOderModel itself must be set before a load event
            // arrives, or this line throws.
            if (repidOderModel.dataModel == null
                    || repidOderModel.dataModel.model == null
                    || repidOderModel.dataModel.model.replenishmentListViewModel == null
                    || repidOderModel.dataModel.model.replenishmentListViewModel.size() == 0) {
                FrameLayout layout = (FrameLayout) findViewById(R.id.repid_mian_framelayoutid);
                if (noDataView != null) {
                    layout.removeView(noDataView);
                }
                View noDatView = View.inflate(this, R.layout.repid_listfrag_nodata, null);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                if (titleBarView != null) {
                    // Offsets the overlay by the title bar's height so the bar stays visible and
                    // tappable. Without a title bar, the overlay covers the whole frame.
                    param.topMargin = titleBarView.getMeasureHeight();
                }
                layout.addView(noDatView, param);
                noDataView = noDatView;
            } else if (noDataView != null) {
                FrameLayout layout = (FrameLayout) findViewById(R.id.repid_mian_framelayoutid);
                layout.removeView(noDataView);
                noDataView = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);

    }

    /**
     * Sends the add-to-cart click log with three type values taken from the model. The same
     * pageType map is overwritten on each call. Nothing is logged until a model with logButtonName
     * has arrived.
     */
    public void setLogButtonName() {
        if (repidDataModel != null && repidDataModel.logButtonName != null) {
            pageType.put("skuType", repidDataModel.logButtonName.skuType);
            pageType.put("shopType", repidDataModel.logButtonName.shopType);
            pageType.put("offerType", repidDataModel.logButtonName.offerType);
            UTLog.pageButtonClickExt("replenish_click_add_cart", pageType);
        }

    }
}
