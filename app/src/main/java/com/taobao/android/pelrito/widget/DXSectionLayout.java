/*
 * A section layout widget node that behaves exactly like its linear-layout parent, since each
 * lifecycle override only delegates to super.
 */
package com.taobao.android.pelrito.widget;

import android.content.Context;
import android.view.View;

public class DXSectionLayout extends DXLinearLayoutWidgetNode {
    public static final long DXSECTIONLAYOUT_SECTIONLAYOUT = 4134435766638294492L;


    @Override
    public DXWidgetNode build(Object data) {
        // The data argument is ignored; each call returns a new, unconfigured node.
        return new DXSectionLayout();
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    @Override
    public View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context,view);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context,view,eventId);
    }


    /**
     * Factory that produces nodes the same way as build above, also ignoring data.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object data) {
            return new DXSectionLayout();
        }
    }
    
}
