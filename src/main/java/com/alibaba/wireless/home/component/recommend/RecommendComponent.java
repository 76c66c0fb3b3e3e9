/*
 * Drives a paged recommendation feed. RecommendModel fetches each page, mergeData leaves only the
 * newest page in the previous list, and buildItemData packs its available items into row objects,
 * each drawn by its own RecommendItemComponent. Before any new row is made, items first top up the
 * row of the last created cell, which is then refreshed on the handler. mergeData sets mNoMoreData
 * on an empty page, onLoadMoreData reports it through the event bus, and onLoadData clears it.
 * setParams must be called before createDomainModel for its keys to reach the request.
 */
package com.alibaba.wireless.home.component.recommend;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.home.component.header.data.HeaderModel;
import com.alibaba.wireless.home.component.recommend.data.RecommendItemPOJO;
import com.alibaba.wireless.home.component.recommend.data.RecommendListPOJO;
import com.alibaba.wireless.home.component.recommend.data.RecommendMultiItemPOJO;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.LoadMoreListComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendComponent extends LoadMoreListComponent<RecommendListPOJO, RecommendMultiItemPOJO> {
    public RecommendComponent(Context context) {
        super(context);
        // Registered with the default EventBus for the component's lifetime; onDestroy unregisters
        // it, so the two must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * Extra request parameters; a null or empty map leaves the model's params as built.
     */
    private Map<String, String> mParams;


    @Override
    public BaseModelSupport createDomainModel() {
        MtopModelSupport model = new RecommendModel();
        if (mParams != null && mParams.size() > 0) {
            MtopApi api = model.getApi();
            if (api != null) {
                // 将外部参数合并进请求的 params JSON
                String params = (String) api.get("params");
                // Entries from mParams override keys of the same name, e.g. {"deviceId":"a"}
                // merged with {"deviceId":"b","k":"v"} becomes {"deviceId":"b","k":"v"}.
                Map paramMap = JSON.parseObject(params, Map.class);
                if (paramMap == null) {
                    paramMap = new HashMap();
                }
                paramMap.putAll(mParams);
                api.put("params", JSON.toJSONString(paramMap));
            }
        }
        return model;
    }


    @Override
    public Class<RecommendListPOJO> getTransferClass() {
        return RecommendListPOJO.class;
    }

    /**
     * The cell created most recently; buildItemData adds items to its row while that row is not
     * full.
     */
    private RecommendItemComponent lastComponent;
    private RecommendMultiItemPOJO lastItemPOJO;
    @Override
    protected RocUIComponent<RecommendMultiItemPOJO> createCellComponent(RecommendMultiItemPOJO itemData) {
        lastComponent = new RecommendItemComponent(mContext);
        return lastComponent;
    }


    @Override
    protected void applyStyle() {

    }

    @Override
    public List<RecommendMultiItemPOJO> buildItemData(RecommendListPOJO data) {
        // Rows already shown offset the numbers of the new rows, e.g. with 5 existing rows the
        // seed row is row 5 and the next one row 6.
        int oldComponentSize = mComponents.size();
        List<RecommendMultiItemPOJO> list = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return list;
        }
        boolean rowUsed = false;
        // Seed row that takes the first item not absorbed by lastComponent's row.
        RecommendMultiItemPOJO multiItemPOJO = new RecommendMultiItemPOJO();
        multiItemPOJO.row = oldComponentSize;
        list.add(multiItemPOJO);
        List<RecommendItemPOJO> recommendList = data.result;
        for (int i = 0; i < recommendList.size(); i++) {
            final RecommendItemPOJO itemPOJO = recommendList.get(i);
            if (itemPOJO.isAvailable()) {
                // 先填满上一页最后一个未满的行组件，再组装新行
                if (lastComponent != null && lastComponent.getData() != null && !lastComponent.getData().isFull()) {
                    lastComponent.getData().setData(itemPOJO);
                    // The row data was changed in place, so it is set again on the handler for the
                    // existing cell to show the added item.
                    final RecommendItemComponent toppedComponent = lastComponent;
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            toppedComponent.setData(toppedComponent.getData());
                        }
                    });
                } else {
                    // index equals the list size, so a new row gets oldComponentSize + index, one
                    // past the last row in the list.
                    int index = list.size();
                    rowUsed = true;
                    RecommendMultiItemPOJO multiItemPOJO1 = list.get(index - 1);
                    if (!multiItemPOJO1.isFull()) {
                        multiItemPOJO1.setData(itemPOJO);
                    } else {
                        multiItemPOJO1 = new RecommendMultiItemPOJO();
                        multiItemPOJO1.row = oldComponentSize + index;
                        multiItemPOJO1.setData(itemPOJO);
                        list.add(multiItemPOJO1);
                    }
                }
            }
        }
        // If every item went into lastComponent's row, the empty seed row is dropped so no blank
        // row is returned.
        if (!rowUsed) {
            list.clear();
        }
        if(list.size() >0){
            lastItemPOJO = list.get(list.size() - 1);
        }
        return list;
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // A fresh first page clears the end-of-list flag that mergeData may have set.
        mNoMoreData = false;
        RecommendModel model = (RecommendModel) domainModel;
        RecommendListPOJO pojo = model.getList();
        if (pojo != null && !pojo.isEmpty()) {
            if (mEventBus != null) {
                // Resets the refresh state before the new first page is shown.
                mEventBus.post(new RefreshEvent(RefreshEvent.RESET));
            }
            setData(pojo);
        }
    }


    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // mNoMoreData comes from mergeData on an empty page; setData below still runs only if the
        // list has items.
        if (mNoMoreData) {
            mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
        }
        RecommendModel model = (RecommendModel) domainModel;
        RecommendListPOJO pojo = model.getList();
        if (pojo != null && !pojo.isEmpty()) {
            setData(pojo);
        }
    }

    @Override
    public String getScope() {
        return "recommend_component";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected RocUIComponent<HeaderModel> createHeaderComponent() {
        // Built with the application context; this header type is marked as a StickComponent.
        return new RecommendHeaderComponent(AppUtil.getApplication());
    }

    @Override
    public void mergeData(Object originData, Object returnData) {
        super.mergeData(originData, returnData);
        RecommendListPOJO pre = (RecommendListPOJO) originData;
        RecommendListPOJO more = (RecommendListPOJO) returnData;
        if (pre != null && more != null) {
            if (!pre.isEmpty() && !more.isEmpty()) {
                // The previous list is replaced by the new page rather than appended, e.g. 10 old
                // items and 6 new leave 6, so buildItemData sees only the new items.
                pre.result.clear();
                pre.result.addAll(more.result);
            } else if (more.isEmpty()) {
                mNoMoreData = true;
                pre.result.clear();
            }
        }
    }

    @Override
    public void setEventBus(EventBus eventBus) {
        super.setEventBus(eventBus);
    }

    @Override
    public View createView() {
        return super.createView();
    }

    public void setParams(Map<String, String> params) {
        this.mParams = params;
    }
}
