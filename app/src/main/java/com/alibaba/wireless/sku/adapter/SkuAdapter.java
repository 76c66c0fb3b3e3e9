/*
 * Supplies a ViewPager with one page per SKU in mSkus; each page holds a list driven by a
 * SkuListAdapter and an optional horizontal strip of credit installment plans. instantiateItem
 * builds a page once per position, caches it in mPageCache and reuses it afterwards, while
 * destroyItem only detaches the view from the pager. Installment data and the error flag live in
 * the shared offer model rather than on each page. onInstallmentLoaded, onInstallmentLoadFailed
 * and selectPage update that model and then rebind only the cached page at the given position, so
 * other pages reflect the change when they are next rebound. getCreditInstallmentInfo reads the
 * selected plan from the same shared list.
 */
package com.alibaba.wireless.sku.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.activity.IUserActionHandler;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.widget.SkuStageTipPopWindow;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.widget.layout.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class SkuAdapter extends PagerAdapter {

    private Context context;
    private IUserActionHandler mHandler;
    private List<SkuBOModel> mSkus;
    private SkuOfferModel mOfferModel;
    /**
     * Keyed by pager position; entries are added in instantiateItem and never removed, so a page's
     * views and adapters survive destroyItem and are re-added as they are.
     */
    private SparseArray<PageInfo> mPageCache = new SparseArray<PageInfo>();
    /**
     * Views and adapters of one page, kept together so the installment views can be rebound later
     * without inflating again.
     */
    private static class PageInfo {

        public int index;
        public ViewGroup root;

        public NoScrollListView listView;
        public SkuListAdapter adapter;
        public SkuBOModel model;

        // 分期列表适配器
        public SkuStagesAdapter stagesAdapter;
        // 分期组件容器
        public View stagesContainer;
        // 分期列表
        public RecyclerView stagesRecycleView;
        // 分期选择提示icon
        public View stageTips;
        // 分期错误提示
        public View stageErrorTip;
    }

    public SkuAdapter(Context context, IUserActionHandler mHandler, List<SkuBOModel> skus,SkuOfferModel skuOfferModel) {
        this.context = context;
        this.mHandler = mHandler;
        this.mSkus = skus;
        this.mOfferModel = skuOfferModel;
    }

    @Override
    public int getCount() {

        // A null SKU list is treated as empty, giving the pager no pages.
        return mSkus != null ? mSkus.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // On a cache hit the stored root is re-added as it is, without building or binding again.
        PageInfo info = mPageCache.get(position);
        if (info == null) {
            info = createNewPage(container, position);
            resize(info);
            init(info);
            mPageCache.put(position, info);
        }
        container.addView(info.root);
        // The root view itself is the page key, which is why isViewFromObject compares by
        // identity.
        return info.root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the PageInfo stays in mPageCache for reuse.
        container.removeView((View) object);
    }

    private PageInfo createNewPage(ViewGroup container, int index) {
        PageInfo info = new PageInfo();
        info.index = index;

        // index must be below getCount(), which the pager guarantees for positions it asks for.
        info.model = mSkus.get(index);

        // attachToRoot is false because instantiateItem adds the root to the container itself.
        info.root = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(
                R.layout.cbu_detail_single_sku, container, false);
        info.listView = (NoScrollListView)info.root.findViewById(R.id.single_sku_listview);
        info.adapter = new SkuListAdapter(mHandler, info.model, mOfferModel);
        info.listView.setAdapter(info.adapter);

        bindStageView(info);

        return info;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        // Identity match works because instantiateItem returns the page root as its key object.
        return arg0 == arg1;
    }

    private void resize(PageInfo info) {

    }

    private void init(PageInfo info) {
        info.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when the user starts dragging the list, so the soft keyboard closes before
                // the content moves.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 隐藏输入法
                    mHandler.hideSoftKeyboardIfNeed();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });

        // Runs once per page, right after the page is first built.
        updateTotal(info, info.model);
    }


    /**
     * 重新绑定指定页的分期组件
     */
    public void selectPage(int position) {
        // Positions that were never instantiated have no cache entry and are skipped.
        PageInfo info = mPageCache.get(position);
        if (info != null) {
            bindStageView(info);
        }
    }

    /**
     * 更新分期数据并重新绑定指定页的分期组件
     */
    public void onInstallmentLoaded(int position, List<SkuCreditInstallmentInfo> skuCreditInstallmentInfos) {
        if (mOfferModel != null && mOfferModel.getSkuCreditInstallmentModel() != null &&
                mOfferModel.getSkuCreditInstallmentModel().isOpenCreditInstallment()) {
            List<SkuCreditInstallmentInfo> creditInstallmentInfos =
                    mOfferModel.getSkuCreditInstallmentModel().getCreditInstallmentInfo();
            // Refills the list object the model already holds rather than replacing it; a new list
            // is created and stored only when the model had none.
            if (creditInstallmentInfos != null) {
                creditInstallmentInfos.clear();
                creditInstallmentInfos.addAll(skuCreditInstallmentInfos);
            } else {
                creditInstallmentInfos = new ArrayList<>(skuCreditInstallmentInfos);
                mOfferModel.getSkuCreditInstallmentModel().setCreditInstallmentInfo(creditInstallmentInfos);
            }

            // A successful load clears the shared error flag, so later binds on any page hide the
            // error tip.
            mOfferModel.getSkuCreditInstallmentModel().setShowErrorTip(false);

            PageInfo info = mPageCache.get(position);
            if (info != null) {
                bindStageView(info);
            }
        }
    }

    /**
     * 在指定页显示分期错误提示
     */
    public void onInstallmentLoadFailed(int position) {
        if (mOfferModel != null && mOfferModel.getSkuCreditInstallmentModel() != null &&
                mOfferModel.getSkuCreditInstallmentModel().isOpenCreditInstallment()) {
            // The flag is set on the shared model, so every page shows the tip on its next bind,
            // not only this position.
            mOfferModel.getSkuCreditInstallmentModel().setShowErrorTip(true);
            PageInfo info = mPageCache.get(position);
            if (info != null) {
                bindStageView(info);
            }
        }
    }

    /**
     * 开启分期且有分期数据时，展示分期的组件
     */
    private void bindStageView(PageInfo pageInfo) {
        View rootView = pageInfo.root;

        // Views are looked up again on each call, and the click listener below replaces any
        // earlier one.
        pageInfo.stagesContainer = rootView.findViewById(R.id.sku_detail_stages_layout);
        pageInfo.stageTips = rootView.findViewById(R.id.sku_detail_stages_tip_icon);
        pageInfo.stageTips.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                SkuStageTipPopWindow skuStageTipPopWindow = new SkuStageTipPopWindow(context, pageInfo.stageTips,
                        "1、什么是贷款支付？ 贷款支付是一款分期贷款产品，享利率9折，采购下单0首付，随借随还，提前还款无手续费。" +
                                "2、如何还款？到还款期保证支付宝有钱可自动还款，也可以在支付宝APP内搜索网商贷进行主动还款。");
                // At zero offset the popup drops below the icon.
                int yOff = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 the popup is shifted up by its content height plus the icon
                    // height so it sits above the icon; for example a 200 px popup and a 40 px
                    // icon give yOff = -240.
                    yOff = -skuStageTipPopWindow.getContentView().getMeasuredHeight() - view.getMeasuredHeight();
                }
                PopupWindowCompat.showAsDropDown(skuStageTipPopWindow, pageInfo.stageTips, 0, yOff, Gravity.TOP);
            }
        });
        pageInfo.stageErrorTip = rootView.findViewById(R.id.sku_detail_stages_error_tip);
        // Hidden first so that when the strip is hidden the error tip also stays hidden, whatever
        // the error flag says.
        pageInfo.stageErrorTip.setVisibility(View.GONE);

        SkuCreditInstallmentModel skuCreditInstallmentModel = mOfferModel.getSkuCreditInstallmentModel();
        // The strip is shown only when installments are enabled and the plan list is non-empty.
        if (skuCreditInstallmentModel == null || !skuCreditInstallmentModel.isOpenCreditInstallment()
                || CollectionUtil.isEmpty(skuCreditInstallmentModel.getCreditInstallmentInfo())) {
            pageInfo.stagesContainer.setVisibility(View.GONE);
        } else {
            pageInfo.stagesContainer.setVisibility(View.VISIBLE);
            pageInfo.stagesRecycleView = (RecyclerView) pageInfo.root.findViewById(R.id.sku_detail_stages_recycle_view);
            // The adapter, decoration and layout manager are set up once per page; later binds
            // only push the current list.
            if (pageInfo.stagesAdapter == null) {
                pageInfo.stagesAdapter = new SkuStagesAdapter(context);
                pageInfo.stagesRecycleView.setAdapter(pageInfo.stagesAdapter);
                pageInfo.stagesRecycleView.addItemDecoration(new SkuStagesItemDecoration());
                pageInfo.stagesRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }
            pageInfo.stagesAdapter.setList(skuCreditInstallmentModel.getCreditInstallmentInfo());

            // Reached only while the strip is visible, so the error tip is shown together with the
            // current plans.
            if (skuCreditInstallmentModel.isShowErrorTip()) {
                pageInfo.stageErrorTip.setVisibility(View.VISIBLE);
            } else {
                pageInfo.stageErrorTip.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come straight from each SKU's name, using the same indexing as getCount.
        return mSkus.get(position).getSkuName();
    }

    public void updateTotal(SkuBOModel switched) {
        // The lookup uses the SKU's equals; a SKU that is not in the list leaves every page
        // unchanged.
        int indexOf = mSkus.indexOf(switched);
        if(indexOf >= 0) {
            // The page at that index may not be cached yet, in which case null is passed on.
            updateTotal(mPageCache.get(indexOf), switched);
        }
    }

    /**
     * 找到当前选择的分期单
     */
    public SkuCreditInstallmentInfo getCreditInstallmentInfo() {
        SkuCreditInstallmentModel skuCreditInstallmentModel =
                mOfferModel.getSkuCreditInstallmentModel();
        if (skuCreditInstallmentModel == null) {
            return null;
        }

        List<SkuCreditInstallmentInfo> skuCreditInstallmentInfos =
                skuCreditInstallmentModel.getCreditInstallmentInfo();
        if (CollectionUtil.isEmpty(skuCreditInstallmentInfos)) {
            return null;
        }

        // Returns the first plan whose select status is 1; if no plan is marked, or there is no
        // model or list, the result is null.
        for (SkuCreditInstallmentInfo info : skuCreditInstallmentInfos){
            // 1 表示已选中
            if (info.getSelectStatus() == 1) {
                return info;
            }
        }

        return null;
    }

    private void updateTotal(PageInfo info, SkuBOModel model) {

    }
}
