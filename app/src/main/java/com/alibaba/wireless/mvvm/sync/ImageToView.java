package com.alibaba.wireless.mvvm.sync;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.ImageServiceHolder;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

public final class ImageToView implements ISyncToView {
    @Override
    public final void syncToView(View view, String field, IViewModel viewModel, Object paramObject) {

        Object value = SyncValueHelper.resolveValue(field, viewModel);
        ImageView iv = (ImageView) view;

        // A missing value shows the placeholder, center-cropped.
        if (value == null) {
            if (iv != null) {
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageResource(R.drawable.icon_miss);
            }
            return;
        }

        // Host matching uses the string form; a value matching neither host and not an Integer
        // leaves the view unchanged.
        String val = value.toString();
        //兼容两种数据
        //网络图片使用图片组件绑定
        if(StringUtils.containHost(val, ImageSync.IMG_INTERNET_HOST)){
            ImageServiceHolder.getInstance().getImageService().bindImage(iv, val);
        }
        //本地图片转化为资源id,并使用图片组件加载
        else if (StringUtils.containHost(val, ImageSync.IMG_LOCAL_HOST)) {

            try{
                val = "res://"+ iv.getContext().getPackageName() + "/" + Integer.parseInt(val.replace(ImageSync.IMG_LOCAL_HOST[0], ""));
                ImageServiceHolder.getInstance().getImageService().bindImage(iv, val);
            }
            catch (NumberFormatException e){
                // Values that do not parse are logged, and the view keeps its previous image.
                Log.e(ImageSync.TAG, "you have set a unformatable value to bind a local image", e);
            }
            catch (Exception e){
                Log.e(ImageSync.TAG, "you have set a unformatable value to bind a local image", e);
            }
        }
        else if (value instanceof Integer) {
            iv.setImageResource((Integer) value);
        }
    }

}
