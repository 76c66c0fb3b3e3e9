/*
 * Renders a saved graffiti drawing into a bitmap for merging. Each PathShape2D child of a
 * DrawingTrack is replayed as a polyline onto a transparent, screen-sized canvas, and the result
 * goes to the callback. The stroke style matches the one GraffitiView draws with. The module group
 * reference kept here is what the overlay fragment uses to register itself.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

public class GraffitiOverlayModule extends CustomModule {
    private GraffitiModuleGroup mModuleGroup;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    protected CustomFragment createFragment() {
        return new GraffitiOverlayFragment();
    }

    public void setModuleGroup(GraffitiModuleGroup group) {
        this.mModuleGroup = group;
    }

    public GraffitiModuleGroup getModuleGroup() {
        return this.mModuleGroup;
    }

    @Override
    public void merge(int pageNum, Context context, int screenWidth, int screenHeight, Object value, ImageMergeCallback callback) {
        // Values other than a DrawingTrack produce no bitmap and no callback.
        if (value != null && value instanceof DrawingTrack) {
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            DrawingTrack drawingTrack = (DrawingTrack) value;
            NodeList<? extends Node> list = drawingTrack.getChildNodes();
            // One paint is shared across all nodes, so a node whose stroke paint is not a
            // SolidColor is drawn in the previous node's color, or in red if none came before.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffff0000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(12);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);

            for (Node node : list) {
                if (!(node instanceof PathShape2D)) {
                    continue;
                }
                PathShape2D p = (PathShape2D) node;
                Path2D path2D = p.getPath();
                if (path2D == null) continue;
                Paint2D paint2D = p.getStrokePaint();
                if (paint2D instanceof SolidColor) {
                    SolidColor solidColor = (SolidColor) paint2D;
                    paint.setColor(solidColor.getColor());
                }
                // The array holds one triple per point: x and y first, then a third value that
                // GraffitiView.restore reads as time; only x and y are used here.
                float[] values = (float[]) path2D.getObjectProperty(256);
                Path path = new Path();
                if (values != null && values.length > 0) {
                    // Integer division drops a trailing partial triple; e.g. 7 values give 2
                    // points, where the first starts the path and the second is joined to it by a
                    // line.
                    for (int i = 0; i < values.length / 3; i++) {
                        if (i == 0)
                            path.moveTo(values[i * 3], values[i * 3 + 1]);
                        else
                            path.lineTo(values[i * 3], values[i * 3 + 1]);
                    }
                    canvas.drawPath(path, paint);
                }
            }
            if (callback != null) {
                callback.onMerged(bitmap);
            }
        }

    }
}
