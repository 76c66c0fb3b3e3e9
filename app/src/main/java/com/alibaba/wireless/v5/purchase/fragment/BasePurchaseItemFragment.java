/*
 * Base for the cart tab fragments: wires a pull-to-refresh recycler list to a PurchaseAdapter,
 * shows a clickable header notice, and receives cart events from the default EventBus. It
 * registers in onCreate and unregisters in onDestroy, where it also releases the adapter, so
 * subclasses overriding these must call super. Subclasses supply the onEvent handlers and the
 * load, handle, set and refresh steps; pulling to refresh restarts a diagnose path and calls
 * loadData. initView must run before the list, adapter or header view are used, since it creates
 * them.
 */
package com.alibaba.wireless.v5.purchase.fragment;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.alibaba.wireless.v5.purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.v5.purchase.common.PhygeaPath;
import com.alibaba.wireless.v5.purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.v5.purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.v5.purchase.event.PCollectEvent;
import com.alibaba.wireless.v5.purchase.event.PDataArriveEvent;
import com.alibaba.wireless.v5.purchase.event.PRemoveEvent;
import com.alibaba.wireless.v5.purchase.event.PValidateDataEvent;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;

public abstract class BasePurchaseItemFragment extends CommonAssembleViewFragment
        implements View.OnClickListener, PhygeaPath, LazyFragmentPagerAdapter.Laziable {

    /**
     * Simple class name, usable as a log tag.
     */
    public static final String TAG = BasePurchaseItemFragment.class.getSimpleName();

    /**
     * Set in initView; null until then.
     */
    protected AliRecyclerView alirecyleView;
    /**
     * Created on the first initView and reused on later calls, so a rebuilt view keeps the same
     * listener.
     */
    protected AliRecyclerView.OnPullToRefreshListener pullToRefreshListener;

    protected TextView headerNotifyInfo;
    /**
     * Target of a header notice tap; taps do nothing while it is null or empty.
     */
    protected String headerNotifyInfoLink;

    protected boolean ignoreOnResume;
    protected boolean isLoading;

    protected boolean isNetRequestFinish;

    protected PurchaseAdapter purchaseAdapter;
    /**
     * Process-wide bus: every registered fragment receives each posted event of a type it handles.
     */
    protected EventBus eventBus = EventBus.getDefault();

    /**
     * Diagnose path of the latest pull-to-refresh, replaced on each refresh.
     */
    protected DPath dPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration looks up the subclass's public onEvent methods, which the abstract
        // declarations below make every subclass provide.
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        if (null != purchaseAdapter) {
            // The adapter releases its own registrations before the reference is dropped; the null
            // check covers a fragment whose initView never ran.
            purchaseAdapter.unRegist();
            purchaseAdapter = null;
        }
    }

    /**
     * EventBus calls handlers by method name and parameter type, so they must stay public and
     * named onEvent.
     */
    public abstract void onEvent(PDataArriveEvent event);

    public abstract void onEvent(PCollectEvent event);

    public abstract void onEvent(PRemoveEvent event);

    public abstract void onEvent(PClearNonEffectiveEvent event);

    public abstract void onEvent(PValidateDataEvent event);

    // 处理勾选状态变化事件
    public abstract void onEvent(PCheckedStateEvent event);

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.purchase_header_notify_info
                && !TextUtils.isEmpty(headerNotifyInfoLink)) {
            // The stored link is parsed as a URI as is and opened with no context passed to Nav.
            Nav.from(null).to(Uri.parse(headerNotifyInfoLink));
        }
    }

    /**
     * 初始化view
     *
     * @param view
     * @param tabSource 购物车的来源
     */
    protected void initView(View view, int tabSource) {
        alirecyleView = (AliRecyclerView) view.findViewById(R.id.purchase_recycleview);
        alirecyleView.setLayoutManager(new MvvmLinearLayoutManager(AppUtil.getApplication()));

        // 设置下拉刷新监听器
        if (null == pullToRefreshListener) {
            pullToRefreshListener = new AliRecyclerView.OnPullToRefreshListener() {
                @Override
                public void refresh() {
                    // Ends any unfinished path from an earlier refresh before a new one is opened.
                    DiagnoseMonitor.cancelPath(dPath);
                    // The page name separates the PurchaseItemFragment subclass from every other
                    // subclass.
                    String pageName =
                            BasePurchaseItemFragment.this instanceof PurchaseItemFragment ? "page_fragment_nor"
                                    : "page_fragment_tao";
                    dPath = DiagnoseMonitor.instance().getDPath("path_refresh", pageName,
                            "module_jhd");
                    loadData();
                }
            };
        }

        alirecyleView.setOnPullToRefreshListener(pullToRefreshListener);

        // Built for the given tab source and bound to the list; this is the adapter that onDestroy
        // releases.
        purchaseAdapter = new PurchaseAdapter(getActivity(), tabSource);
        alirecyleView.setAdapter(purchaseAdapter);

        headerNotifyInfo = (TextView) view.findViewById(R.id.purchase_header_notify_info);
        // The fragment handles the tap itself, filtered by view id in onClick.
        headerNotifyInfo.setOnClickListener(this);

    }

    protected abstract void handleHeaderNotifyInfo(Object... params);

    protected abstract void loadData();

    /**
     * Left empty, so an inherited reload request does nothing here.
     */
    @Override
    public void reload() {

    }

    // 处理请求回来的数据
    protected abstract void handleDataRequest();

    protected abstract boolean isNetRequestFinish();

    // 设置数据到适配器
    protected abstract void doDataSet();

    // 刷新数据
    protected abstract void doDataRefresh();

    @Override
    public void showPurchaseNoData() {
        super.showPurchaseNoData();
    }

    protected void gotoFav() {
        // The dialog is shown only while an activity is attached and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            CustomDialog.showDialogWithTitle(getActivity(), "收藏失败", "收藏夹已达到上限", "取消",
                    "去清理", new CustomDialog.DialogCallback() {
                        @Override
                        public void onNegative() {
                            super.onNegative();

                        }

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            // The positive button opens the favorites page so the user can free
                            // space.
                            Nav.from(null).to(
                                    Uri.parse("http://workbench.fav.mobile.example/index.html"));
                        }
                    });
        }
    }

}
