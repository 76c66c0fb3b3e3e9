/*
 * Freehand drawing view that turns touch strokes into Segments, each with its own paint, path and
 * timed points, and draws them all plus the stroke in progress. Strokes are kept in mSegments for
 * drawing and saving. mCurrentSegments tracks those added since drawing was last locked or
 * unlocked, so resetCurrent can drop just them. Touches are ignored until setIntercept(false) is
 * called; restore rebuilds segments from a saved DrawingTrack.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends View {
    /**
     * Brush for the next stroke; each finished stroke takes a copy, so later color changes only
     * affect new strokes.
     */
    private Paint mPaint;
    private Path mCurrentPath = new Path();
    /**
     * mCurrentSegments stays a tail of this list: every addition goes to both lists, and undo,
     * resetCurrent and setIntercept keep them in step.
     */
    private List<Segment> mSegments = new ArrayList<>();

    /**
     * Event time of the current stroke's ACTION_DOWN, in milliseconds.
     */
    private long downTime;
    private List<Segment.PointAndTime> pointAndTimes = new ArrayList<>();
    //标记是否能编辑
    private boolean intercept = true;

    //记录当前编辑新增的图层
    private List<Segment> mCurrentSegments = new ArrayList<>();

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public GraffitiView(Context context) {
        super(context);
        init();
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraffitiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xffff0000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept) {
            // Returning false leaves the event unconsumed, so no stroke is started.
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);

                // A fresh list per stroke, because the finished Segment keeps the previous list by
                // reference.
                pointAndTimes = new ArrayList<Segment.PointAndTime>();

                // Point times are offsets from this; e.g. a DOWN at event time 1000 and a MOVE at
                // 1016 give 0 and 16.
                downTime = event.getEventTime();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y), 0));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                mCurrentPath.lineTo(x, y);
                postInvalidate();
                //记录坐标，以 点，时间 的格式存放
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y), event.getEventTime() - downTime));
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Path and paint are copied so that resetting mCurrentPath and later color changes
                // leave the finished stroke as drawn; the UP position itself is not added as a
                // point.
                Path path = new Path();
                path.addPath(mCurrentPath);
                Paint paint = new Paint(mPaint);

                Segment segment = new Segment(paint, path);
                segment.setPointAndTimes(pointAndTimes);
                mSegments.add(segment);
                mCurrentSegments.add(segment);
                mCurrentPath.reset();
                postInvalidate();
                break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Finished strokes draw first, in order, then the in-progress path in the current brush.
        for (Segment segment : mSegments) {
            canvas.drawPath(segment.getPath(), segment.getPaint());
        }
        canvas.drawPath(mCurrentPath, mPaint);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void resetCurrent() {
        if (mCurrentSegments.isEmpty()) {
            return;
        }
        //只移除本次编辑新增的图层
        mSegments.removeAll(mCurrentSegments);
        mCurrentSegments.clear();
        postInvalidate();
    }

    public void undo() {
        if (mSegments.isEmpty()) {
            return;
        }
        // Both lists drop their last entry, which is the same stroke whenever mCurrentSegments is
        // not empty; once that list is empty, undo reaches back into older strokes.
        mSegments.remove(mSegments.size() - 1);
        if (!mCurrentSegments.isEmpty()) {
            mCurrentSegments.remove(mCurrentSegments.size() - 1);
        }
        postInvalidate();
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
        // Each lock or unlock starts a new scope, so a later resetCurrent removes nothing drawn
        // before it.
        if (mCurrentSegments != null) {
            mCurrentSegments.clear();
        }
    }

    public List<Segment> getSegments() {
        // Returns the live list, so callers share later edits.
        return mSegments;
    }

    /**
     * One stroke: the paint and path used for drawing, plus the recorded points with their
     * millisecond offsets.
     */
    public static class Segment {
        public Paint paint;
        public Path path;
        public List<PointAndTime> pointAndTimes;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public List<PointAndTime> getPointAndTimes() {
            return pointAndTimes;
        }

        public void setPointAndTimes(List<PointAndTime> pointAndTimes) {
            this.pointAndTimes = pointAndTimes;
        }

        public Segment(Paint paint, Path path) {
            this.paint = paint;
            this.path = path;
        }


        public static class PointAndTime {
            public Point point;
            public long time;

            static {
                Dog.watch(143, "com.taobao.android:taopai_business");
            }

            public PointAndTime(Point point, long time) {
                this.point = point;
                this.time = time;
            }
        }
    }


    /**
     * Appends each PathShape2D that has a path as a Segment in both lists, so a resetCurrent
     * before the next lock toggle also removes restored strokes.
     */
    public void restore(DrawingTrack drawingTrack, CanvasMake canvasMake) {
        NodeList<? extends Node> list = drawingTrack.getChildNodes();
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
                // This changes the brush itself, so strokes drawn after a restore use the last
                // restored solid color.
                mPaint.setColor(solidColor.getColor());
            }
            Paint paint = new Paint(mPaint);
            float[] values = (float[]) path2D.getObjectProperty(256);

            Path path = new Path();
            List<Segment.PointAndTime> pointAndTimes = new ArrayList<Segment.PointAndTime>();
            if (values != null && values.length > 0) {
                // Values come as (x, y, time) triples; e.g. {10,20,0, 30,40,16} gives
                // moveTo(10,20), lineTo(30,40) and points (10,20) at 0 and (30,40) at 16, with
                // point coordinates truncated to int.
                for (int i = 0; i < values.length / 3; i++) {
                    if (i == 0)
                        path.moveTo(values[i * 3], values[i * 3 + 1]);
                    else
                        path.lineTo(values[i * 3], values[i * 3 + 1]);
                    pointAndTimes.add(new Segment.PointAndTime(new Point((int) values[i * 3], (int) values[i * 3 + 1]), (long) values[i * 3 + 2]));
                }
            }
            Segment segment = new Segment(paint, path);
            segment.setPointAndTimes(pointAndTimes);

            mSegments.add(segment);
            mCurrentSegments.add(segment);
        }
        postInvalidate();
    }
}
