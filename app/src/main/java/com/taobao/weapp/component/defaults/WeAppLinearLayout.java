/*
 * Linear container whose view is a WeBasicLinearLayout styled from the style manager: orientation,
 * gravity, a border with padding derived from its width, and a shadow. Lazy loading is switched
 * off at view creation for any orientation other than vertical. Child removal goes straight to the
 * layout.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppLazyLoadContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.view.WeBasicLinearLayout;

import java.util.Map;

public class WeAppLinearLayout extends WeAppLazyLoadContainer {
    public WeAppLinearLayout(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        view = new WeBasicLinearLayout(context);
        // Turns off lazy loading in the shared config object for layouts that are not vertical, so
        // later lazy-load handling sees it closed.
        if (configurableViewDO != null && mStyleManager != null && mStyleManager.getRealOrientation() != LinearLayout.VERTICAL) {
            configurableViewDO.isLazyLoadOpen = false;
        }
    }

    @Override
    protected boolean bindingCSS() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if (super.bindingCSS()) {
            if (view != null && view instanceof LinearLayout && configurableViewDO != null && mStyleManager != null) {
                WeBasicLinearLayout linearLayout = (WeBasicLinearLayout)view;
                linearLayout.setOrientation(mStyleManager.getRealOrientation());

                // Gravity is applied only when it is positive; zero leaves the layout's default.
                if (mStyleManager.getGravity() > 0) {
                    linearLayout.setGravity(mStyleManager.getRealGravity());
                }

                if (mStyleManager.getBorderWidth() > 0) {
                    if (!StringUtils.isEmpty(mStyleManager.getBorderColor())) {
                        int color = ResourceUtils.getColor(mStyleManager.getBorderColor());
                        // A color that ResourceUtils.getColor returns as Integer.MIN_VALUE is
                        // skipped, and the border keeps its current color.
                        if (color != Integer.MIN_VALUE) {
                            linearLayout.setBorderColor(color);
                        }
                    }

                    // Border space is the scaled border width plus 2 px. Any padding side left at
                    // 0 takes that space so children clear the border. For example, a border that
                    // scales to 3 gives 5, while a side with padding 8 uses getSize(8).
                    int space = getSize(mStyleManager.getBorderWidth()) + 2;
                    int left = mStyleManager.getPaddingLeft() == 0? space : getSize(mStyleManager.getPaddingLeft());
                    int top = mStyleManager.getPaddingTop() == 0? space : getSize(mStyleManager.getPaddingTop());
                    int right = mStyleManager.getPaddingRight() == 0? space : getSize(mStyleManager.getPaddingRight());
                    int bottom = mStyleManager.getPaddingBottom() == 0? space : getSize(mStyleManager.getPaddingBottom());

                    linearLayout.setPadding(left, top, right, bottom);

                    linearLayout.setBorderWidth(space);
                }
                if (! StringUtils.isEmpty(mStyleManager.getShadowColor())) {
                    int shadowColor = ResourceUtils.getColor(mStyleManager.getShadowColor());
                    if (shadowColor != Integer.MIN_VALUE) {
                        linearLayout.setShadowColor(shadowColor);
                    }

                    // The shadow offset is set whenever a shadow color string exists, even if that
                    // color could not be parsed.
                    int offset = getSize(mStyleManager.getShadowOffsetY());
                    linearLayout.setShadowOffsetY(offset);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public ViewGroup getRealView() {
        // initView always creates a WeBasicLinearLayout, so this cast holds once the view exists.
        return (ViewGroup)view;
    }

    @Override
    public void removeView(View view) {
        // The parameter shadows the field, so this.view is the layout and view is the child; a
        // null on either side is ignored.
        ViewGroup layout = (ViewGroup)this.view;
        if (view != null && layout != null) {
            layout.removeView(view);
        }
    }
}
