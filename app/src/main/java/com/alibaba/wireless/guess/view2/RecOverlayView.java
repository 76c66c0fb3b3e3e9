/*
 * Overlay frame that inflates the offer popup layout into itself over a translucent black
 * background and hides itself whenever it is detached from a window.
 */
package com.alibaba.wireless.guess.view2;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;

public class RecOverlayView extends FrameLayout {
    public RecOverlayView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RecOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    /**
     * All three constructors run this, so every creation path gets the same content and
     * background.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rec_offer_pop, this);
        setBackgroundColor(Color.parseColor("#66000000"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting to GONE on detach means the overlay starts hidden when the view is attached
        // again.
        setVisibility(GONE);
    }

}
