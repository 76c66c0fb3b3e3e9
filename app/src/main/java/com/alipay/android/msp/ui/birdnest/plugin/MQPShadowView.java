/*
 * Wraps a ComplexEffectView, created in createView, as a template plugin. The first
 * "border-radius" value is converted to pixels and applied as the corner radius. A non-empty
 * "value" attribute is handed to the view's setConfig as is. Both calls need createView to have
 * run first.
 */
package com.alipay.android.msp.ui.birdnest.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.android.app.template.FBPluginCtx;
import com.alipay.android.msp.utils.UIUtil;

/**
 * 带有阴影的View
 */
public class MQPShadowView extends AbsFBPlugin {

    private static final String TAG = "MQPShadowView";

    private ComplexEffectView mImageView;
    private FBPluginCtx mFBPluginCtx;
    private Context mContext;

    public MQPShadowView(Context context, FBPluginCtx fbPluginCtx, int alwaysLoad) {
        this.mContext = context.getApplicationContext();
        this.mFBPluginCtx = fbPluginCtx;
    }

    /**
     * Cuts at "px", otherwise at "rem", and parses the number before it, so "8px" gives 8; text
     * that is not a number gives 0.
     */
    public float parseSize(String sizeStr) {
        int px = sizeStr.indexOf(sizeStr.contains("px") ? "px" : "rem");
        float fontSize = 0;
        String sizeNum = sizeStr;
        if (px != -1) {
            sizeNum = sizeStr.substring(0, px);
        }
        try {
            fontSize = Float.parseFloat(sizeNum);
            return fontSize;
        } catch (NumberFormatException exception) {
            return 0;
        }
    }


    @Override
    public boolean updateCSS(String key, String value) {
        switch (key) {
            case "border-radius":
                // Only the first space-separated value is used, so "8px 4px" sets every corner to
                // 8 times the dp factor.
                String[] cornerStrs = value.split(" ");
                float dp = UIUtil.getDp(mContext);
                String corner = cornerStrs[0];
                float cornorRadius = parseSize(corner) * dp;
                mImageView.setCornetRadius(cornorRadius);
                break;
        }

        return true;
    }

    @Override
    public boolean updateAttr(String key, String value) {
        switch (key) {
            case "value":
                if (!TextUtils.isEmpty(value)) {
                    mImageView.setConfig(value);
                }
                break;
        }

        return true;
    }


    @Override
    public View createView(Context context) {
        mImageView = new ComplexEffectView(context);
        return mImageView;
    }

    @Override
    public boolean onLoadFinish() {
        return super.onLoadFinish();
    }

    @Override
    public boolean setRect(float left, float top, float width, float height) {
        return super.setRect(left, top, width, height);
    }
}
