/*
 * Lets the user draw freehand strokes over the host view while it is in graffiti mode, recording
 * each point with a time relative to touch-down. Touch events build an in-progress path. On
 * release the path is frozen into a Segment with a copied paint and added to mSegments, which
 * holds everything drawn after the host's children, and to mCurrentSegments, which is reported to
 * the listener. undoCurrent and resetCurrent edit both lists and notify, while undo and reset edit
 * mSegments alone. restore rebuilds segments from a drawing track's path shapes.
 */
package com.taobao.taopai.business.image.edit.view.feature.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.feature.AbsFeature;
import com.taobao.taopai.business.image.edit.view.feature.CanvasCallback;
import com.taobao.taopai.business.image.edit.view.feature.TouchEventCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装涂鸦画笔数据的交互及恢复等功能
 */
public class GraffitiFeature extends AbsFeature<FeatureGPUImageView> implements TouchEventCallback, CanvasCallback {
    /**
     * Template paint for new strokes. Each finished or restored stroke gets its own copy, so
     * setColor affects only strokes drawn afterwards.
     */
    private Paint mPaint;
    private List<Segment> mSegments = new ArrayList<>();
    /**
     * The stroke in progress, reset on each touch-down and after release and reused rather than
     * reallocated.
     */
    private Path mCurrentPath = new Path();
    /**
     * Strokes added by touch or restore; undoCurrent and resetCurrent act on these and the
     * listener receives this list.
     */
    private List<Segment> mCurrentSegments = new ArrayList<>();
    private OnSegmentChangeListener mOnSegmentChangeListener;
    /**
     * Event time of the last ACTION_DOWN; point times are offsets from it, so a stroke's first
     * point has time 0.
     */
    private long downTime;

    public void setOnSegmentChangeListener(OnSegmentChangeListener onSegmentChangeListener) {
        mOnSegmentChangeListener = onSegmentChangeListener;
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        // Committed strokes are drawn in insertion order, then the in-progress path is drawn on
        // top with the current template paint.
        canvas.save();
        for (Segment segment : mSegments) {
            canvas.drawPath(segment.getPath(), segment.getPaint());
        }
        canvas.drawPath(mCurrentPath, mPaint);
        canvas.restore();
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {

    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        if (getHost().getMode() != FeatureGPUImageView.Mode.GRAFFITI) {
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // getAction is not masked, so secondary-pointer events and ACTION_CANCEL match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                // A fresh list for each stroke, because the previous list now belongs to its
                // Segment.
                pointAndTimes = new ArrayList<>();
                downTime = event.getEventTime();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y), 0));
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);
                getHost().postInvalidate();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y), event.getEventTime() - downTime));
                break;
            case MotionEvent.ACTION_UP:
                // The path is copied because mCurrentPath is reset below and reused; the paint is
                // copied so later colour changes leave this stroke alone.
                Path path = new Path();
                path.addPath(mCurrentPath);
                Paint paint = new Paint(mPaint);
                Segment mSegment = new Segment(paint, path);
                mSegment.setPointAndTimes(pointAndTimes);
                mSegments.add(mSegment);
                mCurrentSegments.add(mSegment);
                // The listener receives the live mCurrentSegments list, not a copy, so its
                // contents change with later edits.
                callback(mCurrentSegments);
                mCurrentPath.reset();
                getHost().postInvalidate();
                break;
        }
    }

    /**
     * Removes the newest current stroke from both lists. Segment keeps Object equality, so
     * mSegments.remove drops that exact instance. Returns without notifying when nothing is
     * current.
     */
    public void undoCurrent() {
        if (mCurrentSegments.isEmpty()) {
            return;
        }
        Segment segment = this.mCurrentSegments.remove(mCurrentSegments.size() - 1);
        mSegments.remove(segment);
        getHost().postInvalidate();
        callback(mCurrentSegments);
    }

    /**
     * Takes every current stroke off the screen, keeps strokes held only in mSegments, then
     * reports the now empty list.
     */
    public void resetCurrent() {
        if (mCurrentSegments.isEmpty()) {
            return;
        }
        mSegments.removeAll(mCurrentSegments);
        mCurrentSegments.clear();
        getHost().postInvalidate();
        callback(mCurrentSegments);
    }

    public void completeCurrent() {
    }

    private void callback(List<Segment> segments) {
        if (mOnSegmentChangeListener != null) {
            mOnSegmentChangeListener.onSegmentChange(segments);
        }
    }

    /**
     * Drops the newest drawn stroke without touching mCurrentSegments or notifying the listener,
     * so that stroke can stay in mCurrentSegments after it leaves the screen.
     */
    public void undo() {
        if (mSegments.isEmpty()) {
            return;
        }

        mSegments.remove(mSegments.size() - 1);
        getHost().postInvalidate();
    }

    public void reset() {
        mSegments.clear();
        getHost().postInvalidate();
    }

    /**
     * 从DrawingTrack中的路径节点恢复涂鸦线段。
     */
    public void restore(Project project, DrawingTrack DrawingTrack) {
        for (Node node : DrawingTrack.getChildNodes()) {
            if (!(node instanceof PathShape2D))
                continue;
            PathShape2D pathShape2D = (PathShape2D) node;
            Path2D path2D = pathShape2D.getPath();
            if (null == path2D)
                continue;
            Paint2D paint2D = pathShape2D.getStrokePaint();
            // A solid stroke colour is written into the template paint, so later nodes without
            // one, and new touch strokes, inherit the last restored colour.
            if (paint2D instanceof SolidColor) {
                mPaint.setColor(((SolidColor) paint2D).getColor());
            }

            Paint paint = new Paint(mPaint);
            // 每个点依次为 x, y, time
            float[] points = (float[]) path2D.getObjectProperty(256);
            Path pathTemp = new Path();
            List<Segment.PointAndTime> pointAndTimes = new ArrayList<>();
            // Trailing values that don't form a full triple are dropped, so 7 floats give 2
            // points. The path keeps float coordinates while each Point truncates them to int. A
            // null or empty array still yields an empty segment.
            if (points != null && points.length > 0) {
                for (int i = 0; i < points.length / 3; i++) {
                    if (i == 0) {
                        pathTemp.moveTo(points[i * 3], points[i * 3 + 1]);
                    } else {
                        pathTemp.lineTo(points[i * 3], points[i * 3 + 1]);
                    }
                    pointAndTimes.add(new Segment.PointAndTime(new Point((int) points[i * 3], (int) points[i * 3 + 1]), (long) points[i * 3 + 2]));
                }
            }
            Segment segment = new Segment(paint, pathTemp);
            segment.setPointAndTimes(pointAndTimes);
            // Restored segments count as current too, but the listener isn't called here.
            mSegments.add(segment);
            mCurrentSegments.add(segment);
        }
        getHost().postInvalidate();
    }


    public List<Segment> getSegments() {
        return mSegments;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public static class Segment {
        public Paint paint;
        public Path path;
        public List<PointAndTime> pointAndTimes;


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

            public PointAndTime(Point point, long time) {
                this.point = point;
                this.time = time;
            }
        }
    }

    /**
     * Point list for the stroke in progress, replaced at each ACTION_DOWN and handed to the
     * Segment on release.
     */
    private List<Segment.PointAndTime> pointAndTimes = new ArrayList<>();


    public interface OnSegmentChangeListener {
        void onSegmentChange(List<Segment> segments);
    }
}
