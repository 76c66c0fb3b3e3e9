/*
 * Inflates a layout with a title, a label, two count views and a button, adds it as this view's
 * child, and takes every touch that reaches it so views underneath get none. Callers fill the
 * texts through the setters. setBoboHangUpCountdownTime reduces text to its digits and hands them
 * to setBoboHangUpDuration, which splits them across the two count views. The button forwards
 * clicks to whichever listener setOnHangUpClickListener stored last.
 */
package com.alibaba.wireless.bobo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;

public class BoboAnchorHangUpWarmView extends ConstraintLayout {

    private Button mBoboHangUpWarmButton;

    private TextView mBoboHangUpWarmCountFirst;

    private TextView mBoboHangUpWarmCountSecond;

    private TextView mBoboHangUpWarmTitle;

    private TextView mBoboHangUpWarmLabel;

    private Context mContext;

    private View mContentView;

    /**
     * Read when the button is clicked, not when init runs, so a listener registered after
     * construction still receives clicks.
     */
    private OnHangUpClickListener OnHangUpClickListener;

    /**
     * Callback invoked from the button's click handler in init.
     */
    public interface OnHangUpClickListener {
        void onResume();
    }

    public BoboAnchorHangUpWarmView(Context context) {
        this(context, null);
    }

    public BoboAnchorHangUpWarmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here; init runs right after super, so the child views exist
     * before any setter can be called.
     */
    public BoboAnchorHangUpWarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.init();
    }

    private void init() {
        // Inflated with attachToRoot false and added by addView below; passing this as parent
        // still gives the root layout params suited to a ConstraintLayout.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.bobo_anchor_hangup_warm, this, false);

        mBoboHangUpWarmTitle = (TextView) mContentView.findViewById(R.id.item_title);
        mBoboHangUpWarmCountFirst = (TextView) mContentView.findViewById(R.id.item_count_first);
        mBoboHangUpWarmCountSecond = (TextView) mContentView.findViewById(R.id.item_count_second);
        mBoboHangUpWarmLabel = (TextView) mContentView.findViewById(R.id.item_label);
        mBoboHangUpWarmButton = (Button) mContentView.findViewById(R.id.item_button);
        // The handler looks up the listener field on each click rather than capturing a value now.
        mBoboHangUpWarmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnHangUpClickListener.onResume();
            }
        });
        addView(mContentView);
    }

    /**
     * Returning true also claims the gesture, so the rest of the same touch sequence is delivered
     * here as well.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume all touch events so nothing behind this view can be operated
        return true;
    }

    /**
     * Each setter skips the update when the view lookup in init returned null.
     */
    public void setBoboHangUpWarmTitle(String title) {
        if (mBoboHangUpWarmTitle != null) {
            mBoboHangUpWarmTitle.setText(title);
        }
    }

    public void setBoboHangUpWarmButtonText(String text) {
        if (mBoboHangUpWarmButton != null) {
            mBoboHangUpWarmButton.setText(text);
        }
    }

    public void setBoboHangUpWarmCountFirst(String number) {
        if (mBoboHangUpWarmCountFirst != null) {
            mBoboHangUpWarmCountFirst.setText(number);
        }
    }

    public void setBoboHangUpWarmCountSecond(String number) {
        if (mBoboHangUpWarmCountSecond != null) {
            mBoboHangUpWarmCountSecond.setText(number);
        }
    }

    public void setBoboHangUpWarmLabel(String warmLabel) {
        if (mBoboHangUpWarmLabel != null) {
            mBoboHangUpWarmLabel.setText(warmLabel);
        }
    }

    /**
     * Only the first two characters are used: "45" shows 4 and 5, "7" is padded to 0 and 7, and
     * "123" shows 1 and 2.
     */
    public void setBoboHangUpDuration(String second) {
        char[] chars = second.toCharArray();
        if (chars.length > 1) {
            setBoboHangUpWarmCountFirst(String.valueOf(chars[0]));
            setBoboHangUpWarmCountSecond(String.valueOf(chars[1]));
        } else {
            setBoboHangUpWarmCountFirst("0");
            setBoboHangUpWarmCountSecond(String.valueOf(chars[0]));
        }
    }

    /**
     * Shows the seconds left of a running countdown, given as text such as "12s": its digits go to
     * the count views as setBoboHangUpDuration shows them; text without digits is ignored.
     */
    public void setBoboHangUpCountdownTime(String time) {
        // Every non-digit is removed, so "12s" becomes "12" and a null time becomes empty.
        String digits = time == null ? "" : time.replaceAll("[^0-9]", "");
        // An empty digit string is never passed on, because setBoboHangUpDuration reads chars[0]
        // when there are fewer than two characters.
        if (!digits.isEmpty()) {
            setBoboHangUpDuration(digits);
        }
    }

    /**
     * Replaces any listener set before; the button handler reads this field on each click.
     */
    public void setOnHangUpClickListener(BoboAnchorHangUpWarmView.OnHangUpClickListener onHangUpClickListener) {
        OnHangUpClickListener = onHangUpClickListener;
    }
}
