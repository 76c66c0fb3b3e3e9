package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text view that shrinks its text size, down to a floor, until the text fits its width;
 * the size set in the layout is the largest it uses.
 */
public class AutofitTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    private float maxTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int viewWidth) {
        // Before the first layout (or while the constructor runs) there is no width to fit.
        if (viewWidth <= 0 || maxTextSize <= 0) {
            return;
        }
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText() == null ? "" : getText().toString();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
    }
}
