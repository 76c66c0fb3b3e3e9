/*
 * An AppCompatEditText that moves its cursor with arrow keys and clears one flag from the
 * input-method options it reports. It draws its content shifted right by a cursor padding. After
 * each measure it caps its max width, leaving room for a 16 dp inset, a 16 dp image and a 2 dp
 * margin. The dp sizes are converted to pixels when the view is built.
 */
package com.alibaba.wireless.aisearch.view.input;

import android.content.Context;
import android.graphics.Canvas;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class AISearchCustomEditText extends AppCompatEditText {
    private int imageSpanLength = 2;
    private int mCursorPadding = 0;
    private int mRightPadding = 0;
    private int mImageWidth = 0;

    public AISearchCustomEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AISearchCustomEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AISearchCustomEditText(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Truncates toward zero: 2 dp at density 2.625 is 5.25, giving 5 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Called from every constructor, so the pixel sizes are ready before the first measure.
     */
    private void init(){
        mRightPadding = dpToPx(2);
        mImageWidth = dpToPx(16);
        setVerticalScrollBarEnabled(true);
    }

    public void setImageSpanLength(int imageSpanLength) {
        this.imageSpanLength = imageSpanLength;
    }

    @Override
    public MovementMethod getDefaultMovementMethod() {
        // ArrowKeyMovementMethod lets arrow keys and touch move the cursor and selection and
        // scroll the text.
        return ArrowKeyMovementMethod.getInstance();
    }

    @Nullable
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // The superclass may give no connection; outAttrs is then left unchanged.
        if (ic == null){
            return null;
        }
        // Clears only this bit from the options the input method receives; other flags set by the
        // superclass are kept.
        outAttrs.imeOptions &= ~0x40000000;
        return ic;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore confine the shift to this draw, so later drawing on the same canvas is
        // not offset.
        canvas.save();
        canvas.translate(mCursorPadding, 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingLeft = dpToPx(16);
        // Example: at density 3 with measured width 1080 and no padding, the cap is 1080 - 48 - 6
        // - 48 - 0 = 978 px.
        setMaxWidth(getMeasuredWidth() - getPaddingLeft() - getPaddingRight()  - paddingLeft - mRightPadding - mImageWidth - mCursorPadding);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }
}
