/*
 * Draws an android.graphics.Movie over the normal ImageView content, using the uptime elapsed
 * since movieStart as the playback position. Each drawn frame calls invalidate, which keeps the
 * animation running. Once the duration has passed, it holds the first frame until a non-negative
 * loopGap also expires, and then the clock restarts.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * GIF显示控件。
 */
public class GifImageView extends ImageView {
    // GIF影片
    private Movie movie;
    // 影片开始时间
    private long movieStart;
    // 影片时长
    private int movieDuration;
    // 影片宽度
    private int movieWidth;
    // 是否播放影片
    private boolean playing;
    // 循环间隔
    private long loopGap = -1;
    
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ImageView content is drawn first, and the movie is painted on top only while a movie
        // exists and playing is true.
        super.onDraw(canvas);
        try {
            if (movie == null || !playing) {
                return;
            }
            playMovie(canvas);
        } catch (Throwable t) {
            Log.e("GifImageView", "onDraw error");
            t.printStackTrace();
        }
    }

    private void playMovie(Canvas canvas) {
        Log.e("GifImageView", "playMovie");
        long now = SystemClock.uptimeMillis();
        // A movieStart of 0 marks "not started", so the first draw records the current uptime.
        if (movieStart == 0) {
            movieStart = now;
        }
        int relTime = (int) (now - movieStart);
        float scale = 1f;
        // The movie is scaled to fill the canvas width, and the height uses the same factor. A
        // 600-pixel canvas and a 200-pixel movie give scale 3. A zero movieWidth keeps scale 1.
        if (movieWidth > 0) {
            scale = (float) canvas.getWidth() / movieWidth;
        }
        canvas.scale(scale, scale);

        if ((now - movieStart) < movieDuration) {
            Log.e("GifImageView", "(now - movieStart) < movieDuration");
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            invalidate();
        } else {
            // With the default loopGap of -1, movieStart is never reset, so the view keeps
            // redrawing frame 0 indefinitely. With a duration of 2000 and a loopGap of 500,
            // playback restarts once 2500 ms have passed.
            Log.e("GifImageView", "(now - movieStart) >= movieDuration");
            movie.setTime(0);
            movie.draw(canvas, 0, 0);
            if (loopGap >= 0) {
                if ((now - movieStart) >= (movieDuration + loopGap)) {
                    movieStart = 0;
                }
            }
            invalidate();
        }
    }
}
