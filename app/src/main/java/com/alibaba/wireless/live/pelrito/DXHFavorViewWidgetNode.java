/*
 * Shows a FavorLayout whose floating images come from a bundled set chosen by the favorType
 * string. The template binds favorType through onSetStringAttribute and onClone copies it onto the
 * rendering node. onRenderView then passes it to setFavorType, which maps it to a position in
 * SCENE_TYPE and loads eight drawables from resources through getFavorDrawables. An unknown or
 * null type leaves the layout's drawables unchanged, so the layout keeps whatever images it
 * already shows.
 */
package com.alibaba.wireless.live.pelrito;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * DXCBUBubbleViewWidgetNode follows this class but downloads its images instead of loading bundled
 * resources.
 */
@SuppressWarnings("unused")
public class DXHFavorViewWidgetNode extends DXWidgetNode {

    /**
     * Key under which the PelriTo engine looks up this widget; it must match the key generated
     * for the template tag.
     */
    public static final long DXFAVORVIEW_FAVORVIEW = 8658449095171334050L;

    /**
     * 对应 favorType 属性
     */
    public static final long DXFAVORVIEW_FAVORTYPE = -8646677921943858487L;

    /**
     * The array order fixes the index passed to getFavorDrawables: 0 promotion, 1 newStyle, 2
     * clearance. Reordering it changes which image set each type shows.
     */
    private final static String[] SCENE_TYPE = {"promotion", "newStyle", "clearance"};

    /**
     * Raw value bound from the template; it stays null until the attribute is set.
     */
    private String favorType;

    /**
     * 用于创建此组件
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new DXHFavorViewWidgetNode();
    }

    /**
     * 从另一个节点复制属性
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        if (widgetNode == null || !(widgetNode instanceof DXHFavorViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isClone);
        // Strings are immutable, so sharing the reference between the two nodes has the same
        // effect as copying it.
        favorType = ((DXHFavorViewWidgetNode) widgetNode).favorType;
    }

    /**
     * 创建 {@link FavorLayout}
     */
    @Override
    protected View onCreateView(Context context) {
        FavorLayout favorLayout = new FavorLayout(context);
        favorLayout.setScaleFactor(0.76);
        favorLayout.startFakeFavor();
        return favorLayout;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof FavorLayout)) {
            return;
        }
        // Drawables are reapplied from the current favorType on every render.
        setFavorType((FavorLayout) view, favorType);
    }

    /**
     * 将组件注册的事件handler绑定到组件view上
     */
    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * 测量 layout 的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onSetStringAttribute(long key, String value) {
        // Only the favorType key is handled here; every other string attribute goes to the
        // superclass.
        if (key == DXFAVORVIEW_FAVORTYPE) {
            this.favorType = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * indexOf compares with equals, so matching is exact and case-sensitive, and null gives -1.
     * Example: "newStyle" maps to 1 and loads the shangxin set; "NewStyle" maps to -1 and nothing
     * changes.
     */
    public void setFavorType(FavorLayout favorLayout, String type) {
        int index = Arrays.asList(SCENE_TYPE).indexOf(type);
        if (index >= 0) {
            favorLayout.setDrawables(getFavorDrawables(index));
        }
    }


    /**
     * Always returns eight drawables loaded with the application context; the layout receives a
     * list of the same length for every scene.
     */
    private ArrayList<Drawable> getFavorDrawables(int type) {
        ArrayList<Drawable> adapter = new ArrayList<>();
        // promotion: four drawables, listed twice in the same order.
        if (type == 0) {
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_2));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_3));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_4));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_2));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_3));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_dacu_f_4));
        } else if (type == 1) {
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_2));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_3));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_4));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_2));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_3));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_shangxin_f_4));
        } else {
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
            adapter.add(ContextCompat.getDrawable(AppUtil.getApplication(), R.drawable.taolive_qingcang_f_1));
        }
        return adapter;
    }

    /*************************************************************************************************
     *  该类负责创建自定义WidgetNode
     *************************************************************************************************/
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            // Creates a fresh node in the same way as the node's own build method.
            return new DXHFavorViewWidgetNode();
        }
    }

}
