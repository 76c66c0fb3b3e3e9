/*
 * Base bottom-bar icon item. createItemView builds a single fixed-size image view, records the bar
 * model in mComponentData and keeps the view in iconImgView for subclasses. The lifecycle and
 * click methods do nothing beyond the ISurgeon dispatch, so subclasses that react to taps override
 * onItemClick. The offer data passed to the constructor is kept in offerDetailData for subclasses.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;

public class BaseIconItem extends IOperateItem {
    private static transient ISurgeon $surgeonFlag;
    protected AlibabaImageView iconImgView;
    /**
     * Image service fetched from ServiceManager once per instance when the object is built, and
     * used to load every icon URL.
     */
    protected ImageService is = ((ImageService) ServiceManager.get(ImageService.class));
    /**
     * Set by createItemView and null until the view has been created; subclass helpers read it
     * only after that assignment.
     */
    protected BottomBarModel mComponentData;
    protected DXOfferDetailData offerDetailData;

    public BaseIconItem(DXOfferDetailData offerDetailData) {
        this.offerDetailData = offerDetailData;
    }

    /**
     * baseItemModel must be an IconItemModel because it is cast without a check; the int, parent
     * and boolean arguments are not used here.
     */
    public View createItemView(Context context, int i, BottomBarModel bottomBarModel, BaseItemModel baseItemModel, ViewGroup viewGroup, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (View) iSurgeon.surgeon$dispatch("1", new Object[]{this, context, Integer.valueOf(i), bottomBarModel, baseItemModel, viewGroup, Boolean.valueOf(z)});
        }
        this.mComponentData = bottomBarModel;
        AlibabaImageView alibabaImageView = new AlibabaImageView(context);
        alibabaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is 33x35 dp with a 13 dp gap to its right neighbour, and DisplayUtil converts
        // these sizes to pixels for the device density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(33.0f), DisplayUtil.dipToPixel(35.0f));
        layoutParams.rightMargin = DisplayUtil.dipToPixel(13.0f);
        alibabaImageView.setLayoutParams(layoutParams);
        IconItemModel iconItemModel = (IconItemModel) baseItemModel;
        // data.iconImgMenuOD is bound only when the bar is in menu mode and data is present; in
        // every other case the plain icon URL is bound.
        if (!this.mComponentData.isMenuOD || iconItemModel.data == null) {
            this.is.bindImage((ImageView) alibabaImageView, iconItemModel.icon);
        } else {
            this.is.bindImage((ImageView) alibabaImageView, iconItemModel.data.iconImgMenuOD);
        }
        this.iconImgView = alibabaImageView;
        return alibabaImageView;
    }

    public void onCreate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel baseItemModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, view, context, bottomBarModel, baseItemModel});
        }
    }
}
