/*
 * Aggregates the SKU selections across every list of a RepidModel, both to build the add-to-cart
 * request and to refresh the summary bar. addJoinData groups selected SKUs into one TaskQueue per
 * list and one TaskBuffer per valid cargo entry. It then serialises them with fastjson and records
 * the shop, offer and SKU counts in logButtonName. setRepidaddsingle walks the same selections to
 * update the count text, the total price and whether the add button is enabled.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.OBField;

import com.alibaba.wireless.divine_repid.view.RepidUtil;
import app.tasks.CartSkuItem;
import app.tasks.TaskBuffer;
import app.tasks.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepidDataModel {
    public OBField<Boolean> repidaddsingle = new OBField<>();
    public OBField<SpannableStringBuilder> repidtotalprice = new OBField<>();
    public OBField<String> repidspecienum = new OBField<>();

    public RepidModel model;
    public String actionName;
    public LogButtonName logButtonName;

    /**
     * Returns null when there is no model, no lists, or no selected SKU in any valid entry.
     * Otherwise it returns a JSON object whose single key dataJson holds the queue list as a JSON
     * string, so that list is encoded twice.
     */
    public String addJoinData() {
        if (model == null || model.replenishmentListViewModel == null) {
            return null;
        }
        List<TaskQueue> list = new ArrayList<>();
        boolean isOffer = false;
        for (RepidListViewModel listViewModel : model.replenishmentListViewModel) {
            TaskQueue taskQueue = new TaskQueue();

            for (RepidCargoListModel cargoListModel : listViewModel.cargoList) {
                // Invalid entries are skipped here, whereas setRepidaddsingle still counts their
                // selected SKUs.
                if (cargoListModel.inValid) {
                    continue;
                }
                TaskBuffer buffer = new TaskBuffer();
                for (RepidSkuModels skuModels : cargoListModel.skuModels) {
                    if (skuModels.isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
                        CartSkuItem item = new CartSkuItem();
                        buffer.entries.add(item);
                        String userId = listViewModel.purchaseMemberModel.userId;
                        isOffer = true;

                    }
                }
                // Empty buffers and queues are dropped, so every queue in the result holds at
                // least one buffer with at least one entry.
                if (buffer.entries.size() > 0) {
                    taskQueue.items.add(buffer);
                }
            }

            if (taskQueue.items.size() > 0) {

                list.add(taskQueue);
            }

        }
        if (!isOffer) {
            return null;
        }
        // Runs on the filtered list, so the logged counts match what is serialised.
        isLogButton(list);
        String jsonString = JSON.toJSONString(list);

        Map<String, String> map = new HashMap<>();
        map.put("dataJson", jsonString);
        return JSON.toJSONString(map);
    }

    public List<RepidListViewModel> getList() {
        if (model != null) {
            if (model.replenishmentListViewModel != null) {
                return model.replenishmentListViewModel;
            }
        }
        return null;
    }


    public boolean setRepidaddsingle() {

        if (getList() == null) {
            return false;
        }
        boolean isGo = false;
        int species = 0;
        int offerNum = 0;
        long price = 0l;
        for (RepidListViewModel listViewModel : getList()) {
            for (RepidCargoListModel cargoListModel : listViewModel.cargoList) {
                for (RepidSkuModels repidSkuModels : cargoListModel.skuModels) {
                    if (repidSkuModels.isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
                        species++;
                        offerNum += repidSkuModels.historyQuantity;
                        isGo = true;

                    }
                }
            }
            // Each list adds its totalPriceList once, whether or not any of its SKUs are selected;
            // the total is not derived from the selected quantities here.
            price += listViewModel.totalPriceList;
        }
        boolean isClick = isGo;

        // For example, two selected SKUs with historyQuantity 5 and 3 give 2种8件;不含运费.
        String specie = species + "种" + offerNum + "件;不含运费";
        repidspecienum.set(specie);
        repidtotalprice.set(RepidUtil.formatTotalPrice(price));
        repidaddsingle.set(isClick);
        return isClick;
    }

    public void isLogButton(List<TaskQueue> list) {
        logButtonName = new LogButtonName();
        int animalNumber = 0;
        int mixCartNum = 0;
        int queueNum = 0;
        for (TaskQueue task : list) {

            for (Object item : task.items) {
                for (Object animal : ((TaskBuffer) item).entries) {
                    queueNum++;
                }
                mixCartNum++;
            }
            animalNumber++;
        }
        // Each label is multi only when its count is above one, so one shop with two offers gives
        // singleShop and multiOffer.
        logButtonName.skuType = queueNum > 1 ? "multiSku" : "singleSku";
        logButtonName.offerType = mixCartNum > 1 ? "multiOffer" : "singleOffer";
        logButtonName.shopType = animalNumber > 1 ? "multiShop" : "singleShop";

    }

    public class LogButtonName {
        public String skuType;
        public String offerType;
        public String shopType;
    }
}
