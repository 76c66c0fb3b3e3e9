/*
 * Shows a lazily inflated panel with a confirm button and an optional second button, and reports
 * clicks on either to one listener. The listener tells the two apart by the view's tag, 1 for
 * confirm and 2 for the second button. A touch listener on the panel's root area consumes every
 * touch there, so touches do not pass through it.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V5SearchWormHoleView extends AlibabaViewStub {
    /**
     * Tag values put on the clicked button before it is handed to the listener.
     */
    public static final int V5_WORM_HOLE_FIRST = 1;
    public static final int V5_WORM_HOLE_SECOND = 2;
    private Button mSecondButton;

    public static interface OnWormHoleClickLinstener {
        public void handler(View view);
    }

    private OnWormHoleClickLinstener mOnWormHoleClickLinstener;

    private Button mBusniessConfirm;

    static {
        ReportUtil.addClassCallTime(1581044728);
    }

    public V5SearchWormHoleView(Activity context) {
        super(context);
    }

    public V5SearchWormHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_worm_hole_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        findViewByID(R.id.v5_wh_search).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch on this area, so views underneath never
                // receive it.
                return true;
            }
        });
        mBusniessConfirm = (Button) this.findViewByID(R.id.v5_search_worm_hole_confirm);
        mSecondButton = (Button) findViewByID(R.id.v5_search_worm_hole_cancel);
        mBusniessConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing and the tag is left unset.
                if (mOnWormHoleClickLinstener != null) {
                    v.setTag(V5_WORM_HOLE_FIRST);
                    mOnWormHoleClickLinstener.handler(v);
                }
            }
        });
        mSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWormHoleClickLinstener != null) {
                    v.setTag(V5_WORM_HOLE_SECOND);
                    mOnWormHoleClickLinstener.handler(v);
                }
            }
        });
    }

    /**
     * Hides the second button with GONE, so it takes no space. Before inflation the button is null
     * and the call does nothing.
     */
    public void showButton2(boolean show) {
        if (mSecondButton != null) {
            if (show) {
                mSecondButton.setVisibility(View.VISIBLE);
            } else {
                mSecondButton.setVisibility(View.GONE);
            }
        }
    }

    public void setOnWormHoleClickLinstener(OnWormHoleClickLinstener onWormHoleClickLinstener) {
        mOnWormHoleClickLinstener = onWormHoleClickLinstener;
    }

    /**
     * Returns null until the stub has been inflated.
     */
    public Button getConfirmButton() {
        return mBusniessConfirm;
    }
}
