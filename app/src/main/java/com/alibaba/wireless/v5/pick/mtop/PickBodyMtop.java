/*
 * Keeps one long-lived PickBodyModel and feeds it into an ordered list of section orders. The
 * two-argument constructor builds that list from PickBannerOrder, PickTimeShaftOrder,
 * PickZhiBoOrder and PickContextListOrder, each given the column id and the view model's event
 * bus. transferData then updates the kept model with each response, binds the orders to it when it
 * lacks data and rebuilds the list from them. mergePage appends a later page's content to an
 * earlier one. With the one-argument constructor, listOrder stays null until addBaseOrder is
 * called.
 */
package com.alibaba.wireless.v5.pick.mtop;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.pick.model.PickBannerOrder;
import com.alibaba.wireless.v5.pick.model.PickBaseOrder;
import com.alibaba.wireless.v5.pick.model.PickBodyModel;
import com.alibaba.wireless.v5.pick.model.PickContextListOrder;
import com.alibaba.wireless.v5.pick.model.PickTimeShaftOrder;
import com.alibaba.wireless.v5.pick.model.PickZhiBoOrder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PickBodyMtop extends MtopModelSupport {
    /**
     * Created once and then updated in place by transferData, so every response returns this same
     * object.
     */
    public PickBodyModel pickBodyModel = new PickBodyModel();

    private List<PickBaseOrder> listOrder;

    public List<PickBaseOrder> getListOrder() {
        return listOrder;
    }

    public PickBodyMtop(MtopApi api) {
        super(api);
    }

    public PickBodyMtop(MtopApi api, String columnId) {
        this(api);
        // getViewModel is called here in the constructor, after super(api) has run.
        addBaseOrder(getViewModel().getEventBus(), columnId);
    }

    @Override
    public Object transferData(Object responseData) {
        PickBodyModel pickBodyModelNew = (PickBodyModel) responseData;
        pickBodyModel.update(pickBodyModelNew);
        // When hasData is still false after update, the new time shaft list is taken over directly
        // and initData binds every order to the kept model.
        if(!pickBodyModel.hasData()){
            pickBodyModel.timeShaftList = pickBodyModelNew.timeShaftList;
            initData(pickBodyModel);
        }
        // Runs on every response, so the list is rebuilt from listOrder each time, even when no
        // orders were bound.
        pickBodyModel.buildList(listOrder);
        return pickBodyModel;
    }

    public void addBottoms() {
        if(pickBodyModel != null) {
            pickBodyModel.addBottoms();
        }
    }

    public int getPageSize() {
        // Falls back to 10 when the model is null or reports a page size of 0.
        return (pickBodyModel == null || pickBodyModel.getPageSize() == 0) ? 10 : pickBodyModel.getPageSize();
    }

    @Override
    public void mergePage(Object originData, Object newData) {
        PickBodyModel oldPickBodyModel = (PickBodyModel) originData;
        PickBodyModel newPickBodyModel = (PickBodyModel) newData;
        // Content is appended only when both lists exist and the new page is non-empty. Otherwise
        // pageNo stays unchanged, so an empty page does not move it forward.
        if(oldPickBodyModel.contentList!=null&&newPickBodyModel.contentList!=null&&newPickBodyModel.contentList.size()>0){
            oldPickBodyModel.contentList.addAll(newPickBodyModel.contentList);
            oldPickBodyModel.pageNo = newPickBodyModel.pageNo;
        }
    }

    public void addBaseOrder(EventBus eventBus, String columnId) {
        // Replaces any earlier list. The add order is the order in which initData visits the
        // orders and in which they are passed to buildList.
        listOrder = new ArrayList<>();
        PickBannerOrder bannerOrder = new PickBannerOrder(eventBus);
        bannerOrder.setColumnId(columnId);
        listOrder.add(bannerOrder);
        PickTimeShaftOrder shaftOrder = new PickTimeShaftOrder(eventBus);
        shaftOrder.setColumnId(columnId);
        listOrder.add(shaftOrder);
        PickZhiBoOrder pickZhiBoOrder = new PickZhiBoOrder(eventBus);
        pickZhiBoOrder.setColumnId(columnId);
        listOrder.add(pickZhiBoOrder);
        PickContextListOrder contextListOrder = new PickContextListOrder(eventBus);
        contextListOrder.setColumnId(columnId);
        listOrder.add(contextListOrder);
    }

    /**
     * Does nothing when listOrder is null, for example after the one-argument constructor.
     */
    public void initData(PickBodyModel pickBodyModel1) {
        if(listOrder != null) {
            for(PickBaseOrder pickBaseOrder : listOrder) {
                pickBaseOrder.setObjectData(pickBodyModel1);
            }
        }
    }
}
