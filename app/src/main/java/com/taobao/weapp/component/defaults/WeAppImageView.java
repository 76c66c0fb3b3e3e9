/*
 * Image component that chooses its Android view from the style, sizes it from data-bound height
 * values, loads the bound url and registers large images with the engine's recycle manager.
 * initView picks the view class. bindingCSS runs after the parent's CSS binding to set the height
 * and center-crop scaling. bindingData then fetches the image at the style's width and height.
 * Visibility comes straight from the style manager.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.ConverterImageView;
import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.StringUtils;

import java.util.Map;
import java.util.Random;

public class WeAppImageView extends WeAppComponent {

    public WeAppImageView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        ImageService service  = (ImageService) ServiceManager.get(ImageService.class);
        // A circle style gets a ConverterImageView. With no config, no style manager, or a style
        // that is not a circle, the component uses an AlibabaImageView.
        if (configurableViewDO == null || mStyleManager == null || !mStyleManager.isCircle()) {
            view = new AlibabaImageView(context);
        } else {
            view = new ConverterImageView(context);
        }
    }

    @Override
    protected boolean bindingCSS() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (super.bindingCSS()) {

            // Height rules apply only after the inherited CSS binding succeeded. An explicit real
            // height wins over the min/max pair, and the method returns false when the view is not
            // an ImageView.
            if (view != null && view instanceof ImageView) {
                String realHeight = mDataManager.getImageRealHeightFromDataBinding();
                String maxHeight = mDataManager.getImageMaxHeightFromDataBinding();
                String minHeight = mDataManager.getImageMinHeightFromDataBinding();

                if (!StringUtils.isEmpty(realHeight)) {
                    view.getLayoutParams().height = getSize(Float.parseFloat(realHeight));
                } else {
                    if (!StringUtils.isEmpty(minHeight) && !StringUtils.isEmpty(maxHeight)) {
                        int iMaxHeight = (int)Float.parseFloat(maxHeight);
                        int iMinHeight = (int)Float.parseFloat(minHeight);
                        // Picks a height from minHeight to maxHeight. For example, min 100 and max
                        // 200 give nextInt(200) in 0..199, which modulo 101 is 0..100, plus 100 is
                        // 100..200. maxHeight must be positive for nextInt.
                        view.getLayoutParams().height = getSize(new Random().nextInt(iMaxHeight) % (iMaxHeight - iMinHeight + 1) + iMinHeight);
                    }
                }

                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void bindingData() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        super.bindingData();

        if (view != null && view instanceof ImageView && configurableViewDO != null) {
            ImageView temp = (ImageView) view;
            float width = mStyleManager.getWidth();
            float height = mStyleManager.getHeight();
            // TODO:size gear
            setImage(temp, mDataManager.getStringFromDataBinding("url"), (int) width, (int) height);
            // Only images whose width and height are each at least 50, or negative, are handed to
            // the recycle manager; a 40x100 image is not.
            if ((mStyleManager.getWidth() >= 50.0f || mStyleManager.getWidth() < 0.0f) && (mStyleManager.getHeight() >= 50 || mStyleManager.getHeight() < 0)) {
                engine.getRecycleImageManager().addImage(this);
            }
        }
    }

    @Override
    protected void setVisible() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (configurableViewDO != null && mStyleManager != null) {
            view.setVisibility(mStyleManager.getRealVisible());
        }
    }

}
