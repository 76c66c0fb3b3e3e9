/*
 * Declares what a bottom-bar icon entry must do: build its view from the bar and item models for a
 * slot position, and react to a tap using the offer detail data.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public interface IIconItem {

    View createIconView(Context context, int position, BottomBarModel componentData, IconItemModel iconItemModel, ViewGroup container);

    void onItemClick(View v, Context context, DXOfferDetailData dataObject, BottomBarModel componentData, IconItemModel iconItemModel);

}
