/*
 * Builds a component from the map under the action's "view" parameter and shows it in a
 * full-screen popup on top of a tinted RelativeLayout backdrop. The popup window, the backdrop and
 * the shown component are static, so all instances share one popup. Each execute replaces the
 * component and reuses the window and backdrop if they exist. Tapping the backdrop calls dismiss.
 * The window's dismiss listener then tears down the backdrop's tree with destroyView, and destroy
 * clears all three fields so the next execute starts fresh.
 */
package com.taobao.weapp.action.defaults;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ReflectionUtils;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.utils.WeAppJsonUtils;

import java.util.Map;

/**
 * 模态窗口view打开
 *
 */
public class OpenPopWindowActionExecutor extends WeAppActionExecutor {

    /**
     * Created on the first execute and reused until destroy sets it back to null.
     */
    private static PopupWindow sPopupWindow = null;
    private static WeAppComponent sPopupView = null;
    private static RelativeLayout sRelativeLayout = null;

    /**
     * Turns a style width or height into a layout size. -2 (WRAP_CONTENT) stays -2, any other
     * negative value becomes MATCH_PARENT (-1), and zero or positive values go through
     * ViewUtils.px2dipByWidth. For example, -5 gives -1.
     */
    public static int getSizeByWidth(float argument) {
        int ret = -1;
        if (argument == ViewGroup.LayoutParams.WRAP_CONTENT) {
            ret = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (argument < 0) {
            ret = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ret = ViewUtils.px2dipByWidth(argument);
        }
        return ret;
    }

    /**
     * Handles negative values the same way as getSizeByWidth, but halves positive values before
     * ViewUtils.dip2px, so a margin of 20 becomes dip2px(10). It is used for the four margins.
     */
    public static int getSize(float argument) {
        int ret = -1;
        if (argument == ViewGroup.LayoutParams.WRAP_CONTENT) {
            ret = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (argument < 0) {
            ret = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ret = ViewUtils.dip2px(argument / 2);
        }
        return ret;
    }

    /**
     * Dismisses only when showing, then nulls every shared field so that a later execute rebuilds
     * the window and the backdrop.
     */
    public static void destroy() {

        if (sPopupWindow != null && sPopupWindow.isShowing()) {
            sPopupWindow.dismiss();
        }
        if (sRelativeLayout != null) {
            sRelativeLayout.removeAllViews();
        }
        sPopupWindow = null;
        sPopupView = null;
        sRelativeLayout = null;
    }

    @Override
    public boolean execute(WeAppComponent component, WeAppActionDO actionDO) {
        if (actionDO.param == null) {
            return false;
        }

        Object object = actionDO.param.get("view");

        // Anything other than a map under "view" makes execute return false and shows no popup.
        if (object != null && object instanceof Map) {
            // The map is serialized to a JSON string and parsed back as a WeAppComponentDO.
            WeAppComponentDO childDO = WeAppJsonUtils
                    .fromJsonProtocolStr(WeAppJsonUtils.JsonObjToJsonStr(object), WeAppComponentDO.class);

            WeAppComponent actualComponent = WeAppComponentFactory.generateFromParent(component.getContext(), childDO,
                    component.getConfigurableViewDO(), null, component.getEngine(), null, 0, false);

            if (sPopupView != null) {
                sPopupView.destroy();
                sPopupView = null;
            }

            sPopupView = actualComponent;

            sPopupView.refreshView();

            if (sRelativeLayout == null) {
                sRelativeLayout = new RelativeLayout(component.getContext());
                sRelativeLayout.setBackgroundColor(ResourceUtils.getColor("#50000000"));
            }

            // Set again on every execute because dismiss clears this listener.
            sRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    getSizeByWidth(actualComponent.mStyleManager.getWidth()),
                    getSizeByWidth(actualComponent.mStyleManager.getHeight()));

            layoutParams.setMargins(getSize(actualComponent.mStyleManager.getMarginLeft()),
                    getSize(actualComponent.mStyleManager.getMarginTop()),
                    getSize(actualComponent.mStyleManager.getMarginRight()),
                    getSize(actualComponent.mStyleManager.getMarginBottom()));

            // A zero alignment from the style falls back to the defaults: bottom of the parent and
            // centred horizontally.
            if (actualComponent.mStyleManager.getVercialAlign() != 0) {
                layoutParams.addRule(actualComponent.mStyleManager.getVercialAlign());
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if (actualComponent.mStyleManager.getHorizontalAlign() != 0) {
                // -1 is RelativeLayout.TRUE, the anchor value for parent-relative rules.
                layoutParams.addRule(actualComponent.mStyleManager.getHorizontalAlign(), -1);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            }

            sRelativeLayout.addView(sPopupView.getView(), layoutParams);

            if (sPopupWindow == null) {
                sPopupWindow = new PopupWindow(sRelativeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                // An empty bitmap drawable gives the window a non-null background. On older
                // platform versions PopupWindow needs one to close on outside touches and the back
                // key.
                sPopupWindow.setBackgroundDrawable(new BitmapDrawable(component.getContext().getResources(), (Bitmap)null));
            }

            sPopupWindow.setContentView(sRelativeLayout);

            // The window is match-parent in both directions, so showing it at 0,0 with no gravity
            // covers the host window of the component's view.
            sPopupWindow.showAtLocation(component.getView(), Gravity.NO_GRAVITY, 0, 0);
            sPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (sRelativeLayout != null) {
                        destroyView(sRelativeLayout);
                    }

                    destroy();
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Always returns true. Dismissing the window also fires the dismiss listener set in execute.
     */
    public static boolean dismiss() {
        if (sPopupWindow != null) {
            sPopupWindow.dismiss();
        }

        if (sRelativeLayout != null) {
            sRelativeLayout.removeAllViews();
            sRelativeLayout.setOnClickListener(null);
        }

        return true;
    }

    /**
     * Walks the tree depth first and removes each group's children after their own children are
     * handled. It then writes 0 to the field named mChildrenCount through ReflectionUtils. Any
     * exception is printed and swallowed.
     */
    protected void destroyView(View object) {
        try {
            if (object instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) object).getChildCount(); i++) {
                    destroyView(((ViewGroup) object).getChildAt(i));
                }

                ((ViewGroup) object).removeViews(0, ((ViewGroup) object).getChildCount());

                ReflectionUtils.setValue(object, "mChildrenCount", 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
