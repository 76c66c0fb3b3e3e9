/*
 * Shared base for bottom-bar buttons. createItemView turns a button model into a ButtonView whose
 * layout depends on whether it sits in the service bar or in the two-button operation area.
 * getSpmb reads a tracking prefix from the offer's layout protocol. Subclasses supply click
 * handling and may override getButtonView to change the view class.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 底部加购、收藏、下单按钮操作类
 */

public abstract class BaseUIOperateItem extends IOperateItem {
    /**
     * Fixed 40dp button height, converted to pixels once when the class is initialized.
     */
    public static final int RIGHT_BTN_HEIGHT = DisplayUtil.dipToPixel(40);

    protected DXOfferDetailData offerDetailData;

    public BaseUIOperateItem(DXOfferDetailData offerDetailData) {
        this.offerDetailData = offerDetailData;
    }

    /**
     * 文字颜色
     */
    protected int textColor() {
        return 0;
    }

    /**
     * 背景色
     */
    protected int bgColor() {
        return 0;
    }

    /**
     * 按钮公共生成方法
     */
    @Override
    public View createItemView(Context context, int position, BottomBarModel componentModel, BaseItemModel itemModel, ViewGroup viewGroup, boolean isServiceBar) {
        ButtonView bottomBarBtn;

        ButtonItemModel data;
        // Icon models wrap their button data in a data field; any other model must be a
        // ButtonItemModel or the cast fails.
        if(itemModel instanceof IconItemModel) {
            data = ((IconItemModel)itemModel).data;
        } else {
            data = (ButtonItemModel) itemModel;
        }
        bottomBarBtn = getButtonView(context);

        //设置距离屏幕两边的距离以及按钮自适应，不适用权重来
        // 如果定制了按钮宽度（buttonWidth），则为buttonWidth，否则为90
        LinearLayout.LayoutParams params;
        if (isServiceBar) {
            // Service-bar buttons get a fixed width in dp: 90 unless buttonWidth holds a number. A
            // non-numeric buttonWidth makes parseFloat throw.
            float realWidth = 90;
            if (!TextUtils.isEmpty(data.buttonWidth)) {
                realWidth = Float.parseFloat(data.buttonWidth);
            }
            params = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(realWidth), RIGHT_BTN_HEIGHT);
            params.rightMargin = DisplayUtil.dipToPixel(9);
        } else {
            params = new LinearLayout.LayoutParams(0, RIGHT_BTN_HEIGHT);
            params.weight = 1.0f;
            // Weights split the two operation buttons; with operationBtnWeight 0.6, position 0
            // gets 0.6 and position 1 gets 0.4. Values outside (0, 1) or exactly 0.5 leave both at
            // 1, which also splits them evenly, and positions above 1 always keep 1.
            if (componentModel.operationBtnWeight > 0.0f && componentModel.operationBtnWeight < 1.0f && componentModel.operationBtnWeight != 0.5) {
                if (position == 0) {
                    params.weight = componentModel.operationBtnWeight;
                } else if (position == 1) {
                    params.weight = (1.0f - componentModel.operationBtnWeight);
                }
            }
        }
        if (data.radius > 0) {
            bottomBarBtn.setRadius(data.radius);
        }
        // The gap is a left margin on the second button only, so it lands between the two buttons.
        if (position == 1 && componentModel.operationGap > 0) {
            params.leftMargin = DisplayUtil.dipToPixel(componentModel.operationGap);
        }
        bottomBarBtn.setLayoutParams(params);
        bottomBarBtn.setMenuOD(componentModel.isMenuOD);
        bottomBarBtn.bindData(data);
        return bottomBarBtn;
    }

    protected ButtonView getButtonView(Context context) {
        return new ButtonView(context);
    }


    /**
     * <code>
     * {
     * "spmb" : "a217m.7716067.bottombox.1",
     * //其他内容
     * }
     * </code>
     */
    protected String getSpmb() {
        try {
            if(offerDetailData != null && offerDetailData.getLayoutProtocolObject() != null){
                JSONObject localObj = offerDetailData.getLayoutProtocolObject();
                if (localObj != null && !localObj.isEmpty()) {
                    // A value "a.b.c" yields "a.b.". A missing key leaves getString returning
                    // null, so split throws and the catch below falls back to the default prefix.
                    // Values with fewer than two parts also fall through to the default.
                    String[] spms = localObj.getString("spmb").split("\\.");
                    if (spms.length >= 2) {
                        return spms[0] + "." + spms[1] + ".";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "a262eq.8239380.";
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
