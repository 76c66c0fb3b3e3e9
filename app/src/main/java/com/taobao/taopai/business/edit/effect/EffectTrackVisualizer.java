/*
 * Paints the effect timeline as colored bars drawn over a RecyclerView of thumbnails.
 * setEffectList fills a table from effect id to color. setEffectTrack and setEffectTrackOverlay
 * turn a TrackGroup into a segmented gradient that reads its colors from that table, so the list
 * must be set first or the segments come out transparent. onDrawOver stretches the gradient over
 * the timeline width reported by TimelineAdapter and shifts it by the timeline's current left
 * edge, so the bars scroll with the thumbnails.
 */
package com.taobao.taopai.business.edit.effect;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.SparseIntArray;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.drawable.GradientUtil;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

public class EffectTrackVisualizer extends RecyclerView.ItemDecoration {
    /**
     * Maps effect id to ARGB color. An effect that is missing from the table draws as 0, which is
     * fully transparent.
     */
    private final SparseIntArray colorTable = new SparseIntArray();

    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private final TimelineAdapter timelineAdapter;
    private LinearGradient effectTrack;
    /**
     * When set, this covers the timeline from its start to the view's center, and effectTrack is
     * then drawn only to the right of the center.
     */
    private LinearGradient effectTrackOverlay;

    public EffectTrackVisualizer(TimelineAdapter timelineAdapter) {
        this.timelineAdapter = timelineAdapter;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setEffectTrack(TrackGroup tracks, float totalDuration) {
        // The invalidate makes the RecyclerView run onDrawOver again with the new gradient. A null
        // TrackGroup clears the bar.
        effectTrack = createGradient(tracks, totalDuration);
        RecyclerView recyclerView = timelineAdapter.getTarget();
        if (null != recyclerView) {
            recyclerView.invalidate();
        }
    }

    public void setEffectTrackOverlay(TrackGroup tracks, float totalDuration) {
        effectTrackOverlay = createGradient(tracks, totalDuration);
        RecyclerView recyclerView = timelineAdapter.getTarget();
        if (null != recyclerView) {
            recyclerView.invalidate();
        }
    }

    /**
     * Old entries are dropped first. The given alpha replaces each effect's own alpha.
     */
    public void setEffectList(EffectRes[] effectList, int alpha) {
        colorTable.clear();

        for(EffectRes effectRes : effectList) {
            int color = ColorUtils.setAlphaComponent(effectRes.color, alpha);
            colorTable.put(effectRes.effect, color);
        }
    }

    /**
     * Walks the child tracks in order and inserts a null placeholder wherever a track starts after
     * the previous out point, so gaps become transparent segments. Each stop is a segment's end
     * time divided by totalDuration. Example: totalDuration 10 with tracks A [2,4] and B [4,7]
     * gives segments null, A, B at positions 0.2, 0.4, 0.7 with colors 0, colorA, colorB.
     */
    private LinearGradient createGradient(TrackGroup tracks, float totalDuration) {
        if (null == tracks) {
            return null;
        }

        ArrayList<EffectTrack> segments = new ArrayList<>();
        float start = 0;

        for (Node node : tracks.getChildNodes()) {
            EffectTrack track = (EffectTrack)node;

            if (track.getInPoint() > start) {
                segments.add(null);
            }
            segments.add(track);
            start = track.getOutPoint();
        }

        int[] colors = new int[segments.size()];
        float[] positions = new float[segments.size()];

        for (int i = 0, x = segments.size() ; i < x ; ++i) {
            EffectTrack track = segments.get(i);

            if (null == track) {
                // fill blank
                EffectTrack trackNext = segments.get(i + 1);
                positions[i] = trackNext.getInPoint() / totalDuration;
                colors[i] = 0;
            } else {
                positions[i] = track.getOutPoint() / totalDuration;
                colors[i] = colorTable.get(track.getEffect(), 0);
            }
        }

        return GradientUtil.newSegmentedBar(colors, positions, 0, 0, 0, 1, 0, Shader.TileMode.REPEAT);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int height = parent.getBottom();
        final int sheight = parent.getHeight();
        TimelineAdapter adapter = timelineAdapter;

        if (null == adapter) {
            return;
        }

        final int start = adapter.getLeft();
        final int width = adapter.getWidth();
        final int mid = parent.getWidth() / 2;

        // Maps the gradient's unit space onto the whole timeline, so a fraction f of the duration
        // lands at x = start + f * width.
        matrix.setScale(width, sheight);
        matrix.postTranslate(start, 0);
        // the track is drawn from the overlay's end, or from the start when there is no overlay
        int trackStart = start;
        if (null != effectTrackOverlay) {
            effectTrackOverlay.setLocalMatrix(matrix);
            paint.setShader(effectTrackOverlay);
            canvas.drawRect(start, 0, mid, height, paint);
            trackStart = mid;
        }

        if (null != effectTrack) {
            effectTrack.setLocalMatrix(matrix);
            paint.setShader(effectTrack);
            // The bar ends at the timeline's right edge, start + width, even while that edge is
            // off screen.
            canvas.drawRect(trackStart, 0, start + width, height, paint);
        }
    }
}
