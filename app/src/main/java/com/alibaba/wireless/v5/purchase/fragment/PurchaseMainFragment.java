/*
 * Runs a purchase-list page with two tabs, positions 0 and 1, each read from its own
 * PurchaseDataManager, plus header fold/edit buttons and a footer with select-all, submit,
 * favorite and remove. Button clicks post events that carry the current tab position on the
 * default EventBus. The fold, edit, check-all and validate events come back to this fragment's own
 * subscribers, which store per-tab state in static arrays, redraw the header and footer, and
 * recompute checked totals from that tab's manager. Reloading data is handed to the child page
 * fragment when the tab changes, when the fragment is unhidden, and on every resume except the
 * first. Submit checks the company and SKU limits, then launches an in-app intent whose URL is
 * chosen from an A/B config.
 */
package com.alibaba.wireless.v5.purchase.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.v5.purchase.activity.PurchaseMainActivity;
import com.alibaba.wireless.v5.purchase.adapter.PurchasePageAdapter;
import com.alibaba.wireless.v5.purchase.common.PhygeaPath;
import com.alibaba.wireless.v5.purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.v5.purchase.common.util.CheckBoxUtil;
import com.alibaba.wireless.v5.purchase.common.util.SubmitUtil;
import com.alibaba.wireless.v5.purchase.event.BackPressedListener;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.event.PCheckAllEvent;
import com.alibaba.wireless.v5.purchase.event.PCollectEvent;
import com.alibaba.wireless.v5.purchase.event.PEditStateEvent;
import com.alibaba.wireless.v5.purchase.event.PFoldStateEvent;
import com.alibaba.wireless.v5.purchase.event.PRemoveEvent;
import com.alibaba.wireless.v5.purchase.event.PValidatePurchaseInfoEvent;
import com.alibaba.wireless.v5.purchase.mtop.PurchaseBO;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.widget.pager.LazyViewPager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Properties;

/**
 * One instance serves both tabs: each handler picks the array slot and the manager from the
 * pager's current item or from the event's position, and the fragment is the click listener for
 * every header and footer button.
 */
public class PurchaseMainFragment extends Fragment implements View.OnClickListener, PhygeaPath {
    public static final String TAG = PurchaseMainFragment.class.getSimpleName();
    /**
     * Tab constants are both pager positions and indexes into the static state arrays, so only 0
     * and 1 are valid positions.
     */
    public static final int TAB_MAIN = 0;
    public static final int TAB_TAO = 1;
    /**
     * Static, so every instance shares them; onDestroy resets them only when the host is
     * V5HomeActivity, otherwise the last fold/edit state carries into the next instance.
     */
    public static boolean[] foldStateArray = new boolean[2];// 折叠收起状态(只记录最新的)
    public static boolean[] editStateArray = new boolean[2];
    /**
     * 为true时忽略首次onResume中的handleDataRequest
     */
    private boolean ignoreFirstOnResume = true;
    private PurchaseDataManager purchaseDataManager;
    private PurchaseDataManager taoPurchaseDataManager;
    /**
     * Pushed onto the host activity only while edit mode is on, so a back press leaves edit mode
     * instead of leaving the page.
     */
    private BackPressedListener backPressedListener = new BackPressedListener() {
        @Override
        public void onBackPressed() {
            // Going through performClick reuses onClick, so the analytics event is logged and a
            // PEditStateEvent with the negated state is posted.
            btnEdit.performClick();
        }
    };
    private PurchasePageAdapter mPurchasePagerAdapter;
    private LazyViewPager mViewPager;
    private DPLTabLayout mTabLayout;
    private ImageView btnReturn;
    private TextView title;
    private TextView skuTotalQuantity;
    private TextView btnFold;
    private TextView btnEdit;
    private TextView checkboxTotal;
    private LinearLayout calculateInfoArea;
    private TextView footerNotifyInfo;
    private TextView checkedTotalPrice;
    private TextView checkedTotalQuantity;
    private Button btnSubmit;
    private Button btnFavorite;
    private Button btnRemove;
    /**
     * Diagnostic path for page creation: replaced in onCreate, phases added through onCreateView
     * and initViews, and marked successful at the end of initViews.
     */
    private DPath dPath;

    private EventBus eventBus;

    public static PurchaseMainFragment newInstance() {
        return new PurchaseMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The onCreateInitTime timer is closed in onActivityCreated, so it spans creation and view
        // setup.
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onCreateInitTime");
        // Drops the path held from an earlier onCreate of this instance before a fresh path
        // replaces it.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_main", "page_fragment", "module_jhd");
        Properties properties = new DiagnoseProperties();
        properties.put("process", getClass().getSimpleName());
        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate", properties);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DiagnoseMonitor.instance().startPhase(dPath, "phase_main_oncreateview", null);

        // Registration happens before initViews so the views exist by the time subscribers run;
        // unregistration is in onDestroy.
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        View view = inflater.inflate(R.layout.purchase_fragment_main, null);
        // initViews must complete before any handler runs, because every handler dereferences the
        // views and managers it assigns.
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes the init timer begun in onCreate.
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onCreateInitTime");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it reloads the tab that is visible.
        if (!hidden) {
            handleDataRequest(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation does not reload. Later resumes, such as returning from
        // another screen, reload the visible tab unless the fragment is hidden.
        if (ignoreFirstOnResume) {
            ignoreFirstOnResume = false;
        } else {
            if (!isHidden()) {
                handleDataRequest(mViewPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // The state arrays are cleared and both managers destroyed only under V5HomeActivity.
        // Under any other host they remain as they are.
        if (getActivity() != null && getActivity() instanceof V5HomeActivity) {
            foldStateArray[0] = false;
            foldStateArray[1] = false;
            editStateArray[0] = false;
            editStateArray[1] = false;
            purchaseDataManager.destory();
            taoPurchaseDataManager.destory();
        }
    }

    /**
     * 控制数据刷新
     */
    private void handleDataRequest(int curTab) {
        // Syncs the header and footer to the tab's stored state before the child page is asked to
        // query.
        handleFoldState(curTab);
        handleEditState(curTab);
        // The adapter may have no pages, and getTargetFragmentByPosition may return null when that
        // page has not been created, so both are checked.
        if (mPurchasePagerAdapter != null && mPurchasePagerAdapter.getCount() > 0) {
            BasePurchaseItemFragment itemFragment = (BasePurchaseItemFragment) mPurchasePagerAdapter.getTargetFragmentByPosition(curTab);
            if (itemFragment != null) {
                itemFragment.handleDataRequest();// 通知子页面查询数据
            }
        }
    }

    private void initViews(View view) {
        DiagnoseMonitor.instance().startPhase(dPath, "phase_main_initview", null);
        // The no-argument getInstance backs tab 0 and getInstance(1) backs tab 1; each handler
        // picks between these two fields by tab index.
        purchaseDataManager = PurchaseDataManager.getInstance();
        taoPurchaseDataManager = PurchaseDataManager.getInstance(1);
        // 返回按钮
        btnReturn = (ImageView) view.findViewById(R.id.purchase_return);
        // The return button appears only when the host is PurchaseMainActivity; in any other host
        // it is removed from layout.
        if (getActivity() instanceof PurchaseMainActivity) {
            btnReturn.setVisibility(View.VISIBLE);
            btnReturn.setOnClickListener(this);
        } else {
            btnReturn.setVisibility(View.GONE);
        }
        // viewpager
        mPurchasePagerAdapter = new PurchasePageAdapter(getChildFragmentManager());
        mViewPager = (LazyViewPager) view.findViewById(R.id.purchase_viewpager);
        mViewPager.setAdapter(mPurchasePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard on a tab switch so it doesn't stay open over the other
                // tab, then reloads the new tab.
                KeyboardUtils.hideKeyboard(getActivity());
                handleDataRequest(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs
        mTabLayout = (DPLTabLayout) view.findViewById(R.id.purchase_tab);
        // The tab strip is driven by the pager, so tapping a tab also reaches onPageSelected.
        mTabLayout.setupWithViewPager(mViewPager);
        // Border
        title = (TextView) view.findViewById(R.id.purchase_title);
        skuTotalQuantity = (TextView) view.findViewById(R.id.purchase_total_sku_quantity);
        btnFold = (TextView) view.findViewById(R.id.purchase_btn_fold);
        btnEdit = (TextView) view.findViewById(R.id.purchase_btn_edit);
        btnFold.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        // Footer
        checkboxTotal = (TextView) view.findViewById(R.id.purchase_total_checkbox);
        checkboxTotal.setOnClickListener(this);
        calculateInfoArea = (LinearLayout) view.findViewById(R.id.purchase_calculate_info);
        footerNotifyInfo = (TextView) view.findViewById(R.id.purchase_notify_info);
        checkedTotalPrice = (TextView) view.findViewById(R.id.purchase_total_checked_price);
        checkedTotalQuantity = (TextView) view.findViewById(R.id.purchase_total_checked_quantity);
        btnSubmit = (Button) view.findViewById(R.id.purchase_btn_submit);
        // edit
        btnFavorite = (Button) view.findViewById(R.id.purchase_btn_favorite);
        btnRemove = (Button) view.findViewById(R.id.purchase_btn_remove);
        btnSubmit.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnRemove.setOnClickListener(this);
        // 手动触发一次
        handleFoldState(mViewPager.getCurrentItem());
        handleEditState(mViewPager.getCurrentItem());
        DiagnoseMonitor.instance().pathSuccess(dPath);
    }

    @Override
    public void onClick(View v) {
        // The current item indexes the state arrays and picks the analytics name, which gets a
        // "-tao" suffix for tab 1.
        int curTabPosition = mViewPager.getCurrentItem();
        int id = v.getId();
        if (id == R.id.purchase_return) {// Return
            getActivity().onBackPressed();
        } else if (id == R.id.purchase_total_checkbox) {// 是否全选
            // This branch only logs analytics; the select-all toggle itself happens in
            // onEvent(PCheckAllEvent).
            if (editStateArray[curTabPosition]) {// 编辑状态下全选
                UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartEditAllSelected" : "n-cartEditAllSelected-tao");
            } else {// 非编辑状态下全选
                UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartAllChecked" : "n-cartAllChecked-tao");
            }
            eventBus.post(new PCheckAllEvent(curTabPosition));// 发送通知控制
        } else if (id == R.id.purchase_btn_fold) {// 点击折叠
            if (foldStateArray[curTabPosition]) {// 展开
                UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartUnfoldOffer" : "n-cartUnfoldOffer-tao");
            } else {// 折叠
                UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartFoldOffer" : "n-cartFoldOffer-tao");
            }
            // The negated state is posted rather than written here; onEvent(PFoldStateEvent)
            // stores it and redraws, so the array changes only through the event.
            eventBus.post(new PFoldStateEvent(curTabPosition, !foldStateArray[curTabPosition]));// 发送通知控制
        } else if (id == R.id.purchase_btn_edit) {// 编辑按钮
            if (editStateArray[curTabPosition]) {// 完成
                UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartEditSwithcerFinish" : "n-cartEditSwithcerFinish-tao");
            } else {
                UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartEditSwithcer" : "n-cartEditSwithcer-tao");
            }
            // Edit mode toggles the same way: the event handler writes editStateArray and
            // reconfigures the footer.
            eventBus.post(new PEditStateEvent(curTabPosition, !editStateArray[curTabPosition]));// 发送通知控制
        } else if (id == R.id.purchase_btn_remove) {// 删除按钮
            UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartDelete" : "n-cartDelete-tao");
            eventBus.post(new PRemoveEvent(curTabPosition));// 发送通知控制
        } else if (id == R.id.purchase_btn_favorite) {// 关注按钮
            UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartCollect" : "n-cartCollect-tao");

            // The current tab's SKU quantity is checked against 20. For example, 21 shows the
            // toast and posts no PCollectEvent, while 20 posts it.
            long count = curTabPosition == TAB_MAIN ? purchaseDataManager.getSkuQuantity(curTabPosition) : taoPurchaseDataManager.getSkuQuantity(curTabPosition);

            if (count > 20) {
                Toast toast = Toast.makeText(AppUtil.getApplication(), "一次只能收藏20条！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                eventBus.post(new PCollectEvent(curTabPosition));// 发送通知控制
            }

        } else if (id == R.id.purchase_btn_submit) {// 提交按钮
            UTLog.pageButtonClick(curTabPosition == TAB_MAIN ? "n-cartSubmit" : "n-cartSubmit-tao");
            // 下单前校验
            if (curTabPosition == TAB_MAIN) {
                if (handleSubmitAble(purchaseDataManager.getSubmitAbleCompaniesList())) {
                    handActionSubmit(purchaseDataManager.getSubmitInfo());
                }
            } else {
                if (handleSubmitAble(taoPurchaseDataManager.getSubmitAbleCompaniesList())) {
                    handActionSubmit(taoPurchaseDataManager.getSubmitInfo());
                }
            }
        }
    }

    /**
     * 整单折叠状态
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PFoldStateEvent foldStateEvent) {
        // The event's position is used as an array index, so a position other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        foldStateArray[foldStateEvent.getPosition()] = foldStateEvent.getFoldState();
        handleFoldState(foldStateEvent.getPosition());
    }

    private void handleFoldState(int tabSource) {
        // Selected means folded; the label names the next action, so a folded list shows "展开".
        btnFold.setSelected(foldStateArray[tabSource]);
        btnFold.setText(btnFold.isSelected() ? "展开" : "折叠");
    }

    /**
     * 编辑状态
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent editStateEvent) {
        editStateArray[editStateEvent.getPosition()] = editStateEvent.getEditState();
        handleEditState(editStateEvent.getPosition());
    }

    private void handleEditState(int tabSource) {
        // Selected mirrors the tab's edit flag, and the label again names the action: "完成" while
        // editing, "编辑" otherwise.
        btnEdit.setSelected(editStateArray[tabSource]);
        FragmentActivity activity = getActivity();
        if (btnEdit.isSelected()) {// 编辑
            btnEdit.setText("完成");
            // Runs on every call, including tab switches and resumes, so the listener is pushed or
            // popped to match whichever tab is shown.
            if (activity instanceof V5HomeActivity) {
                ((V5HomeActivity) activity).pushBackPressedListener(backPressedListener);
            } else if (activity instanceof PurchaseMainActivity) {
                ((PurchaseMainActivity) activity).pushBackPressedListener(backPressedListener);
            }
        } else {// 完成
            btnEdit.setText("编辑");
            if (activity instanceof V5HomeActivity) {
                ((V5HomeActivity) activity).popBackPressedListener(backPressedListener);
            } else if (activity instanceof PurchaseMainActivity) {
                ((PurchaseMainActivity) activity).popBackPressedListener(backPressedListener);
            }
        }
        // 取消全选
        if (checkboxTotal.isSelected()) {
            // Any change of edit state first clears the select-all box. validatePurchaseInfo at
            // the end may set it again from the manager.
            checkboxTotal.setSelected(false);
        }
        CheckBoxUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());
        // 控制footer
        boolean editState = editStateArray[tabSource];
        btnRemove.setVisibility(editState ? View.VISIBLE : View.GONE);
        btnFavorite.setVisibility(editState ? View.VISIBLE : View.GONE);
        btnSubmit.setVisibility(editState ? View.GONE : View.VISIBLE);
        calculateInfoArea.setVisibility(editState ? View.INVISIBLE : View.VISIBLE);
        if (editState) {
            footerNotifyInfo.setVisibility(View.GONE);
        }
        // The tab's manager is passed, but validatePurchaseInfo does nothing unless that tab is
        // the current pager item.
        validatePurchaseInfo(tabSource == TAB_MAIN ? purchaseDataManager : taoPurchaseDataManager);
    }

    /**
     * 计算购物车中已选择中的相关信息
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PValidatePurchaseInfoEvent validatePurchaseInfoEvent) {
        // Recomputes the named tab's footer and header; this has no effect while the other tab is
        // showing.
        validatePurchaseInfo(validatePurchaseInfoEvent.getPosition() == TAB_MAIN ? purchaseDataManager : taoPurchaseDataManager);
    }

    /**
     * 状态改变后, 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckAllEvent checkAllEvent) {
        // In edit mode the box is toggled locally and the manager's edit selection is set for all
        // items. Outside edit mode, normal check-all goes through handleCheckAll and its stored
        // tag.
        if (editStateArray[checkAllEvent.getPosition()]) {// 编辑状态
            checkboxTotal.setSelected(!checkboxTotal.isSelected());
            if (checkboxTotal.isSelected()) {// 全选
                if (checkAllEvent.getPosition() == TAB_MAIN) {
                    purchaseDataManager.setAllEditState(true);
                } else {
                    taoPurchaseDataManager.setAllEditState(true);
                }
            } else {// 全取消
                if (checkAllEvent.getPosition() == TAB_MAIN) {
                    purchaseDataManager.setAllEditState(false);
                } else {
                    taoPurchaseDataManager.setAllEditState(false);
                }
            }
            // The list is refreshed before the box is restyled, so the child page shows the new
            // edit selection.
            doDataRefresh();
            CheckBoxUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());
        } else {// 非编辑状态下
            handleCheckAll(checkAllEvent.getPosition() == TAB_MAIN ? purchaseDataManager : taoPurchaseDataManager);
        }
    }

    private void doDataRefresh() {
        // Refreshes the page at the pager's current item; nothing happens when that page hasn't
        // been created yet.
        BasePurchaseItemFragment itemFragment = (BasePurchaseItemFragment)
                mPurchasePagerAdapter.getTargetFragmentByPosition(mViewPager.getCurrentItem());
        if (itemFragment != null) {
            itemFragment.doDataRefresh();// 刷新数据
        }
    }

    private void validatePurchaseInfo(PurchaseDataManager manager) {
        // isMainTab maps the manager back to its tab index.
        int targetTab = manager.isMainTab() ? TAB_MAIN : TAB_TAO;
        if (mViewPager.getCurrentItem() == targetTab) {// 各自的页面
            // Holds the manager's monitor while reading its data and flags, so other code that
            // locks the same manager can't interleave with the totals.
            synchronized (manager) {
                if (editStateArray[targetTab]) {// 编辑模式下
                    checkboxTotal.setSelected(manager.isAllCheckedEdit());
                    CheckBoxUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());
                } else {// 非编辑模式
                    // Totals start at zero and stay zero when the child page hasn't finished its
                    // request or the manager has no data, which disables submit.
                    long skuAmount = 0;// 手动计算
                    long skuQuantity = 0;// 手动计算
                    long totalPrice = 0;// 手动计算
                    BasePurchaseItemFragment itemFragment = (BasePurchaseItemFragment) mPurchasePagerAdapter.getTargetFragmentByPosition(targetTab);
                    if (itemFragment != null && itemFragment.isNetRequestFinish()) {// 请求数据完成
                        if (manager.getData() != null) {
                            for (PCompanyModel pCompanyModel : manager.getData()) {
                                long[] tempArray = pCompanyModel.getCheckedOfferSkuQuantityArray();
                                // Element 0 counts kinds (种) and element 1 counts pieces (件). A
                                // company adds to the totals only if both are non-zero. For
                                // example, companies {2, 5} and {0, 0} give "共2种5件,不含运费", and only
                                // the first company's price is added.
                                if (tempArray[0] != 0 && tempArray[1] != 0) {// 不等于0
                                    skuAmount += tempArray[0];
                                    skuQuantity += tempArray[1];
                                    totalPrice += pCompanyModel.getCheckedTotalPrice();
                                }
                            }
                        }
                    }
                    // Submit is enabled only when at least one kind is checked.
                    btnSubmit.setEnabled(skuAmount > 0);
                    checkedTotalQuantity.setText("共" + skuAmount + "种" + skuQuantity + "件,不含运费");
                    checkedTotalPrice.setText(SubmitUtil.formatTotalPrice(totalPrice));
                    //(all,part,none)
                    validateAllCompanyChecked(manager);
                }
                // The title reads "已选择" in edit mode and "进货单" otherwise; here the current item
                // equals targetTab.
                title.setText(editStateArray[mViewPager.getCurrentItem()] ? "已选择" : "进货单");
                skuTotalQuantity.setText(manager.getSkuTotalQuantity(targetTab));
            }
        }
    }

    /**
     * 检测当前列表中购物车所有公司的选择状态
     */
    private void validateAllCompanyChecked(PurchaseDataManager manager) {
        // Only state 2 can show the notice; any other state hides it. The state is kept as a view
        // tag so handleCheckAll can read it later.
        int allCheckedState = manager.isAllChecked();
        if (allCheckedState == 2) {
            int stateB0OrB1C0SkuCount = manager.getStateB0OrB1C0SkuCount();
            handleFooterNotifyInfo(stateB0OrB1C0SkuCount);
        } else {
            // 不显示提示
            footerNotifyInfo.setVisibility(View.GONE);
        }
        CheckBoxUtil.handleCheckState(checkboxTotal, allCheckedState);
        // Separate tag keys per tab let both tabs' last check state live on the one shared
        // checkbox view.
        int tabKey = manager.isMainTab() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        checkboxTotal.setTag(tabKey, allCheckedState);
    }

    private void handleFooterNotifyInfo(int stateB0OrB1C0SkuCount) {
        if (stateB0OrB1C0SkuCount > 0) {
            footerNotifyInfo.setVisibility(View.VISIBLE);
            // For a count of 3 the text is "有3种货品…"; indexOf("种") is 2, so the span covers index 1
            // to 2 and colors just the digit. For 12 it covers 1 to 3.
            String text = String.format("有%d种货品因不符合下单要求，未被勾选", stateB0OrB1C0SkuCount);
            // 数量部分高亮显示
            SpannableStringBuilder ss = new SpannableStringBuilder(text);
            try {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")), 1, text.indexOf("种"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
                // If the span fails, the text is still set, just without the highlight.
                e.printStackTrace();
            }
            footerNotifyInfo.setText(ss);
        } else {
            footerNotifyInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 全选/非全选
     */
    private void handleCheckAll(PurchaseDataManager manager) {
        int tagKey = manager.isMainTab() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        Object tag = checkboxTotal.getTag(tagKey);
        // A missing tag, meaning validateAllCompanyChecked has never run for this tab, or a stored
        // 0 selects all. Any other stored state clears all.
        if (tag == null || Integer.valueOf(tag.toString()) == 0) {// 全选
            // The manager calls onCalculateOver when checking finishes. Each normal-type company
            // then re-judges its own check state, and the footer and list update is posted through
            // Handler_ rather than run inside the callback.
            manager.doCheckAll(new CalculateListener() {
                @Override
                public void onCalculateOver() {
                    for (PCompanyModel companyModel : manager.getData()) {
                        if (companyModel.isTypeNormal()) {// 公司正常情况下商品设置
                            companyModel.doJudgeCompanyOnCheck();
                        }
                    }
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            validateAllCompanyChecked(manager);
                            doDataRefresh();
                        }
                    });
                }
            });
        } else {// 非全选
            // Clears every check, hides the notice and stores 0, so the next tap selects all
            // again.
            manager.doResetCheckAll();
            footerNotifyInfo.setVisibility(View.GONE);
            checkboxTotal.setTag(tagKey, 0);
            CheckBoxUtil.handleCheckState(checkboxTotal, 0);
            doDataRefresh();
        }
    }

    /**
     * 下单前的校验工作
     * <p/>
     * 1. 下单时允许一次最多12个公司的商品购买
     * <p/>
     * 2. 下单时同一供应商只允许50个sku的选择
     */
    protected boolean handleSubmitAble(List<PCompanyModel> data) {
        boolean canSubmit = false;
        // If the fragment is hidden or not resumed, this returns false without a toast.
        if (!isHidden() && isResumed()) {// 加一层保护, 最多购买12个公司
            int count = 12;// 一次下单最多购买的公司
            int skuCountMax = 50;// 一次下单中允许在单个公司的Sku数目
            // Allows at most 12 companies, each with at most 50 submittable SKUs. For example, 13
            // companies show the seller-limit toast. Three companies where one has 51 show the
            // per-seller toast and return false at the first company over the limit.
            if (data.size() <= count) {
                for (PCompanyModel pCompanyModel : data) {
                    int submitAbleSkuCountOfCompany = SubmitUtil.getSubmitAbleSkuCountOfCompany(pCompanyModel);
                    if (submitAbleSkuCountOfCompany > skuCountMax) {
                        Toast toast = Toast.makeText(AppUtil.getApplication(), "单笔订单中同一卖家的货品不能超过" + skuCountMax + "种, 请分开下单！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return canSubmit;
                    }
                }
                return true;// 允许下单
            } else {
                Toast toast = Toast.makeText(AppUtil.getApplication(), "目前只允许对最多" + count + "个卖家的货品下单，请重新选择！", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        return canSubmit;
    }

    /**
     * 下单操作
     */
    protected void handActionSubmit(String submitInfo) {
        // An empty or null submit string shows a toast and does not navigate.
        if (!TextUtils.isEmpty(submitInfo)) {
            Properties properties = new DiagnoseProperties();
            properties.put("submitInfo", submitInfo);
            DPath submitPath = DiagnoseMonitor.instance().getDPath("path_submit", "page_fragment", "module_jhd");
            DiagnoseMonitor.instance().startPhase(submitPath, "phase_submit", properties);
            // The action is bound to this app's own package, so only its activities resolve the
            // intent. The target page gets the URL and the submit string as extras.
            Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
            intent.setPackage(AppUtil.getApplication().getPackageName());
            intent.putExtra("URL", getMakeUrl());
            intent.putExtra("PARAMS", submitInfo);
            getActivity().startActivity(intent);
            // Success is recorded once startActivity returns, which means the launch was
            // requested, not that the order page loaded.
            DiagnoseMonitor.instance().pathSuccess(submitPath);
        } else {
            Toast toast = Toast.makeText(AppUtil.getApplication(), "结算信息不能为空！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private String getMakeUrl() {
        // isNew becomes true only when the A/B data is a JSONObject whose switch object has a
        // non-empty ab_data other than "old_version". A missing config, a non-object, or
        // "old_version" selects the fixed URL.
        boolean isNew = false;
        JSON dataGroup = SpacexServiceSupport.instance().getData("alibaba_ab_group", "ab_biz");
        if (dataGroup != null && dataGroup instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) dataGroup;
            String abData = null;
            JSONObject makeAbSwitch = jsonObject.getJSONObject("alibaba_make2_switch");
            // The config and the value read from it are logged only in debug builds.
            if (Global.isDebug()) {
                Log.e(TAG, "AB Config:" + makeAbSwitch);
            }
            if (makeAbSwitch != null) {
                abData = makeAbSwitch.getString("ab_data");
            }
            if (Global.isDebug()) {
                Log.e(TAG, "AB data:" + abData);
            }
            if (!TextUtils.isEmpty(abData)) {
                if (!"old_version".equals(abData)) {
                    isNew = true;
                }
            }
        }
        return isNew ? PurchaseBO.MAKE_URL_NEW : "http://make.shop.example/page/placeOrder.html";
    }


}
