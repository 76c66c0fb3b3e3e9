/*
 * Updates an ImageView found by id from a model value classified in lower case. A network address
 * is loaded through the shared ImageService, optionally at a fixed size. A local value becomes a
 * drawable resource id, the words VISIBLE, GONE and INVISIBLE set visibility, and anything else
 * shows a placeholder drawable on a grey background. The update is skipped when the logic reports
 * no change for the path, and its time is recorded with AppMonitor.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;

public class ImageViewAttributeBinding extends AbsROCAttributeBinding {

    private int mWidth;
    private int mHeight;

    /**
     * When params has at least two entries they must be Integer width then height; otherwise both
     * fields keep their default of 0.
     */
    public ImageViewAttributeBinding(int id, IROCModelLogic logic,Object[] params) {
        super(id, logic);
        if(null != params && params.length>=2){
            this.mWidth = (Integer)params[0];
            this.mHeight = (Integer)params[1];
        }
    }

    public ImageViewAttributeBinding(int id, int width, int height, IROCModelLogic logic) {
        super(id, logic);
        mWidth = width;
        mHeight = height;
    }

    private static final String TAG = "ImageViewAttributeBinding";

    /**
     * Tokens given to StringUtils.containHost to decide whether the lower-cased value is a network
     * image or a local resource.
     */
    private static String[] IMG_INTERNET_HOST = {"https", "http", "//"};
    private static String[] IMG_LOCAL_HOST = {"local"};

    @Override
    public void updateView(View view, ROCController controller, ROCXPath path, int pos) {
        if (logic == null) {
            return;
        }
        if (logic instanceof AbsROCModelLogic) {
            if (!((AbsROCModelLogic) logic).isDataChangeForPath(path)) {
                return;
            }
        }

        AppMonitor.Stat.begin("MVVM", "ImageViewBinding", "totalTime");
        ImageView imageView = (ImageView) view.findViewById(this.id);
        //获取图片路径
        String uriString = StringUtils.toString(getValue(controller.getModel(), pos)).toLowerCase();
        //如果成功拿到view
        if (null != imageView) {
            //如果这是一个用来绑定网络图片的UriString
            if (StringUtils.containHost(uriString, IMG_INTERNET_HOST)) {
                ImageService imageService = ROCBuilder.instance().getImageService();
                //如果成功设置了宽和高
                if (this.mWidth != -1 && this.mHeight != -1) {
                    imageService.bindImage(imageView, StringUtils.toString(getValue(controller.getModel(), pos)), mWidth, mHeight);
                } else {
                    imageService.bindImage(imageView, StringUtils.toString(getValue(controller.getModel(), pos)));
                }
                //如果这是一个本地图片的uri
            } else if (StringUtils.containHost(uriString, IMG_LOCAL_HOST)) {
                //尝试使用parseInt把uri转换int -- resource id
                try {
                    // Removes the text local and parses the rest as a resource id, e.g. local123
                    // gives 123; a non-numeric remainder is logged and the image is left
                    // unchanged.
                    imageView.setImageResource(Integer.parseInt((uriString.replace(IMG_LOCAL_HOST[0], ""))));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "you have set a unformatable value to bind a local image", e);
                }
                //还有一种可能，这是用来控制view的可见性，INVISIBLE,VISIBLE,GONE
            } else if ("VISIBLE".equalsIgnoreCase(uriString)) {
                imageView.setVisibility(View.VISIBLE);
            } else if ("GONE".equalsIgnoreCase(uriString)) {
                imageView.setVisibility(View.GONE);
            } else if ("INVISIBLE".equalsIgnoreCase(uriString)) {
                imageView.setVisibility(View.INVISIBLE);
                //还有一种可能就是非法数据
            } else {
                // Unrecognised value: the previous image is replaced by the default drawable,
                // centered inside, over a #e6e6e6 background.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                //把原来的图片覆盖掉
                imageView.setImageResource(R.drawable.common_morentu);
                //让view变回值为e6e6e6的背景色
                imageView.setBackgroundColor(Color.parseColor("#e6e6e6"));
                Log.w(TAG, "you have set a unrecognized value");
            }
        } else {
            Log.w(TAG, "can not find view");
        }
        AppMonitor.Stat.end("MVVM", "ImageViewBinding", "totalTime");
    }


}
