/*
 * Draws a Track document through a DefaultDocumentDrawable onto the canvas that CanvasElement
 * provides, optionally fitting a view box into that canvas. Setting the drawing or the view box
 * invalidates the element, and an animated drawable invalidates on every time change, so each tick
 * redraws.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;

import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.dom.nle.Track;

public class DrawingElement extends CanvasElement
{
    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
    private Track drawingTrack;
    /**
     * Read as x, y, width, height; only the width and height at indices 2 and 3 are used.
     */
    private int[] viewBox;

    public DrawingElement(Handler handler)
    {
        super(handler);
    }

    public DrawingElement()
    {
        // The Handler binds to the calling thread's Looper, so this constructor needs a Looper
        // thread.
        this(new Handler());
    }

    public void setTypefaceResolver(TypefaceResolver typefaceResolver)
    {
        drawable.setTypefaceResolver(typefaceResolver);
    }

    public void setDrawing(Track track)
    {
        this.drawingTrack = track;
        this.drawable.setNode(track);
        invalidate();
    }

    public void setViewBox(int[] viewBox)
    {
        this.viewBox = viewBox;
        invalidate();
    }

    public Track getDrawing()
    {
        return drawingTrack;
    }

    @Override
    protected void onAnimate(float currentTime)
    {
        if (null == drawingTrack) {
            return;
        }
        if (drawable.hasAnimation()) {
            drawable.setCurrentPlayTime(currentTime);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        drawable.setBounds(0, 0, width, height);

        if (null != viewBox) {
            canvas.save();

            final int vw = viewBox[2];
            final int vh = viewBox[3];

            // Uniform fit-and-center. For a 720x1280 canvas and a 360x360 view box, scale = min(2,
            // 3.56) = 2, the translation is (0, 280), and the content covers 720x720.
            float scale = Math.min(width / (float)vw, height / (float)vh);
            canvas.translate((width - scale * vw) / 2, (height - scale * vh) / 2);
            canvas.scale(scale, scale);
        }

        // Clears to transparent first so that earlier frames in the buffer do not show through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawable.draw(canvas);

        if (null != viewBox) {
            canvas.restore();
        }
    }
}
