/*
 * RepidOfferListModel flattens the replenishment list view models into one list of item builders,
 * each tagged with a layout id, and publishes it through listItems. selectSku later adds the
 * chosen spec of a picker to the offer: it either raises an existing sku row or inserts a new one.
 * It reads rows from listItems by position, so buildList has to run first, and insertIndex must
 * already point past the offer's rows. Each method first asks InstrumentAPI.support whether
 * $surgeonFlag handles its key, and if so hands the call to surgeon$dispatch instead of running
 * the body. The offer, items and dataModel fields, dataModel coming from the base class, are the
 * state the two methods share.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.ItemBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

public final class RepidOfferListModel extends RepidReplenishmentBase {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The offer whose skuModels selectSku searches and appends to; selectSku does nothing while
     * this is null.
     */
    public RepidCargoListModel offer;
    /**
     * Observable rows bound to the view: buildList replaces its contents in one set call, and
     * selectSku inserts single rows into it by index.
     */
    public final OBListField listItems = new OBListField();
    /**
     * Starts at -1. selectSku moves it down while looking for an anchor row and leaves it on the
     * row it stopped at.
     */
    public int insertIndex;
    /**
     * Rows gathered by buildList, in display order, before they are handed to listItems.
     */
    public final ArrayList items;

    public RepidOfferListModel() {
        new OBField<>(Integer.valueOf(-1));
        this.insertIndex = -1;
        this.items = new ArrayList<>();
    }

    /**
     * Looks for the first spec model marked SELECT in the picker. If the offer already has a sku
     * with the same specId, that sku's historyQuantity grows by the picker's currentInt and the
     * new total is pushed to repidreprepquantity. For example, 3 already held plus currentInt 2
     * shows 5. Otherwise a new sku row is built and placed in listItems.
     */
    public final void selectSku(RepidOfferSkuModel repidOfferSkuModel) {
        RepidSingleSpecModels next;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, repidOfferSkuModel});
            return;
        }
        // No list view models means buildList has shown nothing, so there is nothing to change.
        if (getReplenishmentListViewModel() == null) {
            return;
        }
        if (this.offer == null) {
            return;
        }
        // Takes the first spec model whose isSelectSpec is SELECT; next stays null when none is
        // marked, and the method then returns.
        Iterator<RepidSingleSpecModels> it = repidOfferSkuModel.specModels.iterator();
        while (true) {
            if (it.hasNext()) {
                next = it.next();
                if (next.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                    break;
                }
            } else {
                next = null;
                break;
            }
        }
        if (next == null) {
            return;
        }
        // Matches on specId only, so picking a spec the offer already holds never adds a second
        // row for it.
        Iterator<RepidSkuModels> it2 = this.offer.skuModels.iterator();
        while (true) {
            if (!it2.hasNext()) {
                // This loop stops after the first match. Only the first spec model marked SELECT
                // gets a new row.
                Iterator<RepidSingleSpecModels> it3 = repidOfferSkuModel.specModels.iterator();
                while (it3.hasNext()) {
                    RepidSingleSpecModels next2 = it3.next();
                    if (next2.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                        RepidSkuModels repidSkuModels = new RepidSkuModels();
                        repidSkuModels.specId = next2.specId;
                        repidSkuModels.maxQuantity = next2.amountOnSale;
                        // The picked quantity is added to whatever historyQuantity the fresh
                        // object starts with.
                        repidSkuModels.historyQuantity = repidOfferSkuModel.currentInt + repidSkuModels.historyQuantity;
                        repidSkuModels.inValid = false;
                        repidSkuModels.specList = next2.specList;
                        // The sku joins the offer's list before buildData(offer) runs, so the
                        // offer already contains it at that point.
                        this.offer.skuModels.add(repidSkuModels);
                        repidSkuModels.buildData(this.offer);
                        int index;
                        ISurgeon iSurgeon2 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon2, "6")) {
                            index = (Integer) iSurgeon2.surgeon$dispatch("6", new Object[]{this});
                        } else {
                            // walk back to the nearest sku or offer row: insert before an invalid sku, otherwise after the row
                            List list = this.listItems.get();
                            // insertIndex is expected to be set by the caller to a position just
                            // past the offer's block. The walk starts one row above it and is
                            // never reset here. If it is already 0 or less, index stays -1 and the
                            // add at that index will fail.
                            this.insertIndex--;
                            index = -1;
                            // Inspects rows down to and including row 0 as possible anchors.
                            while (this.insertIndex >= 0) {
                                Object data = ((ViewModelPOJO) list.get(this.insertIndex)).getPojo();
                                if (data instanceof RepidSkuModels) {
                                    // Example: if the walk stops on row 7 and it holds an invalid
                                    // sku, the new row goes at 7, ahead of it; a valid sku at row
                                    // 7 puts the new row at 8. This keeps new skus above the
                                    // offer's invalid ones.
                                    index = ((RepidSkuModels) data).inValid ? this.insertIndex : this.insertIndex + 1;
                                    break;
                                }
                                // Reaching the offer row itself means the offer had no sku rows to
                                // pass, so the new row goes directly under it.
                                if (data instanceof RepidCargoListModel) {
                                    index = this.insertIndex + 1;
                                    break;
                                }
                                this.insertIndex--;
                            }
                        }
                        // Uses the same sku layout as buildList, so an inserted row looks like a
                        // built one.
                        this.listItems.add(index, ItemBuilder.of(repidSkuModels).with(Integer.valueOf(R.layout.repid_listfrag_sku_item), "itemLayout"));
                        // Only after the row is in the list is it flagged as the selected sku and
                        // setSelectChage called.
                        repidSkuModels.isSelectSkuModel = true;
                        repidSkuModels.setSelectChage();
                        break;
                    }
                }
                return;
            }
            RepidSkuModels next3 = it2.next();
            if (next3.specId.equals(next.specId)) {
                next3.historyQuantity += repidOfferSkuModel.currentInt;
                next3.repidreprepquantity.set(Integer.valueOf(next3.historyQuantity));
                next3.setAddSelectSku();
                return;
            }
        }
    }

    /**
     * Rebuilds the whole list. Each list view model with a purchaseMemberModel adds these rows in
     * order: a header, then a discount row when tags exist, then for each cargo its offer row, sku
     * rows and an optional "more" row, and last a store-number row. A footer row closes the list
     * when actionName is non-empty, and the result replaces listItems.
     */
    public final void buildList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        List<RepidListViewModel> replenishmentListViewModel = getReplenishmentListViewModel();
        if (replenishmentListViewModel == null) {
            return;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "8")) {
            iSurgeon2.surgeon$dispatch("8", new Object[]{this});
        } else {
            // Old rows are removed and observers told before the rebuild, so the view empties
            // first.
            OBListField oBListField = this.listItems;
            if (oBListField != null && oBListField.get() != null) {
                this.listItems.removeAll(this.listItems.get());
                this.listItems.notifyDataChange();
            }
        }
        // Entries that are null or have no purchaseMemberModel add no rows at all.
        for (RepidListViewModel repidListViewModel : replenishmentListViewModel) {
            if (repidListViewModel != null && repidListViewModel.purchaseMemberModel != null) {
                ISurgeon iSurgeon3 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon3, "2")) {
                    iSurgeon3.surgeon$dispatch("2", new Object[]{this, repidListViewModel});
                } else {
                    // The header is left out for the "repidshopactivity" action, but setDataModel
                    // below still runs for it.
                    if (!"repidshopactivity".equals(this.dataModel.actionName)) {
                        this.items.add(ItemBuilder.of(repidListViewModel.purchaseMemberModel).with(Integer.valueOf(R.layout.repid_listfrag_header), "itemLayout"));
                    }
                    repidListViewModel.setDataModel(this.dataModel);
                }
                ISurgeon iSurgeon4 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon4, "3")) {
                    iSurgeon4.surgeon$dispatch("3", new Object[]{this, repidListViewModel});
                } else {
                    List<MemberTxtTag> list = repidListViewModel.purchaseMemberModel.memberTxtTagList;
                    if (list != null && list.size() > 0) {
                        this.items.add(ItemBuilder.of(repidListViewModel.purchaseMemberModel).with(Integer.valueOf(R.layout.repid_discount_netlist), "itemLayout"));
                        ArrayList arrayList = new ArrayList();
                        // Type 2 tags use textviewtag2_1 only when they are the first nested item,
                        // and textviewtag2 after that. Type 3 tags use textviewtag, and any other
                        // type is dropped. Example: types [2,3,2] give tag2_1, tag, tag2; types
                        // [3,2] give tag, tag2.
                        for (MemberTxtTag memberTxtTag : repidListViewModel.purchaseMemberModel.memberTxtTagList) {
                            int type = memberTxtTag.getType();
                            if (type != 2) {
                                if (type == 3) {
                                    arrayList.add(ItemBuilder.of(memberTxtTag).with(Integer.valueOf(R.layout.repid_list_discount_textviewtag), "nestLayout"));
                                }
                            } else if (arrayList.size() == 0) {
                                arrayList.add(ItemBuilder.of(memberTxtTag).with(Integer.valueOf(R.layout.repid_list_discount_textviewtag2_1), "nestLayout"));
                            } else {
                                arrayList.add(ItemBuilder.of(memberTxtTag).with(Integer.valueOf(R.layout.repid_list_discount_textviewtag2), "nestLayout"));
                            }
                        }
                        repidListViewModel.purchaseMemberModel.nestlist.set(arrayList);
                    }
                }
                ISurgeon iSurgeon5 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon5, "4")) {
                    iSurgeon5.surgeon$dispatch("4", new Object[]{this, repidListViewModel});
                } else {
                    List<RepidCargoListModel> list2 = repidListViewModel.cargoList;
                    // With no cargo list, the store-number row for this model is skipped too.
                    if (list2 != null) {
                        int i = 0;
                        for (RepidCargoListModel repidCargoListModel : list2) {
                            // The separator goes before every cargo but the first, so 3 offers get
                            // 2 separators.
                            if (i > 0) {
                                this.items.add(ItemBuilder.empty().with(Integer.valueOf(R.layout.repid_listfrag_offers_lines), "itemLayout"));
                            }
                            i++;
                            // The cargo gets its parent view model before buildData runs.
                            repidCargoListModel.setRepidListViewModel(repidListViewModel);
                            repidCargoListModel.buildData();
                            this.items.add(ItemBuilder.of(repidCargoListModel).with(Integer.valueOf(R.layout.repid_listfrag_offer_item), "itemLayout"));
                            Iterator<RepidSkuModels> it = repidCargoListModel.skuModels.iterator();
                            while (it.hasNext()) {
                                RepidSkuModels next = it.next();
                                next.buildData(repidCargoListModel);
                                // Valid skus are always shown. Invalid ones are shown only when
                                // getSkuInfo returns non-empty text.
                                if (!next.inValid || !TextUtils.isEmpty(next.getSkuInfo())) {
                                    this.items.add(ItemBuilder.of(next).with(Integer.valueOf(R.layout.repid_listfrag_sku_item), "itemLayout"));
                                }
                            }
                            // The "more" row reuses the cargo as its data and follows that cargo's
                            // sku rows.
                            if (repidCargoListModel.hasSku) {
                                this.items.add(ItemBuilder.of(repidCargoListModel).with(Integer.valueOf(R.layout.repid_listfrag_offer_more), "itemLayout"));
                            }
                        }
                        // The store-number row comes after all of this model's cargos, once the
                        // model has run buildData.
                        repidListViewModel.buildData();
                        this.items.add(ItemBuilder.of(repidListViewModel).with(Integer.valueOf(R.layout.repid_listfrag_store_num), "itemLayout"));
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(this.dataModel.actionName)) {
            this.items.add(ItemBuilder.empty().with(Integer.valueOf(R.layout.repid_mainlist_botter), "itemLayout"));
        }
        // All rows reach listItems in one set call after the loop, not one at a time.
        this.listItems.set(this.items);
    }
}
