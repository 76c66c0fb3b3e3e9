/*
 * Turns an offer's DpInfoModel into a DpBannerVM holding the banner title, date, color and one
 * timeline entry per info item. Input with no info items is rejected by throwing; otherwise the
 * first chosen item is found and each entry is colored by its position relative to it.
 */
package com.alibaba.wireless.detail_v2.component.dpbanner;

import com.alibaba.wireless.detail_v2.netdata.offer.DpInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.ArrayList;
import java.util.List;

public class DpBannerConverter implements Converter<OfferModel, DpBannerVM> {

    @Override
    public DpBannerVM convert(OfferModel offerModel) throws Exception {
        if (offerModel.getDpInfoModel() == null || offerModel.getDpInfoModel().getInfoList() == null || offerModel.getDpInfoModel().getInfoList().isEmpty()) {
            throw new Exception();
        }
        DpInfoModel dpInfoModel = offerModel.getDpInfoModel();
        DpBannerVM dpBannerVM = new DpBannerVM();
        dpBannerVM.title = dpInfoModel.getTitle();
        dpBannerVM.date = dpInfoModel.getDate();
        dpBannerVM.color = dpInfoModel.getColor();

        List<DpInfoModel.InfoItem> infoItemList = dpInfoModel.getInfoList();

        if (infoItemList != null) {
            List<DpBannerTimelineVM> timelineVMList = new ArrayList<>();
            int size = infoItemList.size();
            // Stays 0 when no item is chosen, so no entry is grayed; only the first chosen item
            // sets it.
            int selectIndex = 0;
            for (int i = 0; i < size; i++) {
                if (infoItemList.get(i).isChoosed()) {
                    selectIndex = i;
                    break;
                }
            }
            for (int i = 0; i < size; i++) {
                DpInfoModel.InfoItem infoItem = infoItemList.get(i);
                DpBannerTimelineVM vm = new DpBannerTimelineVM();
                vm.price = "¥" + infoItem.getPrice() + "起";
                vm.startTime = infoItem.getStartTime();

                // Only the last entry gets an end time; earlier entries carry just their start
                // time.
                if (i == size - 1) {
                    vm.endTime = infoItem.getEndTime();
                }

                if (infoItem.isChoosed()) {
                    vm.textColor = dpInfoModel.getColor();
                }

                // Runs after the chosen-color step, so entries before the selected one end up
                // gray. Example: three items with the second chosen give selectIndex 1, so entry 0
                // is gray, entry 1 gets the banner color and entry 2 gets no color.
                if (i < selectIndex) {
                    vm.textColor = "#999999";
                }
                timelineVMList.add(vm);
            }

            dpBannerVM.timelineVMList = timelineVMList;

        }
        return dpBannerVM;
    }
}
