/*
 * Shows one of two drawable resources and toggles between them on each click. The checked state
 * lives in the view's tag: a non-null tag means checked. setChecked and initResId both pick the
 * image from that state. Until initResId receives positive ids, both stored ids are 0. The nested
 * interface lists the operations this view exposes.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WxInnerIconFontView extends WXNetworkImageView {

    static {
        ReportUtil.addClassCallTime(-589753847);
    }

    /**
     * Sentinel stored as the tag while checked. Since isChecked only tests the tag for non-null,
     * any other tag set on this view also reads as checked, and setChecked(false) clears whatever
     * tag was there.
     */
    private static final Object CHECKED_VALUE = new Object();

    private int checkedResId;
    private int uncheckedResId;

    public WxInnerIconFontView(Context context) {
        super(context);
    }

    public WxInnerIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WxInnerIconFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // The state and image change before the superclass runs click listeners, so a listener
        // already sees the new isChecked value.
        setChecked(!isChecked());
        return super.performClick();
    }

    public void initResId(int checkedResId, int uncheckedResId) {
        if (checkedResId > 0) this.checkedResId = checkedResId;
        if (uncheckedResId > 0) this.uncheckedResId = uncheckedResId;
        // Uses the fields, so a zero or negative argument keeps showing the stored id.
        setImageResource(isChecked() ? this.checkedResId : this.uncheckedResId);
    }

    /**
     * Always throws, so reaching setText through the interface on this view fails at runtime.
     */
    public void setText(int resId) {
        //not supported
        throw new WXRuntimeException("not implemented");
    }

    public void setChecked(boolean checked) {
        setTag(checked ? CHECKED_VALUE : null);
        setImageResource(checked ? checkedResId : uncheckedResId);
    }

    public boolean isChecked() {
        return (getTag() != null);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    public interface IWxInnerIconFontView{
        void setImageUrl(String url);

        void setImageResource(int resId);

        void setText(int resId);

        boolean performClick();

        void initResId(int checkedResId, int uncheckedResId);

        boolean isChecked();

        void setImageBitmap(Bitmap bitmap);

        void setVisibility(int visibility);

        void setChecked(boolean checked);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
