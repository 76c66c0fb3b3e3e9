/*
 * Each click builds a new WWIcon from the same detailContext and passes it the click's view,
 * context and bar model, so the prompt and page opening follow the icon's handling rather than
 * anything defined in this class.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.item.icons.WWIcon;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;

/**
 * Chat button that hands its click to WWIcon.
 */
public class WangwangOperateItem extends BaseUIOperateItem {

    private static final String WW_URL = "http://chat.m.market.example/chat";

    /**
     * The detailContext handed to super here is the one onItemClick later reads to build each
     * WWIcon.
     */
    public WangwangOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    /**
     * The passed model is ignored; WWIcon always gets a fresh IconItemModel.
     */
    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarData,
                            BaseItemModel data) {
        // 同图标赋码时的icon处理，提示&打开页面逻辑一致
        new WWIcon(detailContext).onItemClick(view, context, bottomBarData, new IconItemModel());
    }

}
