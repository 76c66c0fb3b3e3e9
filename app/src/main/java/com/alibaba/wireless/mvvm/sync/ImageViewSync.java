package com.alibaba.wireless.mvvm.sync;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.MVVM;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

/**
 * 图片视图同步器的实现
 *
 */
public class ImageViewSync extends ViewSync {

    private static final String TAG = "ImageViewSync";

    /**
     * URLs matching one of these go to the image service as they are. "//" covers scheme-relative
     * URLs.
     */
    private static String[] IMG_INTERNET_HOST = {
            "https",
            "http",
            "//",
            "file"
    };

    /**
     * Prefix marking a local resource id. The code strips it and parses the rest as an int, so
     * "local" must be followed by digits only.
     */
    private static String[] IMG_LOCAL_HOST = {
            "local"
    };

    protected Class viewType() {
        return ImageView.class;
    }


    @Override
    public void buildSyncs() {
        // Runs the parent's setup before adding the src binding.
        super.buildSyncs();
        bind("src", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel viewModel, Object changedAttr) {
                Object value = AttributeUtil.getAttrValue(xpath, viewModel);

                ImageView imageView = (ImageView)view;
                // A null value shows the icon_miss placeholder, center-cropped.
                if (value == null) {
                    if (imageView != null) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageResource(R.drawable.icon_miss);
                    }
                    return;
                }
                String url = value.toString();
                if (StringUtils.containHost(url, IMG_INTERNET_HOST)) {
                    MVVM.instance().getImageService().bindImage(imageView, url);
                } else if (StringUtils.containHost(url, IMG_LOCAL_HOST)) {
                    try {
                        url = "res://" + imageView.getContext().getPackageName() + "/" + Integer
                                .parseInt(url.replace(IMG_LOCAL_HOST[0], ""));
                        MVVM.instance().getImageService().bindImage(imageView, url);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                    } catch (Exception e) {
                        Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                    }
                }else if (value instanceof Integer) {
                    imageView.setImageResource((Integer)value);
                }
            }
        });
    }
}
