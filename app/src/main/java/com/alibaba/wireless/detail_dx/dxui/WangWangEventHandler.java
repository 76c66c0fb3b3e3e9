/*
 * Opens the chat entry of the offer detail bottom bar from a Dinamic click. handleEvent climbs
 * from the clicked view to the Activity that owns the content frame. Only if that Activity
 * provides offer detail data does it build a WWIcon and hand the click to it.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.bottombar.item.icons.WWIcon;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class WangWangEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventId, Object params, Object eventSource, Object dinamicContext) {
        super.handleEvent(view, eventId, params, eventSource, dinamicContext);
        Activity activity = getActivity(view);
        if (!(activity instanceof IOfferDetailInfoProvider)) {
            return;
        }
        DXOfferDetailData detailData = ((IOfferDetailInfoProvider)activity).getOfferDetailData();
        WWIcon wwIcon = new WWIcon(detailData);
        wwIcon.onItemClick(view, activity, null, new IconItemModel());
    }

    /**
     * 向上查找 content 容器，返回其所在的 Activity
     */
    public static Activity getActivity(View view) {
        // Walks up until it reaches the ancestor whose parent is the android.R.id.content
        // container. It then returns that container's context, cast to Activity.
        ViewGroup viewParent = (ViewGroup) view.getParent();
        while (view != null && viewParent.getId() != android.R.id.content) {
            view = (View) view.getParent();
            viewParent = (ViewGroup) view.getParent();
        }
        return (Activity) viewParent.getContext();
    }

}
