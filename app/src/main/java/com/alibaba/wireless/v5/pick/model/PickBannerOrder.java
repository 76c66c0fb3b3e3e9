/*
 * Builds the banner section at the top of the pick list and handles banner clicks. buildList reads
 * banners and time-shaft entries from the body data and emits either one combined item or a
 * carousel item whose banners go into obListField. Both click handlers log the banner through
 * buttonBannerOnclick and then navigate to its jumpUrl when it is non-empty. EventBus delivers
 * them on the main thread once the base constructor has registered this object.
 */
package com.alibaba.wireless.v5.pick.model;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.model.IListAdapter;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.pick.clickevent.PickClickEvent;
import com.alibaba.wireless.v5.pick.clickevent.PickListItemClickEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PickBannerOrder extends PickBaseOrder {
    private List<PickBannerModel> bannerList;
    private List<TimeShaf> timeShaftList;
    public OBListField obListField = new OBListField();

    public PickBannerOrder(EventBus eventBus) {
        super(eventBus);
    }

    @Override
    protected void buildList(List itList) {
        // Without body data the lists from an earlier call are kept.
        if (getObjectData() != null) {
            bannerList = getObjectData().bannerList;
            timeShaftList = getObjectData().timeShaftList;
        }

        // Banners appear only on page 1, so later pages add nothing here.
        if (bannerList != null && bannerList.size() > 0 && getPageNo() == 1) {
            List bannerLists = new ArrayList<>();
            if(timeShaftList != null && timeShaftList.size() > 0){
                //合并为一个view holder
                bannerList = bannerList.subList(0, 1);
                itList.add(POJOBuilder.build(bannerList.get(0))
                        .addField("listitemLayout", R.layout.pick_banner_time_imageitems));
            } else {
                // The order itself is the list item, so the carousel layout can bind obListField.
                itList.add(POJOBuilder.build(this)
                        .addField("listitemLayout", R.layout.pick_list_banner));
                for (PickBannerModel pickBannerModels : bannerList) {
                    bannerLists.add(POJOBuilder.build(pickBannerModels)
                            .addField("bannerLayout", R.layout.pick_banner_imageitems));
                }
            }
            obListField.set(bannerLists);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickListItemClickEvent clickEvent) {
        IListAdapter listAdapter = clickEvent.getListAdapter();
        int position = listAdapter.itemPosition();
        // Only clicks inside the banner carousel are handled; other list clicks on the bus are
        // ignored.
        if ("$itemlist.$obListField".equals(clickEvent.getXPath())) {
            Object bannerObjec = listAdapter.getItemData();
            if (bannerObjec != null && bannerObjec instanceof PickBannerModel) {
                PickBannerModel pickBannerModel = (PickBannerModel) bannerObjec;
                buttonBannerOnclick(pickBannerModel, position);
                if (!TextUtils.isEmpty(pickBannerModel.jumpUrl)) {
                    Nav.from(null).to(Uri.parse(pickBannerModel.jumpUrl));
                }
            }
        }
    }

    @UIField(bindKey = "pick_time_arrow")
    public int getArrowVisible(){
        // VISIBLE only when both banners and time-shaft entries exist, the same condition that
        // selects the combined layout.
        return bannerList != null && bannerList.size() > 0 && timeShaftList != null && timeShaftList.size() > 0 ? View.VISIBLE:View.GONE ;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickClickEvent clickEvent) {
        // Click on the combined banner and time-shaft item, which does not come through the
        // carousel path.
        if ("banner_time_onclick".equals(clickEvent.getEvent())) {
            Object bannerObjec = clickEvent.getItemData();
            if (bannerObjec != null && bannerObjec instanceof PickBannerModel) {
                PickBannerModel pickBannerModel = (PickBannerModel) bannerObjec;
                buttonBannerOnclick(pickBannerModel, clickEvent.getPosition());
                if (!TextUtils.isEmpty(pickBannerModel.jumpUrl)) {
                    Nav.from(null).to(Uri.parse(pickBannerModel.jumpUrl));
                }
            }
        }
    }

    /**
     * Logs columnId from the base class, the position as a string, imgUrl and jumpUrl under
     * "TiaoHuoBannerClick"; a null banner logs nothing.
     */
    public void buttonBannerOnclick(PickBannerModel pickBannerModel, int position) {
        if (pickBannerModel != null) {
            HashMap<String, String> buttonOnclick = new HashMap<>();
            buttonOnclick.put("columnId", columnId);
            buttonOnclick.put("index", "" + position);
            buttonOnclick.put("imgUrl", pickBannerModel.imgUrl);
            buttonOnclick.put("jumpUrl", pickBannerModel.jumpUrl);
            UTLog.pageButtonClickExt("TiaoHuoBannerClick", buttonOnclick);
        }
    }
}
