/*
 * Bottom-bar icon with a second small badge image laid over it. createItemView records the bar
 * model and builds a FrameLayout root. It then creates the main icon and the badge through three
 * protected factory methods that subclasses may override, and adds both to the root. The main icon
 * is stored in the inherited iconImgView and the badge in mExtendIconView, and both are children
 * of mItemRootView.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;

public class ExtendIconItem extends BaseIconItem {
    private static transient ISurgeon $surgeonFlag;
    protected AlibabaImageView mExtendIconView;
    protected ViewGroup mItemRootView;

    public ExtendIconItem(DXOfferDetailData data) {
        super(data);
    }

    public View createItemView(Context context, int i, BottomBarModel bottomBarModel, BaseItemModel baseItemModel, ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (View) iSurgeon.surgeon$dispatch("1", new Object[]{this, context, Integer.valueOf(i), bottomBarModel, baseItemModel, viewGroup, Boolean.valueOf(z)});
        }
        // Must be assigned before createIconImage runs, because that method reads
        // mComponentData.isMenuOD when the icon URL is empty.
        this.mComponentData = bottomBarModel;
        this.mItemRootView = createItemRootView(context);
        this.iconImgView = createIconImage(context, baseItemModel);
        this.mExtendIconView = createExtendIconImage(context, baseItemModel);
        // The icon is added before the badge so that, in a FrameLayout, the badge is drawn on top
        // of it.
        this.mItemRootView.addView(this.iconImgView);
        this.mItemRootView.addView(this.mExtendIconView);
        return this.mItemRootView;
    }

    /**
     * The root is 60 dp tall with the same 13 dp right margin as the plain icon. Its 2 dp top and
     * 12.5 dp bottom padding keep the children off the edges.
     */
    protected ViewGroup createItemRootView(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ViewGroup) iSurgeon.surgeon$dispatch("2", new Object[]{this, context});
        }
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, DisplayUtil.dipToPixel(60.0f));
        layoutParams.rightMargin = DisplayUtil.dipToPixel(13.0f);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setPadding(0, DisplayUtil.dipToPixel(2.0f), 0, DisplayUtil.dipToPixel(12.5f));
        return frameLayout;
    }

    /**
     * Uses the same 33x35 dp size as the base item, but a different URL order: a non-empty icon is
     * bound first. The menu image is used only when icon is empty, the bar is in menu mode and
     * data is set. With a null model, or none of these cases, the view stays without an image.
     */
    protected AlibabaImageView createIconImage(Context context, BaseItemModel baseItemModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (AlibabaImageView) iSurgeon.surgeon$dispatch("3", new Object[]{this, context, baseItemModel});
        }
        AlibabaImageView alibabaImageView = new AlibabaImageView(context);
        alibabaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(33.0f), DisplayUtil.dipToPixel(35.0f));
        layoutParams.gravity = 83;
        alibabaImageView.setLayoutParams(layoutParams);
        if (baseItemModel != null) {
            IconItemModel iconItemModel = (IconItemModel) baseItemModel;
            if (!TextUtils.isEmpty(iconItemModel.icon)) {
                this.is.bindImage((ImageView) alibabaImageView, iconItemModel.icon);
            } else if (this.mComponentData.isMenuOD && iconItemModel.data != null) {
                this.is.bindImage((ImageView) alibabaImageView, iconItemModel.data.iconImgMenuOD);
            }
        }
        return alibabaImageView;
    }

    /**
     * The badge is an 18x14 dp image with a 10 dp left margin. It gets no image when the model is
     * null or extendIcon is empty, yet createItemView still adds it to the root.
     */
    protected AlibabaImageView createExtendIconImage(Context context, BaseItemModel baseItemModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (AlibabaImageView) iSurgeon.surgeon$dispatch("4", new Object[]{this, context, baseItemModel});
        }
        AlibabaImageView alibabaImageView = new AlibabaImageView(context);
        alibabaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(18.0f), DisplayUtil.dipToPixel(14.0f));
        layoutParams.gravity = 53;
        layoutParams.leftMargin = DisplayUtil.dipToPixel(10.0f);
        alibabaImageView.setLayoutParams(layoutParams);
        if (baseItemModel != null) {
            IconItemModel iconItemModel = (IconItemModel) baseItemModel;
            if (!TextUtils.isEmpty(iconItemModel.extendIcon)) {
                this.is.bindImage((ImageView) alibabaImageView, iconItemModel.extendIcon);
            }
        }
        return alibabaImageView;
    }
}
