/*
 * Renders a header as a framework widget. createView returns an empty vertical LinearLayout, and
 * each bindData call turns the data map into HeaderContract.Props and applies it to a HeaderWidget
 * kept in that layout's tag. The HeaderWidget and its view are created on the first bind, and
 * later binds reuse the tagged instance. update then pushes each non-null prop through a helper
 * that calls the HeaderWidget directly on the main thread and otherwise posts the call with
 * MDCUtil.post.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.render.RenderTemplate;
import com.taobao.message.lab.comfrm.render.WidgetInstance;

public class HeaderWidgetInstance extends WidgetInstance<JSONObject> {

    @Override
    public View createView(Context context, RenderTemplate renderTemplate) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        return linearLayout;
    }

    @Override
    public void bindData(JSONObject data, ActionDispatcher actionDispatcher) {

        ViewGroup parent = (ViewGroup) getView();
        // Read before the header view is added, so it is true only on a bind that finds the layout
        // empty, which gates the confirm slot insertion below.
        boolean addHeaderFirst = parent.getChildCount() == 0;
        JSONObject propsJsonObject = new JSONObject();
        // Each value may itself hold JSON text: parsed values become nested structures, and values
        // that fastjson fails to parse are kept as raw strings.
        for (String key : data.keySet()) {
            try {
                propsJsonObject.put(key, JSONObject.parse(data.getString(key)));
            } catch (Throwable exception) {
                propsJsonObject.put(key, data.getString(key));
            }
        }
        // Round-trips through a JSON string so that fastjson maps the rebuilt tree onto the Props
        // fields.
        HeaderContract.Props props = JSONObject.parseObject(propsJsonObject.toString(), HeaderContract.Props.class);
        // Caching the widget in the R.id.head tag means repeated binds reuse one HeaderWidget and
        // one header view instead of adding another.
        HeaderWidget headerWidget = (HeaderWidget) parent.getTag(R.id.head);
        if (headerWidget == null) {
            headerWidget = new HeaderWidget(parent.getContext(), actionDispatcher);
            // The root view is detached from any current parent first, because addView throws for
            // a child that already has one.
            ViewParent hv = headerWidget.getCustomView().getParent();
            if (hv != null) {
                ((ViewGroup) hv).removeView(headerWidget.getCustomView());
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Float.valueOf(CompatWXViewUtil.getRealPxByWidth(100f)).intValue());
            parent.addView(headerWidget.getCustomView(), layoutParams);
            // Top padding of the status-bar height leaves a strip above the header;
            // setBackgroundColorWithImmersive colors this layout too, so the strip matches the
            // header.
            parent.setPadding(0, SizeUtil.getStatusBarHeight(parent.getContext()), 0 ,0);
            parent.setTag(R.id.head, headerWidget);
        }
        //特殊功能：header的插槽
        WidgetInstance confirmInstance = this.createSlotWidgetIfNotExist("confirm");
        if (confirmInstance != null) {
            bindSubViewData(confirmInstance, "confirm");
            if (confirmInstance.getView() != null && addHeaderFirst) {
                ViewGroup viewGroup = (ViewGroup) parent.findViewById(R.id.right_item);
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.addView(confirmInstance.getView());
            }
        }
        update(headerWidget, props);
    }

    /**
     * Slots are set before the font color, so when the calls run in this order setFontColor
     * reaches the children just built. Props left null leave their part of the header unchanged.
     */
    private void update(HeaderWidget headerWidget, HeaderContract.Props props) {
        if (props != null) {
            setLeftItem(headerWidget, props.getLeft());
            setRightItem(headerWidget, props.getRight());
            setMoreItem(headerWidget, props.getMore());
            setTitle(headerWidget, props.getTitle());
            setSubTitle(headerWidget, props.getSubTitle());
            setFontColor(headerWidget, props.getFontColor());
            setBackgroundColorWithImmersive(headerWidget, props.getBgColor());
            // visible is optional; when it is absent the current visibility is kept, and it is
            // unboxed for setVisibility only after this null check.
            if (props.getVisible() != null) {
                setVisibility(headerWidget, props.getVisible());
            }
        }
    }


    /**
     * A null VO is skipped, so a missing prop leaves the slot untouched. Every helper below
     * repeats this main-thread check before touching views.
     */
    public void setTitle(HeaderWidget headerWidget, DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> {
                headerWidget.setTitle(vo);
            });
        } else {
            headerWidget.setTitle(vo);
        }
    }

    public void setSubTitle(HeaderWidget headerWidget, DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> {
                headerWidget.setSubTitle(vo);
            });
        } else {
            headerWidget.setSubTitle(vo);
        }
    }

    public void setLeftItem(HeaderWidget headerWidget, DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> {
                headerWidget.setLeftItem(vo);
            });
        } else {
            headerWidget.setLeftItem(vo);
        }
    }

    public void setRightItem(HeaderWidget headerWidget, DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> {
                headerWidget.setRightItem(vo);
            });
        } else {
            headerWidget.setRightItem(vo);
        }
    }

    public void setMoreItem(HeaderWidget headerWidget, DynamicViewVO vo) {
        if (vo == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> {
                headerWidget.setMoreItem(vo);
            });
        } else {
            headerWidget.setMoreItem(vo);
        }
    }

    /**
     * Colors both the HeaderWidget root and this outer layout, through the widget's
     * setBackgroundColor rather than its immersive method.
     */
    public void setBackgroundColorWithImmersive(HeaderWidget headerWidget, String bgColor) {
        if (TextUtils.isEmpty(bgColor)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> {
                headerWidget.setBackgroundColor(bgColor);
                getView().setBackgroundColor(Color.parseColor(bgColor));
            });
        } else {
            headerWidget.setBackgroundColor(bgColor);
            getView().setBackgroundColor(Color.parseColor(bgColor));
        }
    }

    public void setFontColor(HeaderWidget headerWidget, String fontColor) {
        if (TextUtils.isEmpty(fontColor)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> {
                headerWidget.setFontColor(fontColor);
            });
        } else {
            headerWidget.setFontColor(fontColor);
        }
    }

    public void setVisibility(HeaderWidget headerWidget, int visibility) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MDCUtil.post(() -> {
                headerWidget.setVisibility(visibility);
            });
        } else {
            headerWidget.setVisibility(visibility);
        }
    }
}
