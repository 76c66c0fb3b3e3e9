/*
 * Shows a promotion image inflated from v8_search_promotion_button and, once bindData gets a
 * non-empty pop-layer URL, opens that URL as a Weex pop layer on tap. The image is always bound
 * first, and the click listener is attached only when the URL is usable.
 */
package com.alibaba.wireless.search.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

// 促销悬浮按钮
public class SearchPromotionButton extends FrameLayout {

    private PhenixImageView mFloatIv;

    public SearchPromotionButton(Context context) {
        super(context);
        init(context);
    }

    public SearchPromotionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchPromotionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.v8_search_promotion_button, this);
        mFloatIv = (PhenixImageView) view.findViewById(R.id.search_promotion_iv);
    }

    public void bindData(String imageUrl, final String poplayerUrl) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(mFloatIv, imageUrl);
        // With an empty URL no listener is set here, so a listener from an earlier bindData call
        // stays attached.
        if (TextUtils.isEmpty(poplayerUrl)) {
            return;
        }
        mFloatIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DataTrack.getInstance().viewClick("search_promotion_button_click");

                JSONObject para = new JSONObject();
                // The suffix is appended with '&', so a URL such as page?id=1 becomes
                // page?id=1&from=search, while a URL without a query string gets no '?'.
                para.put("weexUrl", poplayerUrl + "&from=search");
                para.put("type", "weex");
                // The JSON carries the Weex URL and type "weex"; it is turned into a pop-layer
                // scheme and sent with the application context.
                String scheme = AliPopLayerUtil.toPopLayerScheme(para.toJSONString());
                AliPopLayerUtil.sendPop(AppUtil.getApplication(), scheme, "");
            }
        });
    }
}
