/*
 * Builds the flat row list for a list screen from grouped data. Each group yields a header, an
 * optional discount row, cargo rows with separators, SKU rows and a "more" row, then a store-count
 * row, and a footer follows when actionName is set. Rows are POJOBuilder wrappers that carry an
 * itemLayout field. addSkuItem later merges a selected spec into currentOfferModel and uses
 * currentInt to find where a new SKU row goes. setCurrentPosition finds an offer's row and
 * publishes its index through pinIndex.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RepidListOrder extends RepidBaseOrder {

    public OBListField list = new OBListField();

    /**
     * Stays -1 until setCurrentPosition finds a matching offer row.
     */
    public OBField<Integer> pinIndex = new OBField<>(-1);

    /**
     * Offer that addSkuItem adds to; while it is null, addSkuItem does nothing.
     */
    public RepidCargoListModel currentOfferModel;

    /**
     * Index that currentInt walks backward from. It is decremented before the first check and is
     * left at the row that matched.
     */
    public int cruuentPost = -1;

    /**
     * Rows gathered by buildList and its helpers before being handed to list.
     */
    public List itemList = new ArrayList();

    @Override
    public void buildList() {
        List<RepidListViewModel> data = getData();
        if (data == null) return;
        clearList();
        for (RepidListViewModel listViewModel : data) {
            // A group without a purchaseMemberModel is skipped whole, including its cargo rows.
            if (listViewModel == null || listViewModel.purchaseMemberModel == null) continue;
            addHeaderView(listViewModel);
            addDiscount(listViewModel);
            addCargoList(listViewModel);
        }
        // The footer is added once after all groups; this.data is non-null here because getData
        // returned a list.
        if (! TextUtils.isEmpty(this.data.actionName)) {
            itemList.add(POJOBuilder.build().addField("itemLayout", R.layout.repid_mainlist_botter));
        }
        list.set(itemList);
    }

    public void addHeaderView(RepidListViewModel listViewModel) {
        // The header is left out for the "repidshopactivity" action, but setDataModel still runs
        // for every group.
        if (! "repidshopactivity".equals(data.actionName)) {
            itemList.add(POJOBuilder.build(listViewModel.purchaseMemberModel).addField("itemLayout", R.layout.repid_listfrag_header));
        }
        listViewModel.setDataModel(data);
    }

    public void addDiscount(RepidListViewModel listViewModel) {
        // With no tags, no discount row is added and the group's nestlist is left as it was.
        if (listViewModel.purchaseMemberModel.memberTxtTagList == null || listViewModel.purchaseMemberModel.memberTxtTagList.size() <= 0)
            return;

        itemList.add(POJOBuilder.build(listViewModel.purchaseMemberModel).addField("itemLayout", R.layout.repid_discount_netlist));


        List discountList = new ArrayList();
        for (MemberTxtTag object : listViewModel.purchaseMemberModel.memberTxtTagList) {
            // Tag types other than 3 and 2 are dropped.
            switch (object.getType()) {
                case 3:
                    discountList.add(POJOBuilder.build(object).addField("nestLayout", R.layout.repid_list_discount_textviewtag));
                    break;
                case 2:
                    // A type 2 tag gets the _1 layout only when it comes first. For example, tags
                    // [2,2] give textviewtag2_1 then textviewtag2, while tags [3,2] give
                    // textviewtag then textviewtag2.
                    if (discountList.size() == 0) {
                        discountList.add(POJOBuilder.build(object).addField("nestLayout", R.layout.repid_list_discount_textviewtag2_1));
                    } else {
                        discountList.add(POJOBuilder.build(object).addField("nestLayout", R.layout.repid_list_discount_textviewtag2));
                    }
                    break;
            }
        }
        // The nested list is replaced, not appended to.
        listViewModel.purchaseMemberModel.nestlist.set(discountList);
    }


    public void addCargoList(RepidListViewModel listViewModel) {

        if (listViewModel.cargoList != null) {
            int index = 0;
            Iterator it = listViewModel.cargoList.iterator();
            while (it.hasNext()) {
                RepidCargoListModel repidCargoListModel = (RepidCargoListModel) it.next();
                // A separator goes before every cargo except the first, so three cargos give
                // offer, line, offer, line, offer, with their SKU rows in between.
                if (index > 0) {
                    itemList.add(POJOBuilder.build().addField("itemLayout", R.layout.repid_listfrag_offers_lines));
                }
                index++;
                repidCargoListModel.setRepidListViewModel(listViewModel);
                repidCargoListModel.buildData();
                itemList.add(POJOBuilder.build(repidCargoListModel).addField("itemLayout", R.layout.repid_listfrag_offer_item));

                Iterator iterator = repidCargoListModel.skuModels.iterator();
                while (iterator.hasNext()) {
                    RepidSkuModels repidSkuModels = (RepidSkuModels) iterator.next();
                    repidSkuModels.buildData(repidCargoListModel);
                    // A SKU row is hidden only when it is invalid and has empty sku info.
                    if (!repidSkuModels.inValid || !TextUtils.isEmpty(repidSkuModels.getSkuInfo())) {
                        itemList.add(POJOBuilder.build(repidSkuModels).addField("itemLayout", R.layout.repid_listfrag_sku_item));
                    }
                }

                if (repidCargoListModel.hasSku) {
                    itemList.add(POJOBuilder.build(repidCargoListModel).addField("itemLayout", R.layout.repid_listfrag_offer_more));
                }

            }
            // Each group with a non-null cargoList ends with one store-count row.
            listViewModel.buildData();
            itemList.add(POJOBuilder.build(listViewModel).addField("itemLayout", R.layout.repid_listfrag_store_num));
        }


    }

    public void addSkuItem(RepidOfferSkuModel repidOfferSkuModel) {
        if (getData() == null) return;
        if (currentOfferModel == null) return;
        RepidSingleSpecModels singleSpecModels = null;
        //先看看 规格中有没有被选中的
        Iterator iterator = repidOfferSkuModel.specModels.iterator();
        while (iterator.hasNext()) {
            RepidSingleSpecModels ssm = (RepidSingleSpecModels) iterator.next();
            if (ssm.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                singleSpecModels = ssm;
                break;
            }
        }
        // If no spec is selected, nothing changes.
        if (singleSpecModels == null) return;

        //先去看在sku中是否有同样的sku
        iterator = currentOfferModel.skuModels.iterator();
        while (iterator.hasNext()) {
            RepidSkuModels repidSkuModels = (RepidSkuModels) iterator.next();
            // An existing SKU with the same specId absorbs the amount, for example history 5 plus
            // currentInt 3 gives 8. No new row is added.
            if (repidSkuModels.specId.equals(singleSpecModels.specId)) {
                repidSkuModels.historyQuantity += repidOfferSkuModel.currentInt;
                repidSkuModels.repidreprepquantity.set(repidSkuModels.historyQuantity);
                repidSkuModels.setAddSelectSku();
                return;
            }
        }

        // Otherwise a new SKU is created for every selected spec, not just the first one found
        // above.
        iterator = repidOfferSkuModel.specModels.iterator();
        while (iterator.hasNext()) {
            RepidSingleSpecModels ssm = (RepidSingleSpecModels) iterator.next();
            if (ssm.isSelectSpec == RepidSkuCheckEnum.SELECT) {
                RepidSkuModels repidSkuModels = new RepidSkuModels();
                repidSkuModels.specId = ssm.specId;
                repidSkuModels.maxQuantity = ssm.amountOnSale;
                repidSkuModels.historyQuantity += repidOfferSkuModel.currentInt;
                repidSkuModels.inValid = false;
                repidSkuModels.specList = ssm.specList;
                currentOfferModel.skuModels.add(repidSkuModels);

                repidSkuModels.buildData(currentOfferModel);
                int insertAt = currentInt();
                // -1 means no anchor row was found, so the SKU is added to the model but not to
                // the visible list.
                if (insertAt >= 0) {
                    list.add(insertAt, POJOBuilder.build(repidSkuModels).addField("itemLayout", R.layout.repid_listfrag_sku_item));
                }
                repidSkuModels.isSelectSkuModel = true;
                repidSkuModels.setSelectChage();
            }
        }
    }


    /**
     * Scans backward from cruuentPost-1 down to index 1 for the first SKU or cargo row. An invalid
     * SKU returns its own index, so the new row goes in before it. A valid SKU or a cargo returns
     * the next index. For example, with cruuentPost 7, a valid SKU at 6 gives 7 and an invalid one
     * gives 6. The method returns -1 when the scan ends without a match.
     */
    public int currentInt() {
        List temp = list.get();
        cruuentPost--;
        for (; cruuentPost > 0; cruuentPost--) {
            ViewModelPOJO pojo = (ViewModelPOJO) temp.get(cruuentPost);
            Object object = pojo.getPojo();
            if (object instanceof RepidSkuModels) {
                if (((RepidSkuModels) object).inValid) {
                    return cruuentPost;
                } else {
                    return cruuentPost + 1;
                }
            }
            if (object instanceof RepidCargoListModel) {
                return cruuentPost + 1;
            }
        }
        return -1;
    }

    public void setCurrentPosition(RepidCargoListModel repidModel) {
        if (repidModel == null) return;
        List list1 = this.list.get();
        if (list1 == null) return;
        int position = -1;
        for (int i = 0; i < list1.size(); i++) {
            ViewModelPOJO pojo = (ViewModelPOJO) list1.get(i);
            if (pojo.getPojo() == null || !(pojo.getPojo() instanceof RepidCargoListModel)) continue;
            // Matches on offerId and stops at the first match. The offer item row comes before the
            // "more" row, which wraps the same model, so the first match is the item row.
            if (repidModel.offerId.equals(((RepidCargoListModel) pojo.getPojo()).offerId)) {
                position = i;
                break;
            }
        }
        // If no row matches, pinIndex keeps its previous value.
        if (position != -1) {
            pinIndex.set(position);
        }
    }

    public void clearList() {
        // Removal goes through the observable list and is followed by a change notification.
        if (list != null && list.get() != null) {
            list.removeAll(list.get());
            list.notifyDataChange();
        }
    }
}
