/*
 * A DinamicX widget node that draws an icon-font glyph in an IconFontTextView. The framework
 * stores template attributes through onSetIntAttribute and onSetStringAttribute, matched against
 * the long key constants. onClone copies them from node to node, and onCreateView supplies the
 * view. onRenderView then applies the stored text, color string, scaled size and icon typeface to
 * that view. Both build methods return a new, empty node and ignore their argument.
 */
package com.alibaba.android.halo.base.dx.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.font.IconFontLoader;

import com.alibaba.android.halo.base.widget.IconFontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class DXHaloIconFontViewWidgetNode extends DXWidgetNode {

    /**
     * Keys compared in the setters: COLOR and SIZE in onSetIntAttribute, TEXT and TEXTCOLOR in
     * onSetStringAttribute; any other key goes to the superclass.
     */
    public static final long DXHALOICONFONTVIEW_HALOICONFONTVIEW = 44509105505584975L;

    public static final long DXHALOICONFONTVIEW_TEXT = 38178040921L;

    public static final long DXHALOICONFONTVIEW_TEXTCOLOR = 5737767606580872653L;

    public static final long DXHALOICONFONTVIEW_SIZE = 37893972655L;

    public static final long DXHALOICONFONTVIEW_COLOR = 17177074245540L;

    private String text;
    private String textColor;
    private int color;
    private int size;

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean z) {
        // The instanceof test also rejects null; returning before super.onClone means a node of
        // another type copies neither base state nor these fields.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXHaloIconFontViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, z);
        DXHaloIconFontViewWidgetNode dxImageWidgetNode = (DXHaloIconFontViewWidgetNode) dxWidgetNode;
        this.color = dxImageWidgetNode.color;
        this.size = dxImageWidgetNode.size;
        this.text = dxImageWidgetNode.text;
        this.textColor = dxImageWidgetNode.textColor;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        // The cast holds because onCreateView always creates an IconFontTextView; a view of
        // another type would throw ClassCastException.
        TextView textView = (IconFontTextView) view;
        textView.setText(text);
        // textColor must be set to a string Color.parseColor accepts, such as "#FF5000"; an
        // unknown string makes it throw IllegalArgumentException.
        textView.setTextColor(Color.parseColor(textColor));
        if (size != 0) {
            // Scales size by 375 over the screen width, so size 32 on a 750-wide screen gives
            // 32*375/750 = 16; size 0 leaves the view's default text size.
            textView.setTextSize(Math.round(size * 375 / DXScreenTool.getScreenWidth(context)));
        }
        textView.setGravity(Gravity.CENTER);
        Typeface iconTypeface = IconFontLoader.loadIconTypeface(textView);
        textView.setTypeface(iconTypeface);
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        if (key == DXHALOICONFONTVIEW_COLOR) {
            this.color = value;
        } else if (key == DXHALOICONFONTVIEW_SIZE) {
            this.size = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        if (key == DXHALOICONFONTVIEW_TEXT) {
            this.text = value;
        } else if (key == DXHALOICONFONTVIEW_TEXTCOLOR) {
            this.textColor = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public DXWidgetNode build(Object o) {
        return new DXHaloIconFontViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public View onCreateView(Context context) {
        return new IconFontTextView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            return new DXHaloIconFontViewWidgetNode();
        }
    }
}
