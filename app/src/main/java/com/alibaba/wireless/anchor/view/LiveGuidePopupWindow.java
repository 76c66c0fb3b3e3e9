/*
 * Shows a small popup with caller-supplied text just above an anchor view and dismisses it by
 * itself after three seconds. showPopupWindow inflates the layout, fills in the text, builds the
 * popup and places it using the anchor's screen coordinates. The constructor sets up touch
 * handling and starts the countdown, so the timing begins when the popup is built, not when it
 * appears.
 */
package com.alibaba.wireless.anchor.view;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;

public class LiveGuidePopupWindow extends PopupWindow {

    /**
     * Counts 3000 ms in 1000 ms ticks. Only the finish does anything, where it dismisses this
     * popup. Each instance has its own timer, started once in the constructor.
     */
    private CountDownTimer timer = new CountDownTimer(3000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public LiveGuidePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // This overrides the focusable argument given to super, so the popup never takes focus
        // from the window beneath it.
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        timer.start();
    }

    public static void showPopupWindow(View anchor, String text){
        // Height in dp. It is used for both the window height and the vertical offset, so the
        // popup's bottom sits a fixed gap above the anchor.
        int popupHeight = 38;
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.live_anchor_guide_pop, null);
        TextView live_anchor_guide_content = (TextView) view.findViewById(R.id.live_anchor_guide_content);
        live_anchor_guide_content.setText(text);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        PopupWindow popupWindow = new LiveGuidePopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(popupHeight), true);
        // Example, if dipToPixel scales by a density of 2.0 and the anchor is at (100, 500) px: x
        // = 100 − 4 = 96 and y = 500 − 76 − 20 = 404, which leaves the popup's bottom 20 px above
        // the anchor's top.
        popupWindow.showAtLocation(anchor,
                Gravity.NO_GRAVITY,
                location[0]-DisplayUtil.dipToPixel(2),
                location[1]-DisplayUtil.dipToPixel(popupHeight)-DisplayUtil.dipToPixel(10));
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 only, the height is set to the space from the anchor's visible bottom to the
        // bottom of the screen before the drop-down is shown.
        if (Build.VERSION.SDK_INT == 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
