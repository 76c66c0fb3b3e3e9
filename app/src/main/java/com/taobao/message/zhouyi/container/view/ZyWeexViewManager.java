/*
 * Builds a container view holding a ZyWeexView from a ZyWeexParams. It sizes the container, then
 * gives the inner view a context of type weex carrying the bundle URL, the data and the callback.
 */
package com.taobao.message.zhouyi.container.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class ZyWeexViewManager {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * 创建 weexView 容器View
     * @param weexParams 参数
     */
    public static View createZyWeexView(ZyWeexParams weexParams) {
        // Inflated without a parent, so the layout attributes of the XML root are not applied; the
        // params set below decide the size.
        View weexContainerView = LayoutInflater.from(weexParams
                .context).inflate(R.layout.zy_weex_view_container_layout, null);
        int width = weexParams.width;
        int height = weexParams.height;
        // Only zero is replaced: 0 by 0 becomes a match-parent width and a wrap-content height,
        // while negative values such as MATCH_PARENT pass through unchanged.
        if(width==0){
            width=ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if(height==0){
            height=ViewGroup.LayoutParams.WRAP_CONTENT;

        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
               height);
        weexContainerView.setLayoutParams(lp);

        ZyWeexView weexView = (ZyWeexView) weexContainerView
                .findViewById(R.id.zy_weex_view);
        if(weexView!=null){
            Map<String, Object> data = new HashMap<>();
            data.put(ZyWeexViewContext.ZY_DATA_WEEX_BUNDLE_URL, weexParams.wxURL);
            data.put(ZyWeexViewContext.ZY_DATA_WEEX_DATA, weexParams.wxData);

            // zyDelayed stays false, so the view's domain model takes this context as placeholder
            // data when it is first built.
            ZyWeexViewContext weexViewContext=new ZyWeexViewContext();
            weexViewContext.zyType="weex";
            weexViewContext.zyData=data;
            weexViewContext.zyCallBack=weexParams.zyCallBack;
            weexView.setZyWeexViewContext(weexViewContext);
            weexView.setVisibility(View.VISIBLE);

        }

        // The container is returned even when the layout has no ZyWeexView; in that case no
        // context is attached.
        return weexContainerView;
    }

}
