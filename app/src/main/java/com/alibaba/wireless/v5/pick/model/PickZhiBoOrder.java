/*
 * Adds the live-broadcast section to the pick list and handles its clicks. On the first page,
 * buildList adds one row bound to zhiBoData, but only when a more-link is present and there are
 * exactly two entries; it then fills that data's item list. Click events tagged zbcontext open an
 * entry's URL and log the tap, and events tagged zbtitle open the more-link.
 */
package com.alibaba.wireless.v5.pick.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.pick.clickevent.PickClickEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

/**
 * 拿货直播列表项的加工
 *
 */
public class PickZhiBoOrder extends PickBaseOrder{

    /**
     * Kept from the previous load when the base data is null.
     */
    public ZhiBoDataModel zhiBoData;

    public PickZhiBoOrder(EventBus eventBus) {
        super(eventBus);
    }

    @Override
    protected void buildList(List itList) {

        if(getObjectData() != null) {
            zhiBoData = getObjectData().zhiBoData;
        }
        // Exactly two entries are required, so one or three entries show no section at all.
        if(zhiBoData != null && zhiBoData.zhiBoMoreLink != null && zhiBoData.zhiBoList != null &&
                zhiBoData.zhiBoList.size() == 2 && this.getPageNo() == 1){
            itList.add(POJOBuilder.build(zhiBoData).addField("listitemLayout", R.layout.pick_zhibo));
            // Fills zbitemlist, which the row added above binds to.
            zhiBoData.build();
        }
    }

    /**
     * 按钮行为处理
     * @param clickEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickClickEvent clickEvent) {
        if("zbcontext".equals(clickEvent.getEvent())){
            Object zbList = clickEvent.getItemData();
            if(zbList instanceof ZhiBoModel) {
                ZhiBoModel zhiBoModel = (ZhiBoModel) zbList;
                if (!TextUtils.isEmpty(zhiBoModel.getUrl())){
                    // The PickFragmentEvent goes on the default bus, not the bus this order was
                    // created with, and is sent before navigating.
                    PickFragmentEvent pickFragmentEvent = new PickFragmentEvent();
                    pickFragmentEvent.isPickTag = true;
                    EventBus.getDefault().post(pickFragmentEvent);
                    Nav.from(null).to(Uri.parse(zhiBoModel.getUrl()));
                }
                // The tap is logged even when the URL is empty and no navigation happens.
                buttonZbContentOnclick(zhiBoModel);
            }
        }

        if("zbtitle".equals(clickEvent.getEvent())){
            Object zbData = clickEvent.getItemData();
            if(zbData instanceof ZhiBoDataModel) {
                ZhiBoDataModel zhiBoModel = (ZhiBoDataModel) zbData;
                if (!TextUtils.isEmpty(zhiBoModel.zhiBoMoreLink)){
                    Nav.from(null).to(Uri.parse(zhiBoModel.zhiBoMoreLink));
                }
            }
        }

    }

    /**
     * 直播内容点击埋点
     * @param zhiBoModel
     */
    public void buttonZbContentOnclick(ZhiBoModel zhiBoModel) {
        if(zhiBoModel != null) {
            HashMap<String, String> buttonOnclick = new HashMap<String, String>();
            // columnId is the inherited field; null values go into the map unchanged.
            buttonOnclick.put("columnId", this.columnId);
            buttonOnclick.put("id", zhiBoModel.getId());
            buttonOnclick.put("title", zhiBoModel.getTitle());
            buttonOnclick.put("personName", zhiBoModel.getPersonName());
            UTLog.pageButtonClickExt("TiaoHuoZbContextButton", buttonOnclick);
        }
    }

}
