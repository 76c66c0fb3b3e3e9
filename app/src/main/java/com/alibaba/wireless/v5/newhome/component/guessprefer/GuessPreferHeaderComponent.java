/*
 * Renders the header cell of the guess-prefer list and lets the component's style move its top
 * margin. bindStyle reads the host view's current margins, replaces only the top one when the
 * style map holds paddingTop, and writes all four back; it does nothing until both mHost and
 * mRocComponent are set.
 */
package com.alibaba.wireless.v5.newhome.component.guessprefer;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;

import java.util.Map;

public class GuessPreferHeaderComponent extends BaseMVVMComponent<Header> {

    public GuessPreferHeaderComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_guess_header;
    }

    @Override
    public String getScope() {
        return "fl_guess_prefer_header";
    }

    /**
     * Only the top margin comes from the style, key paddingTop, and the bottom keeps its layout
     * value. The style value goes through dipToPixel, and a non-numeric value makes parseInt throw.
     */
    @Override
    public void bindStyle() {
        // Without the host view or the component that carries the style, margins stay as laid out.
        if (mHost == null || mRocComponent == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mHost.getLayoutParams();
        // Null params, or params without margin support, leave the view untouched.
        if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int left = marginLayoutParams.leftMargin;
            int right = marginLayoutParams.rightMargin;
            int top = marginLayoutParams.topMargin;
            int bottom = marginLayoutParams.bottomMargin;

            Object style = mRocComponent.getStyle();
            if (style != null && style instanceof Map) {
                Map map = (Map) style;
                // The raw map value is cast to String, so a non-string value under paddingTop
                // throws ClassCastException.
                String marginTopStr = (String) map.get("paddingTop");
                if (!TextUtils.isEmpty(marginTopStr)) {
                    // For example, paddingTop "8" sets top to dipToPixel(8) pixels.
                    top = DisplayUtil.dipToPixel(Integer.parseInt(marginTopStr));
                }
            }

            // Left, right and bottom are written back unchanged, so only the top margin can
            // differ.
            marginLayoutParams.setMargins(left, top, right, bottom);
        }
    }
}
