/*
 * Flattens the seller entries returned by getData() into one flat list of row POJOs for a list
 * adapter, each tagged with an "itemLayout" resource. buildList walks each seller and appends rows
 * in this order: a header, a discount row with nested tags, the offer and SKU rows with
 * separators, and finally a store summary. addSkuItem later inserts a newly picked SKU row
 * straight into the live list. It uses currentInt to find the position, scanning backwards from
 * cruuentPost, so cruuentPost must hold a row index in list before addSkuItem runs.
 * setCurrentPosition finds an offer row by offerId and publishes its index through pinIndex.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class RepidListOrder extends RepidBaseOrder {
    public OBListField list = new OBListField();// listview adapter data
    /**
     * Stays -1 until setCurrentPosition finds a matching offer row; after that it holds that row's
     * index in list.
     */
    public OBField<Integer> pinIndex = new OBField<>(-1);
    public RepidCargoListModel currentOfferModel;//select offer model
    /**
     * Start point for the backward scan in currentInt, which also moves this field down as a side
     * effect.
     */
    public int cruuentPost = -1;
    /**
     * Rows gathered by the add* methods as POJOBuilder results; buildList hands them to list in
     * one set call.
     */
    public List itemList = new ArrayList();


    @Override
    public void buildList() {
        // When getData() returns null, nothing is rebuilt and list keeps its earlier rows.
        List<RepidListViewModel> listObject = getData();
        if (listObject != null) {
            // Empties the observable list and notifies observers before the rows are rebuilt.
            clearList();
            for (RepidListViewModel repidListViewModel : listObject) {
                // Entries without purchaseMemberModel get no rows at all, because addHeaderView
                // and addDiscount read that field.
                if (repidListViewModel != null && repidListViewModel.purchaseMemberModel != null) {
                    addHeaderView(repidListViewModel);
                    addDiscount(repidListViewModel);//获取厂商信息入list
                    addCargoList(repidListViewModel);
                }
            }
            // The footer row is added only when the shared data carries a non-empty actionName.
            if (!TextUtils.isEmpty(data.actionName)) {
                itemList.add(POJOBuilder.build().
                        addField("itemLayout", R.layout.repid_mainlist_botter));
            }
            this.list.set(itemList);
        }
    }

    public void addHeaderView(RepidListViewModel repidListViewModel) {
        // For the "repidshopactivity" action no seller header row is added, but the data model is
        // still attached.
        if (!"repidshopactivity".equals(data.actionName)) {
            itemList.add(POJOBuilder.build(repidListViewModel.purchaseMemberModel).
                    addField("itemLayout", R.layout.repid_listfrag_header));
        }
        // Links the seller entry to the shared data, which its price handling and getIsHasSame
        // need later.
        repidListViewModel.setDataModel(data);
    }

    public void addDiscount(RepidListViewModel repidListViewModel) {
        if (repidListViewModel.purchaseMemberModel.memberTxtTagList != null && repidListViewModel.purchaseMemberModel.memberTxtTagList.size() > 0) {//厂商的Taglist
            // One discount row per seller; its nested tag rows go into the member model's
            // nestlist, not into itemList.
            itemList.add(POJOBuilder.build(repidListViewModel.purchaseMemberModel).
                    addField("itemLayout", R.layout.repid_discount_netlist));

            List nList = new ArrayList();
            for (MemberTxtTag memberTxtTag : repidListViewModel.purchaseMemberModel.memberTxtTagList) {
                // Only tag types 2 and 3 get a nested row; other types are dropped. A type-2 tag
                // gets the "_1" layout only if nothing is in nList yet, so types [3,2,2] give tag,
                // tag2, tag2, while [2,3,2] give tag2_1, tag, tag2.
                switch (memberTxtTag.getType()) {
                    case 2:
                        if (nList.size() == 0) {
                            nList.add(POJOBuilder.build(memberTxtTag).
                                    addField("nestLayout", R.layout.repid_list_discount_textviewtag2_1));
                        } else {
                            nList.add(POJOBuilder.build(memberTxtTag).
                                    addField("nestLayout", R.layout.repid_list_discount_textviewtag2));
                        }
                        break;
                    case 3:
                        nList.add(POJOBuilder.build(memberTxtTag).
                                addField("nestLayout", R.layout.repid_list_discount_textviewtag));
                        break;

                }


            }

            repidListViewModel.purchaseMemberModel.nestlist.set(nList);
        }
    }

    public void addCargoList(RepidListViewModel repidListViewModel) {
        if (repidListViewModel.cargoList != null) {
            // Counts offers so that a separator row goes between offers but not before the first:
            // three offers give offer, separator, offer, separator, offer, with each offer's SKU
            // rows in between.
            int startPosiont = 0;
            for (RepidCargoListModel cargoListModel : repidListViewModel.cargoList) {
                if (startPosiont > 0) {
                    itemList.add(POJOBuilder.build().
                            addField("itemLayout", R.layout.repid_listfrag_offers_lines));
                }
                startPosiont++;

                // The back-reference to the owning seller entry is set before buildData runs on
                // the offer.
                cargoListModel.setRepidListViewModel(repidListViewModel);
                cargoListModel.buildData();

                itemList.add(POJOBuilder.build(cargoListModel).
                        addField("itemLayout", R.layout.repid_listfrag_offer_item));


                // Each SKU is built before the filter, so the filter sees its built state. An
                // invalid SKU with empty info gets no row but stays in skuModels.
                for (RepidSkuModels skuModels : cargoListModel.skuModels) {
                    skuModels.buildData(cargoListModel);
                    if (skuModels.inValid && TextUtils.isEmpty(skuModels.getSkuInfo())) {
                        continue;
                    }

                    itemList.add(POJOBuilder.build(skuModels).
                            addField("itemLayout", R.layout.repid_listfrag_sku_item));
                }

                // The "more" row is added only for offers flagged hasSku.
                if (cargoListModel.hasSku) {
                    itemList.add(POJOBuilder.build(cargoListModel).
                            addField("itemLayout", R.layout.repid_listfrag_offer_more));
                }
            }

            // Recomputes the selected-kind and piece counts and the price text that the summary
            // row appended next shows.
            repidListViewModel.buildData();
            itemList.add(POJOBuilder.build(repidListViewModel).
                    addField("itemLayout", R.layout.repid_listfrag_store_num));
        }
    }

    /**
     * Merges a SKU chosen in a spec picker into currentOfferModel. If a SKU with the first
     * selected specId already exists, its quantity grows by currentInt; otherwise every selected
     * spec becomes a new SKU row inserted into the live list. Nothing happens when getData() or
     * currentOfferModel is null, or when no spec is selected.
     */
    public void addSkuItem(RepidOfferSkuModel repidOfferSkuModel) {
        List<RepidListViewModel> listObject = getData();
        if (listObject != null && currentOfferModel != null) {
            RepidSingleSpecModels aleradySKuSpce = null;
            for (RepidSingleSpecModels specModel : repidOfferSkuModel.specModels) {
                if (specModel.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                    aleradySKuSpce = specModel;
                    break;
                }
            }

            if (aleradySKuSpce != null) {
                boolean isHasSku = false;
                for (RepidSkuModels skuModels : currentOfferModel.skuModels) {
                    if (skuModels.specId.equals(aleradySKuSpce.specId)) {
                        // For example, a historyQuantity of 5 plus a currentInt of 3 gives 8,
                        // which is then pushed to the bound quantity field.
                        skuModels.historyQuantity = skuModels.historyQuantity + repidOfferSkuModel.currentInt;
                        skuModels.repidreprepquantity.set(skuModels.historyQuantity);
                        skuModels.setAddSelectSku();
                        isHasSku = true;
                        break;
                    }
                }
                if (!isHasSku) {
                    // Every spec marked SELECT becomes its own new SKU, not only the first one
                    // matched above.
                    for (RepidSingleSpecModels specModel : repidOfferSkuModel.specModels) {
                        if (specModel.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                            RepidSkuModels newRepidSkuModels = new RepidSkuModels();
                            newRepidSkuModels.specId = specModel.specId;
                            newRepidSkuModels.maxQuantity = specModel.amountOnSale;
                            newRepidSkuModels.historyQuantity += repidOfferSkuModel.currentInt;
                            newRepidSkuModels.inValid = false;
                            newRepidSkuModels.specList = specModel.specList;
                            currentOfferModel.skuModels.add(newRepidSkuModels);
                            // Built after being added to skuModels, with the current offer as its
                            // owner.
                            newRepidSkuModels.buildData(currentOfferModel);
                            // Goes into the observable list directly rather than into itemList. A
                            // later buildList still creates this row because the SKU was already
                            // added to skuModels.
                            list.add(currentInt(),
                                    POJOBuilder.build(newRepidSkuModels).
                                            addField("itemLayout", R.layout.repid_listfrag_sku_item));
                            // isSelectSkuModel is the flag addSKuData checks when it puts SKUs
                            // into the price request.
                            newRepidSkuModels.isSelectSkuModel = true;
                            newRepidSkuModels.setSelectChage();
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns where a new SKU row should go, scanning backwards from cruuentPost-1. If the first
     * SKU row it meets is valid, the new row goes after it; if invalid, at its index. If the scan
     * meets an offer row first, the new row goes right after that offer. For example, with
     * cruuentPost 6, a separator at 5 and a valid SKU at 4, it returns 5. If the scan reaches
     * index 0 without a match, it returns -1, because index 0 itself is never examined.
     */
    public int currentInt() {

        List<ViewModelPOJO> listObject = (List<ViewModelPOJO>) this.list.get();
        // The decrement comes first, so the row at the starting cruuentPost is skipped.
        cruuentPost--;
        int position = -1;
        while (cruuentPost > 0) {
            Object object = listObject.get(cruuentPost).getPojo();
            if (object instanceof RepidSkuModels) {
                RepidSkuModels repidSkuModels = (RepidSkuModels) object;
                if (!repidSkuModels.inValid) {
                    return cruuentPost + 1;
                }

                return cruuentPost;
            } else if (object instanceof RepidCargoListModel) {
                return cruuentPost + 1;
            }

            cruuentPost--;
        }

        return position;
    }


    /**
     * Chooses the first offer row whose offerId equals the argument's offerId. pinIndex keeps its
     * old value if the argument or list is null, or if no row matches.
     */
    public void setCurrentPosition(RepidCargoListModel currtcargoModel) {
        if (currtcargoModel != null) {
            int currentPosition = -1;
            List<ViewModelPOJO> listObject = (List<ViewModelPOJO>) this.list.get();
            if (listObject != null) {

                for (int i = 0; i < listObject.size(); i++) {
                    ViewModelPOJO modelPOJO = listObject.get(i);
                    if (modelPOJO.getPojo() != null &&
                            modelPOJO.getPojo() instanceof RepidCargoListModel) {
                        if (currtcargoModel.offerId.equals(((RepidCargoListModel) modelPOJO.getPojo()).offerId)) {
                            currentPosition = i;
                            break;
                        }

                    }

                }

                if(currentPosition != -1){
                    pinIndex.set(currentPosition);
                }
            }
        }
    }

    /**
     * Removes every item and notifies observers; does nothing while list or its content is null.
     */
    public void clearList() {
        if (list != null && list.get() != null) {
            list.removeAll(list.get());
            list.notifyDataChange();
        }
    }
}
