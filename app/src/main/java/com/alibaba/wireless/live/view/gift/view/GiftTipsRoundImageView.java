package com.alibaba.wireless.live.view.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The icon of the gift notice bar on the tab2 slide page (Tab2SlideActivity binds the notice's
 * icon url into it), drawn clipped to the circle inscribed in the view.
 */
public class GiftTipsRoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public GiftTipsRoundImageView(Context context) {
        this(context, null);
    }

    public GiftTipsRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftTipsRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
