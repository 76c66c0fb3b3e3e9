/*
 * Template element showing a progress wheel that can switch to a success image, driven from script
 * through three methods. inflateView inflates a layout, finds the wheel and image in it, hides the
 * image and, when the element has explicit width and height, sizes both views alike. putJsConfig
 * registers showProgressWheel, pauseProgressWheel and showPaySuccess by reflection under the same
 * names. Each of these checks its views for null, so calls made before inflation do nothing.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;

public class TemplateProgressWheel extends TElement {

    private CustomProgressWheel mProgressWheel = null;
    private ImageView           mSuccessImg    = null;

    public TemplateProgressWheel(TemplateLayoutParams layoutParams, TemplateWindow templateWindow) {
        super(layoutParams, templateWindow);
    }

    @Override
    void inflateView(Activity activity) {
        FrameLayout ll = (FrameLayout) activity.getLayoutInflater().inflate(
            ResUtils.getResourceId(activity, "template_progress_wheel", "layout"), null);
        mProgressWheel = (CustomProgressWheel) ll
            .findViewById(ResUtils.getResourceId(activity, "template_progress_wheel", "id"));
        mSuccessImg = (ImageView) ll.findViewById(ResUtils
            .getResourceId(activity, "template_pay_success", "id"));
        mSuccessImg.setVisibility(View.GONE);
        mProparser.view = ll;
        // These are reference comparisons with DEFAULT_UNITSPEC; only when both strings differ
        // from it do the wheel and image get sizes here, and only then is the success image
        // resource set.
        if ((mProparser.heightStr != TemplateLayoutParams.DEFAULT_UNITSPEC)
            && (mProparser.widthStr != TemplateLayoutParams.DEFAULT_UNITSPEC)) {
            // Each dimension passes through TemplateUnitSpec.getValue and then
            // UiUtil.convertPxToDp before becoming the wheel's layout size.
            int height = UiUtil.convertPxToDp(TemplateUnitSpec.getValue(mProparser.heightStr));
            int width = UiUtil.convertPxToDp(TemplateUnitSpec.getValue(mProparser.widthStr));
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width, height);
            mProgressWheel.setLayoutParams(fl);
            //设置成功图片大小。
            //使用 com.alipay.android.app 包内的图片。
            mSuccessImg.setImageResource(ResUtils.getResourceId(activity,
                "success_blue_norepeat", "drawable", "com.alipay.android.app"));
            // The image gets its own copy of the wheel's width and height, so both views are the
            // same size inside the FrameLayout.
            mSuccessImg.setLayoutParams(new FrameLayout.LayoutParams(
                (ViewGroup.MarginLayoutParams) fl));
        }
    }

    @Override
    public void putJsConfig(TScriptConfigHelper scriptConfigHelper, String id)
            throws NoSuchMethodException {
        super.putJsConfig(scriptConfigHelper, id);
        // getMethod throws NoSuchMethodException if any method is renamed, made non-public or
        // given parameters, and the exception is passed on to the caller.
        Method runnableMethod = null;
        Class<?> clazz = this.getClass();
        runnableMethod = clazz.getMethod("showProgressWheel");
        scriptConfigHelper.putMethodConfig(id, "showProgressWheel", runnableMethod);
        runnableMethod = clazz.getMethod("showPaySuccess");
        scriptConfigHelper.putMethodConfig(id, "showPaySuccess", runnableMethod);
        runnableMethod = clazz.getMethod("pauseProgressWheel");
        scriptConfigHelper.putMethodConfig(id, "pauseProgressWheel", runnableMethod);
    }
    
    public void pauseProgressWheel() {
        if (mProgressWheel != null) {
            mProgressWheel.pause();
        }
    }

    public void showProgressWheel() {
        if (mProgressWheel != null) {
            mProgressWheel.start();
        }
    }

    /**
     * The wheel is paused, not hidden, before the image is shown; the image animates only if its
     * drawable is an AnimationDrawable, otherwise it just appears.
     */
    public void showPaySuccess() {
        if (mSuccessImg != null) {
            if (mProgressWheel != null) {
                mProgressWheel.pause();
            }
            mSuccessImg.setVisibility(View.VISIBLE);
            Drawable drawable = mSuccessImg.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }

    }
}
