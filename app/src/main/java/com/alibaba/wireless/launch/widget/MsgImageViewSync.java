package com.alibaba.wireless.launch.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.MVVM;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ImageViewSync;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.util.AppUtil;

public class MsgImageViewSync extends ImageViewSync{

    /**
     * The tag comes from the parent class name, so errors from this subclass are logged under that
     * name.
     */
    private static final String TAG = ImageViewSync.class.getSimpleName();
    private static String[] IMG_INTERNET_HOST = {"https", "http", "//", "file"};
    private static String[] IMG_LOCAL_HOST = {"local"};

    @Override
    protected Class viewType() {
        return AlibabaImageView.class;
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("srcNoStrategy", new ISyncToView() {
            @Override
            public void syncToView(View view, String attr, IViewModel vm, Object target) {
                Object value = AttributeUtil.getAttrValue(attr, vm);

                if (value != null) {
                    ImageView imageView = (ImageView) view;
                    String url = value.toString();
                    if (StringUtils.containHost(url, IMG_INTERNET_HOST)) {
                        ImageService imageService = ServiceManager.get(ImageService.class);
                        imageService.bindImageWithoutStrategy(imageView, url,
                                MsgImageViewSync.dip2px(AppUtil.getApplication(),55),
                                MsgImageViewSync.dip2px(AppUtil.getApplication(),55)
                        );
                    } else if (StringUtils.containHost(url, IMG_LOCAL_HOST)) {
                        try {
                            int resId = Integer.parseInt(url.replace(IMG_LOCAL_HOST[0], ""));
                            String resUrl = "res://" + imageView.getContext().getPackageName() + "/" + resId;
                            MVVM.instance().getImageService().bindImage(imageView, resUrl);

                        } catch (NumberFormatException nfe) {
                            Log.e(TAG, "you have set a unformatable value to bind a local image", nfe);
                        } catch (Exception e) {
                            Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                        }
                    } else {
                        // A string that matches neither marker list is ignored here, because only
                        // an Integer value reaches setImageResource.
                        if (value instanceof Integer) {
                            imageView.setImageResource((int) value);
                        }
                    }
                }
            }
        });

    }

    public static int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 55dp at density
        // 1.5 is 82.5, which becomes 83.0 and casts to 83; at density 3.0 it is 165.5, which
        // becomes 166.
        return (int)(dipValue * scale + 0.5f);
    }
}
