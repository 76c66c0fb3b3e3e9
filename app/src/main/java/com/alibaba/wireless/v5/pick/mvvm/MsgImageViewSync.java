package com.alibaba.wireless.v5.pick.mvvm;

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

public class MsgImageViewSync extends ImageViewSync {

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
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object eventValue) {
                Object val = AttributeUtil.getAttrValue(xpath, iViewModel);

                if (val != null) {
                    ImageView imageView = (ImageView) view;

                    String url = val.toString();

                    // An Integer is tested here by its decimal text, so it only reaches the
                    // Integer branch when that text matches neither prefix list.
                    if (StringUtils.containHost(url, IMG_INTERNET_HOST)) {
                        ImageService imageService = ServiceManager.get(ImageService.class);

                        imageService.bindImageWithoutStrategy(imageView, url, dip2px(AppUtil.getApplication(), 55), dip2px(AppUtil.getApplication(), 55));

                    } else if (StringUtils.containHost(url, IMG_LOCAL_HOST)) {
                        //R.drawable
                        try {
                            String resIdStr = url.replace(IMG_LOCAL_HOST[0], "");
                            int resId = Integer.parseInt(resIdStr);
                            String resUri = "res://" + imageView.getContext().getPackageName() + "/" + resId;
                            MVVM.instance().getImageService().bindImage(imageView, resUri);
                        } catch (NumberFormatException e) {
                            // A parse or bind failure is only logged, and the image keeps its
                            // previous content.
                            Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                        } catch (Exception e) {
                            Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                        }
                    } else if (val instanceof Integer) {
                        imageView.setImageResource((Integer) val);
                    }
                }

            }
        });
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 55dp at density
        // 1.5 gives 82.5 + 0.5 = 83.
        return (int) (dpValue * scale + 0.5f);
    }
}
