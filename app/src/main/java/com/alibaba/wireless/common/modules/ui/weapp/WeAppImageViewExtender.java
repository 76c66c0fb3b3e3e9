/*
 * Loads a URL into a WeApp image component's ImageView through the component's image adapter. It
 * first sets a configured default image on an empty view, or, failing that, hides the view when
 * the URL is empty; it then tags the sharpening and clipping settings and downloads only when the
 * view's plain tag differs from the URL.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.WeAppResourceManager;
import com.taobao.weapp.component.defaults.WeAppImageView;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.Map;

public class WeAppImageViewExtender extends WeAppImageView {

    public WeAppImageViewExtender(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,
                                  Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    public void setImage(ImageView image, String srcURL, int mTargetWidth, int mTargetHeight) {
        if (image == null || getImageAdapter() == null) {
            return;
        }
        int defaultImageResId = WeAppResourceManager.getInstance().getDefaultImage();
        try {
            // Applying the placeholder skips the empty-URL check, so an empty srcURL still reaches
            // the adapter when the default image was just set.
            if (defaultImageResId != 0 && image.getDrawable() == null) {
                engine.setImageResource(image, defaultImageResId);
            } else if (TextUtils.isEmpty(srcURL)) {
                image.setVisibility(View.INVISIBLE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flags go under keyed tags so the unkeyed tag, compared with the URL below, is left
        // alone.
        image.setTag("isSharpening".hashCode(), mDataManager.isSharpening() ? Boolean.TRUE : Boolean.FALSE);
        image.setTag("isClipping".hashCode(), mDataManager.isClipping() ? Boolean.TRUE : Boolean.FALSE);
        Object o = image.getTag();
        if (o != null) {
            String dataStr = o.toString();
            // A tag whose string equals srcURL means this view already holds that image, so only a
            // log line is written; setVisible still runs afterwards.
            if (dataStr.equals(srcURL)) { // src==dest,not download
                WeAppLogUtils.print("WeAppOpt image src url equals dest,donot download");
            } else {
                getImageAdapter().setImageDrawable(srcURL, image, parentView, mDataManager.getImageQualityFromDataBinding(), mTargetWidth,
                        mTargetHeight);
            }
        } else {
            getImageAdapter().setImageDrawable(srcURL, image, parentView, mDataManager.getImageQualityFromDataBinding(), mTargetWidth,
                    mTargetHeight);
        }
        setVisible();
    }
}
