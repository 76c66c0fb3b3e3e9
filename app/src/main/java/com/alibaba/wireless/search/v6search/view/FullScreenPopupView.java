/*
 * Shows a caller-supplied view in a full-window PopupWindow over a translucent dark backdrop.
 * setPopContentView wraps the content in a LinearLayout padded by 40dp on the side opposite the
 * chosen orientation, and taps that reach this wrapper, such as on the padded strip, dismiss the
 * popup. show then sizes the height to the activity's visible display frame and anchors the window
 * at the bottom. setPopContentView must be called before show, because show only sizes and places
 * whatever content is already set.
 */
package com.alibaba.wireless.search.v6search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class FullScreenPopupView extends PopupWindow {

    public interface PopDataCallback {
        void onData(Object... objects);
    }

    public final static int ORIENTATION_LEFT = 0x1;
    public final static int ORIENTATION_RIGHT = 0x2;
    public final static int ORIENTATION_TOP = 0x3;
    public final static int ORIENTATION_BOTTOM = 0x4;

    private Context context;

    public FullScreenPopupView(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        initView();
    }

    private void initView() {
        setAnimationStyle(R.style.full_screen_pop_view);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // Disabling clipping lets the window extend past the screen bounds instead of being pushed
        // inside them.
        setClippingEnabled(false);
        // Alpha 0x5f over black dims whatever lies behind the content and the padded strip.
        ColorDrawable dw = new ColorDrawable(0x5f000000);
        setBackgroundDrawable(dw);
    }


    /**
     * For example, ORIENTATION_LEFT leaves a 40dp gap on the right, so the content reads as a
     * panel from the left edge; any unknown value gets no padding.
     */
    public void setPopContentView(View contentView, int orientation) {

        LinearLayout contentLayout = new LinearLayout(context);
        switch (orientation) {
            case ORIENTATION_LEFT:
                contentLayout.setPadding(0, 0, DisplayUtil.dipToPixel(40), 0);
                break;
            case ORIENTATION_RIGHT:
                contentLayout.setPadding(DisplayUtil.dipToPixel(40), 0, 0, 0);
                break;
            case ORIENTATION_TOP:
                contentLayout.setPadding(0, 0, 0, DisplayUtil.dipToPixel(40));
                break;
            case ORIENTATION_BOTTOM:
                contentLayout.setPadding(0, DisplayUtil.dipToPixel(40), 0, 0);
                break;
            default:
                contentLayout.setPadding(0, 0, 0, 0);
        }
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentLayout.addView(contentView);
        setContentView(contentLayout);
    }


    public void show(View v) {
        Rect rect = new Rect();
        // With a non-Activity context the rect stays empty, so the height becomes 0.
        if (v.getContext() instanceof Activity) {
            ((Activity) v.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        setHeight(rect.height());
        // Bottom gravity with the visible-frame height makes the popup cover the visible area down
        // to its bottom edge.
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

}
