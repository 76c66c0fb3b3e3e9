// Stand-in for the IM SDK view LetterListView (com.alibaba.mobileim.fundamental.widget.LetterListView):
// the letter index beside a contact list; tells its listener the letter under the finger (only the
// members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterListView extends View {
    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** Told the letter under the finger (empty when it leaves the letters). */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String alpha);
    }

    private OnTouchingLetterChangedListener listener;

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        listener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onTouchingLetterChanged("");
            return true;
        }
        int i = (int) (event.getY() / getHeight() * LETTERS.length());
        i = Math.max(0, Math.min(LETTERS.length() - 1, i));
        listener.onTouchingLetterChanged(LETTERS.substring(i, i + 1));
        return true;
    }
}
