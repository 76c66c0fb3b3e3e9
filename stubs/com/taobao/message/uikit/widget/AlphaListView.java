// Stand-in for the message SDK view com.taobao.message.uikit.widget.AlphaListView (outside code, not in the tree):
// the letter index bar beside a list. It shows the letters A to Z and #, one above the other; a touch tells the
// listener the letter under the finger (down, then each change, then up). Only the members that the app's files use.
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AlphaListView extends View {
    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("(?!^)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private String current;

    public AlphaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContext(Object context) {
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || getHeight() == 0) {
            return false;
        }
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = letter;
                listener.onTouchingLetterDown(letter);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!letter.equals(current)) {
                    current = letter;
                    listener.onTouchingLetterChanged(letter);
                }
                break;
            default:
                current = null;
                listener.onTouchingLetterUp(letter);
                break;
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        boolean isAlphaIndex(String p0);
        void onTouchingLetterChanged(String p0);
        void onTouchingLetterDown(String p0);
        void onTouchingLetterUp(String p0);
    }
}
