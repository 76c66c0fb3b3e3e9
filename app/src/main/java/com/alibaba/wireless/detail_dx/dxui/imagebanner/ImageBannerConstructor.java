/*
 * Builds ImageBannerView instances for Dinamic templates and feeds them banner data. When the
 * "ImageData" key is among the applied keys, its JSONObject is converted to a MainImagerVM and set
 * on the view.
 */
package com.alibaba.wireless.detail_dx.dxui.imagebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class ImageBannerConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributes) {
        return new ImageBannerView(context);
    }

    @Override
    public void setAttributes(View v, Map<String, Object> attributes, ArrayList<String> appliedKeys, DinamicParams dinamicParams) {
        // Base attributes are applied first, before the banner data.
        super.setAttributes(v, attributes, appliedKeys, dinamicParams);

        ImageBannerView imageBannerView = (ImageBannerView) v;

//        get images Data
        if(appliedKeys.contains("ImageData")) {
            // The value is serialized and re-parsed so fastjson can map the untyped JSONObject
            // onto the MainImagerVM fields.
            String data = ((JSONObject) attributes.get("ImageData")).toJSONString();
            MainImagerVM mainImagerVM = JSON.parseObject(data,MainImagerVM.class);

            imageBannerView.setData(mainImagerVM);
        }
    }
}
