/*
 * Backs a ViewPager with one page per SKU model, and each page holds a list of that SKU's entries
 * above a horizontal strip of credit-installment options read from the offer model. Page holders
 * are built once per position in instantiateItem, cached in stageHolders and re-added on later
 * visits, so destroyItem only detaches the view. bindStages draws the installment strip.
 * updateInstallments, showErrorTip and refreshPage change the shared installment model or flag,
 * then re-run bindStages for the one cached page at the given position. getSelectedInstallment
 * reads the current choice back from that same model.
 */
package com.alibaba.wireless.sku.adapter;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.activity.IUserActionHandler;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.widget.SkuStageTipPopWindow;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.widget.layout.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public final class SkuPagerAdapter extends PagerAdapter {
    /**
     * Each method below first asks InstrumentAPI whether this flag supports the method's key. If
     * it does, the call goes to surgeon$dispatch and the normal body is skipped. The nested
     * listeners carry their own flag for the same check.
     */
    private static transient ISurgeon $surgeonFlag;
    public final IUserActionHandler actionHandler;
    public final Context context;
    /**
     * Page holders keyed by page position. Entries are put in instantiateItem and never removed,
     * so a position that has been shown keeps its inflated views for the adapter's lifetime.
     */
    public final SparseArray<SkuPageHolder> stageHolders = new SparseArray<>();
    /**
     * getCount treats a null list as zero pages, but getPageTitle and instantiateItem index the
     * list directly.
     */
    public final List<SkuBOModel> skuModels;
    /**
     * One offer model shared by every page. Its credit-installment model supplies the options each
     * page's strip shows, and getSelectedInstallment reads the select status from it.
     */
    public final SkuOfferModel offerModel;

    /**
     * View references for one page. container is the root view that instantiateItem returns and
     * isViewFromObject compares against; bindStages fills the stage fields.
     */
    public static final class SkuPageHolder {
        public ViewGroup container;
        public NoScrollListView listView;
        public SkuBOModel skuModel;
        public RecyclerView recyclerView;
        public SkuStagesAdapter stagesAdapter;
        public View stagesLayout;
        public View tipIcon;
        public View errorTip;
    }

    public SkuPagerAdapter(Context context2, IUserActionHandler userActionHandler, List<SkuBOModel> skuBOModels, SkuOfferModel skuOfferModel) {
        this.context = context2;
        this.actionHandler = userActionHandler;
        this.skuModels = skuBOModels;
        this.offerModel = skuOfferModel;
    }

    /**
     * Can run more than once on the same holder. Views are looked up again each time, and the
     * RecyclerView gets its adapter, decoration and layout manager only while stagesAdapter is
     * still null. After that, only the item list and the error-tip visibility are refreshed.
     */
    public void bindStages(final SkuPageHolder skuPageHolder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, skuPageHolder});
            return;
        }
        ViewGroup viewGroup = skuPageHolder.container;
        skuPageHolder.stagesLayout = viewGroup.findViewById(R.id.sku_detail_stages_layout);
        skuPageHolder.tipIcon = viewGroup.findViewById(R.id.sku_detail_stages_tip_icon);
        // The listener is set again on every bind, replacing the previous one. It opens a popup
        // with fixed text anchored to the tip icon.
        skuPageHolder.tipIcon.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                int i;
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                PopupWindow skuStageTipPopWindow = new SkuStageTipPopWindow(SkuPagerAdapter.this.context, skuPageHolder.tipIcon, "1、什么是贷款支付？ 贷款支付是一款分期贷款产品，享利率9折，采购下单0首付，随借随还，提前还款无手续费。2、如何还款？到还款期保证支付宝有钱可自动还款，也可以在支付宝APP内搜索网商贷进行主动还款。");
                // on API 24+ the popup is shifted up above the anchor
                if (Build.VERSION.SDK_INT < 24) {
                    i = 0;
                } else {
                    // showAsDropDown places the popup below the anchor, so subtracting the popup's
                    // measured height and the clicked icon's height lifts it above the icon. For
                    // example, a 120 px popup and a 40 px icon give a y offset of -160. Both
                    // heights are read as they stand when the click runs.
                    i = -skuStageTipPopWindow.getContentView().getMeasuredHeight() - view.getMeasuredHeight();
                }
                skuStageTipPopWindow.showAsDropDown(skuPageHolder.tipIcon, 0, i, 48);
            }
        });
        skuPageHolder.errorTip = viewGroup.findViewById(R.id.sku_detail_stages_error_tip);
        // The tip is hidden before the early return below, so a page whose installment section is
        // hidden never keeps an error tip from an earlier bind.
        skuPageHolder.errorTip.setVisibility(View.GONE);
        SkuCreditInstallmentModel skuCreditInstallmentModel = this.offerModel.getSkuCreditInstallmentModel();
        // The section is shown only when the model exists, installments are switched on and the
        // option list is non-empty. If any of these checks fails, the whole stages layout is
        // hidden.
        if (skuCreditInstallmentModel == null || !skuCreditInstallmentModel.isOpenCreditInstallment() || ListUtil.isEmpty(skuCreditInstallmentModel.getCreditInstallmentInfo())) {
            skuPageHolder.stagesLayout.setVisibility(View.GONE);
            return;
        }
        skuPageHolder.stagesLayout.setVisibility(View.VISIBLE);
        skuPageHolder.recyclerView = (RecyclerView) skuPageHolder.container.findViewById(R.id.sku_detail_stages_recycle_view);
        // Without this guard, each rebind would add another SkuStagesItemDecoration and the
        // per-item gaps would add up.
        if (skuPageHolder.stagesAdapter == null) {
            Context context2 = this.context;
            skuPageHolder.stagesAdapter = new SkuStagesAdapter(context2);
            skuPageHolder.recyclerView.setAdapter(skuPageHolder.stagesAdapter);
            skuPageHolder.recyclerView.addItemDecoration(new SkuStagesItemDecoration());
            skuPageHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context2, 0, false));
        }
        skuPageHolder.stagesAdapter.setList(skuCreditInstallmentModel.getCreditInstallmentInfo());
        // The flag lives on the shared model. showErrorTip sets it and updateInstallments clears
        // it.
        if (skuCreditInstallmentModel.isShowErrorTip()) {
            skuPageHolder.errorTip.setVisibility(View.VISIBLE);
        } else {
            skuPageHolder.errorTip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first option in list order whose select status is 1. Returns null when there is
     * no model, the list is empty or nothing is selected.
     */
    public SkuCreditInstallmentInfo getSelectedInstallment() {
        List<SkuCreditInstallmentInfo> creditInstallmentInfo;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (SkuCreditInstallmentInfo) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        SkuCreditInstallmentModel skuCreditInstallmentModel = this.offerModel.getSkuCreditInstallmentModel();
        // Unlike bindStages, this does not check isOpenCreditInstallment before reading the
        // options.
        if (skuCreditInstallmentModel == null || ListUtil.isEmpty(creditInstallmentInfo = skuCreditInstallmentModel.getCreditInstallmentInfo())) {
            return null;
        }
        for (SkuCreditInstallmentInfo skuCreditInstallmentInfo : creditInstallmentInfo) {
            if (skuCreditInstallmentInfo.getSelectStatus() == 1) {
                return skuCreditInstallmentInfo;
            }
        }
        return null;
    }

    /**
     * Sets the error flag only when installments are open, then redraws just the page at position
     * i if it has been built. Other cached pages show the flag on their next bindStages.
     */
    public void showErrorTip(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        SkuOfferModel skuOfferModel = this.offerModel;
        if (skuOfferModel != null && skuOfferModel.getSkuCreditInstallmentModel() != null && this.offerModel.getSkuCreditInstallmentModel().isOpenCreditInstallment()) {
            this.offerModel.getSkuCreditInstallmentModel().setShowErrorTip(true);
            SkuPageHolder skuPageHolder = this.stageHolders.get(i);
            if (skuPageHolder != null) {
                bindStages(skuPageHolder);
            }
        }
    }

    /**
     * Positions that were never instantiated have no holder and are ignored.
     */
    public void refreshPage(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        SkuPageHolder stagesHolder = this.stageHolders.get(position);
        if (stagesHolder != null) {
            bindStages(stagesHolder);
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, viewGroup, Integer.valueOf(i), obj});
            return;
        }
        // Only detaches the view. The holder stays in stageHolders, so instantiateItem adds the
        // same container back.
        viewGroup.removeView((View) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        List<SkuBOModel> list = this.skuModels;
        if (list != null) {
            // A null list gives zero pages instead of an exception.
            return list.size();
        }
        return 0;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (CharSequence) surgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(i)});
        }
        // Indexes skuModels directly, so it needs a non-null list and an index below getCount.
        return this.skuModels.get(i).getSkuName();
    }

    /**
     * Replaces the shared installment options with list, clears the error flag and redraws the
     * page at position. list must not be null, because both branches read it. An existing list is
     * cleared and refilled in place, so every reference to it sees the new options. If there is no
     * list yet, a new ArrayList copy is stored. Nothing happens when installments are not open.
     */
    public void updateInstallments(int position, List<SkuCreditInstallmentInfo> list) {
        List<SkuCreditInstallmentInfo> creditInstallmentInfo;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Integer.valueOf(position), list});
            return;
        }
        SkuOfferModel skuOfferModel = this.offerModel;
        if (skuOfferModel != null && skuOfferModel.getSkuCreditInstallmentModel() != null && this.offerModel.getSkuCreditInstallmentModel().isOpenCreditInstallment()) {
            creditInstallmentInfo = this.offerModel.getSkuCreditInstallmentModel().getCreditInstallmentInfo();
            if (creditInstallmentInfo != null) {
                creditInstallmentInfo.clear();
                creditInstallmentInfo.addAll(list);
            } else {
                this.offerModel.getSkuCreditInstallmentModel().setCreditInstallmentInfo(new ArrayList<>(list));
            }
            this.offerModel.getSkuCreditInstallmentModel().setShowErrorTip(false);
            SkuPageHolder stagesHolder = this.stageHolders.get(position);
            if (stagesHolder != null) {
                bindStages(stagesHolder);
            }
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        // A cached holder skips all setup: its container is re-added as it is and bindStages does
        // not run again. Installment changes reach it only through refreshPage, showErrorTip or
        // updateInstallments.
        SkuPageHolder skuPageHolder = this.stageHolders.get(i);
        if (skuPageHolder == null) {
            ISurgeon surgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon2, "6")) {
                skuPageHolder = (SkuPageHolder) surgeon2.surgeon$dispatch("6", new Object[]{this, viewGroup, Integer.valueOf(i)});
            } else {
                skuPageHolder = new SkuPageHolder();
                skuPageHolder.skuModel = this.skuModels.get(i);
                // Inflated from the application context and not attached to the root; addView at
                // the end of this method attaches it.
                skuPageHolder.container = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.cbu_detail_single_sku, viewGroup, false);
                skuPageHolder.listView = (NoScrollListView) skuPageHolder.container.findViewById(R.id.single_sku_listview);
                SkuListAdapter skuListAdapter = new SkuListAdapter(this.actionHandler, skuPageHolder.skuModel, this.offerModel);
                skuPageHolder.listView.setAdapter(skuListAdapter);
                // Runs before the holder is cached, so the stages section is already filled when
                // the page first appears.
                bindStages(skuPageHolder);
            }
            ISurgeon surgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon3, "8")) {
                surgeon3.surgeon$dispatch("8", new Object[]{this, skuPageHolder});
            }
            SkuPageHolder skuPageHolder2 = skuPageHolder;
            ISurgeon surgeon4 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon4, "9")) {
                surgeon4.surgeon$dispatch("9", new Object[]{this, skuPageHolder2});
            } else {
                skuPageHolder2.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    private static transient ISurgeon $surgeonFlag;

                    public void onScrollStateChanged(AbsListView absListView, int i) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, absListView, Integer.valueOf(i)});
                            return;
                        }
                        // Only state 1 passes this test, and then the list drops focus and
                        // requests it again.
                        if (i != 0 && i == 1) {
                            absListView.clearFocus();
                            absListView.requestFocus();
                        }
                    }

                    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, absListView, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
                        }
                    }
                });
                SkuBOModel skuBOModel = skuPageHolder2.skuModel;
                ISurgeon surgeon5 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon5, "14")) {
                    surgeon5.surgeon$dispatch("14", new Object[]{this, skuPageHolder2, skuBOModel});
                }
            }
            // Caching happens only on the first build of a position, so later visits reuse this
            // holder.
            this.stageHolders.put(i, skuPageHolder2);
        }
        viewGroup.addView(skuPageHolder.container);
        return skuPageHolder.container;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        ISurgeon surgeon = $surgeonFlag;
        boolean z = true;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, view, object})).booleanValue();
        }
        // Pages are matched by identity, because instantiateItem returns the container view itself
        // as the page key.
        if (view != object) {
            z = false;
        }
        return z;
    }
}
