/*
 * Builds an image element for the template window: inflateView creates a ClipImageView with the
 * configured border radius and a scale type mapped from the layout params, then publishes it as
 * mProparser.view. Script code reads and writes "src" and "defaultvalue" through the reflective
 * getter and setter pairs registered in putJsConfig. The setters store values in mProparser and
 * load right away only once the window's onload has run; otherwise resetElementView loads the
 * image later. Loading goes through UiUtil.loadImage with the element size and the default,
 * failure and blur values, except for the literal "indicatior", which shows a bundled loading
 * drawable.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;

public class TImageView extends TElement {

    /**
     * Created by inflateView and set to null by destroy, so every method that touches it relies on
     * running between those two calls.
     */
    private ClipImageView mImageView = null;

    public TImageView(TemplateLayoutParams proparser, TemplateWindow window) {
        super(proparser, window);
    }

    @Override
    void inflateView(Activity context) {
        mImageView = new ClipImageView(context);
        mImageView.setBorderRadius(mProparser.borderRadius);

        // Both AspectFit and AspectAuto map to FIT_CENTER and Center maps to CENTER_INSIDE; any
        // other value stretches the image with FIT_XY.
        switch (mProparser.scaleType) {
            case ScaleAspectFit:
                //keep aspect ratio
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case ScaleAspectFill:
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case ScaleAspectAuto:
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case Center:
                mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            default:
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        }
        mProparser.view = mImageView;
    }

    @Override
    void resetElementView(Activity activity, boolean bForce) {
        super.resetElementView(activity, bForce);

        // Reloads when forced, or when the view is visible and src still holds unresolved markup;
        // a hidden view without force keeps its current image.
        if (bForce || (mImageView.getVisibility() == View.VISIBLE && isNeedMarkUp(mProparser.src))) {
            loadImage(markUp(mProparser.src));
        }
    }

    @Override
    public void putJsConfig(TScriptConfigHelper helper, String key) throws NoSuchMethodException {
        super.putJsConfig(helper, key);

        // The lookups are by public name and signature, so renaming or narrowing these accessors
        // makes getMethod throw NoSuchMethodException to the caller.
        Method m = getClass().getMethod("setSrc", new Class[]{String.class});
        helper.putFieldConfig(key, "src", getClass().getMethod("getSrc"), m);

        m = getClass().getMethod("setDefaultValue", new Class[]{String.class});
        helper.putFieldConfig(key, "defaultvalue", getClass().getMethod("getDefaultValue"), m);

    }

    public void setDefaultValue(String value) {
        mProparser.defaultValue = value;

        // The default also becomes the failure image when none was configured, so a failed load
        // shows the same placeholder.
        if (TextUtils.isEmpty(mProparser.failureValue)) {
            mProparser.failureValue = value;
        }

        if (mWindow.isExecutedOnload()) {
            loadImage(markUp(mProparser.src));
        }
    }

    public String getDefaultValue() {
        return mProparser.defaultValue;
    }

    private void loadImage(String src) {
        if (TextUtils.equals("indicatior", src)) {
            mImageView.setImageResource(ResUtils.getDrawableId("indicatior_loading"));
        } else {
            UiUtil.loadImage(mImageView, markUp(mProparser.src), getWidth(), getHeight(), null, mImageView.getContext(),
                    false,
                    mProparser.defaultValue,
                    mProparser.failureValue, mProparser.blurRadius);
        }
    }

    /**
     * Before onload only the value is stored; after onload an empty or null src clears the bitmap
     * instead of loading.
     */
    public void setSrc(String src) {
        mProparser.src = src;

        if (mWindow.isExecutedOnload()) {
            if (!TextUtils.isEmpty(src)) {
                loadImage(src);
            } else {
                mImageView.setImageBitmap(null);
            }
        }
    }

    public String getSrc() {
        return mProparser.src;
    }

    @Override
    public void destroy() {
        super.destroy();
        mImageView = null;
    }

}
