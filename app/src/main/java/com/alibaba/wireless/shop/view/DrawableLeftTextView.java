/*
 * Draws the left compound drawable and the text as one block centered across the view's width, by
 * shifting the canvas before the normal text view drawing runs. When InstrumentAPI.support accepts
 * the flag and key, onDraw hands the canvas to surgeon$dispatch and draws nothing itself.
 */
package com.alibaba.wireless.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DrawableLeftTextView extends AppCompatTextView {
    private static transient ISurgeon $surgeonFlag;

    public DrawableLeftTextView(Context context) {
        super(context);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, canvas});
            return;
        }
        // Index 0 of getCompoundDrawables is the left drawable; with no left drawable the canvas
        // is not shifted and the text view draws with its usual layout.
        Drawable drawableLeft = getCompoundDrawables()[0];
        if(drawableLeft!=null){
            // center the text together with its left drawable
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = 0;
            drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth+ drawablePadding ;
            // Example: a view 300 wide with text 100, drawable 20 and padding 8 gives a body of
            // 128 and a shift of 86. The shift stays on the canvas for super.onDraw, so it must
            // come before that call; a body wider than the view gives a negative shift.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
