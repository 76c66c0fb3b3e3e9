/*
 * A lazily inflated bar with one button that switches between two states reported to the listener
 * as double and single. The button's tag holds the current state, 1 for single and 2 for double.
 * setInitState seeds it after inflation, and each tap flips the tag and background and calls the
 * matching listener method. dimissWormHole and showWormHole slide the inflated bar out and in, and
 * do nothing before inflation.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class V5SearchDoubleWormHoleView extends AlibabaViewStub{

    private OnDoubleWormHoleClickLinstener mOnDoubleWormHoleClickLinstener;
    private Button mBusniessChange;

    public V5SearchDoubleWormHoleView(Activity context) {
        super(context);
    }
    public V5SearchDoubleWormHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected int onCreateView() {
        return R.layout.v5_search_worm_hole_double_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // Returning true consumes every touch on the bar, so none reaches the views beneath it.
        findViewByID(R.id.v5_wh_double).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mBusniessChange = (Button) findViewByID(R.id.v5_search_worm_hole_double);
        mBusniessChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDoubleWormHoleClickLinstener != null){
                    Object tagObj = v.getTag();
                    if (tagObj != null){
                        // Tag 1 switches to double; any other value switches back to single. With
                        // no tag yet, as before setInitState, or with no listener set, a tap does
                        // nothing.
                        int tag = Integer.valueOf(String.valueOf(tagObj));
                        if (tag == 1){
                            v.setTag(2);
                            mOnDoubleWormHoleClickLinstener.handlerDouble();
                            v.setBackgroundResource(R.drawable.v5_search_switching2);
                        }else{
                            v.setTag(1);
                            mOnDoubleWormHoleClickLinstener.handlerSigle();
                            v.setBackgroundResource(R.drawable.v5_search_switching);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run after inflation, because mBusniessChange is assigned in onCreateInflateView.
     * Passing true selects single, with tag 1.
     */
    public void setInitState(boolean isSigle){
        if (isSigle){
            mBusniessChange.setTag(1);
            mBusniessChange.setBackgroundResource(R.drawable.v5_search_switching);
        }else {
            mBusniessChange.setTag(2);
            mBusniessChange.setBackgroundResource(R.drawable.v5_search_switching2);
        }
    }

    public void dimissWormHole(){
        if (mInflatedViewRef != null && mInflatedViewRef.get() != null){
            final View v = mInflatedViewRef.get();
            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_down_out));
            // GONE is applied through a posted runnable right after the slide-out starts, not from
            // an animation-end callback.
            Handler_.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    v.setVisibility(View.GONE);
                }
            });
        }
    }
    public void showWormHole(){
        if (mInflatedViewRef != null && mInflatedViewRef.get() != null){
            View v = mInflatedViewRef.get();
            v.setVisibility(View.VISIBLE);
            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_up_in));
        }
    }
    /**
     * Both button toggles are ignored until inflation has assigned the button.
     */
    public void hiddenButtons(){
        if (mBusniessChange != null){
            mBusniessChange.setVisibility(View.GONE);
        }
    }
    public void showButtons(){
        if (mBusniessChange != null){
            mBusniessChange.setVisibility(View.VISIBLE);
        }
    }
    public void setOnDobuleWormHoleClickLinstener(OnDoubleWormHoleClickLinstener onDoubleWormHoleClickLinstener){
        mOnDoubleWormHoleClickLinstener = onDoubleWormHoleClickLinstener;
    }
    public interface OnDoubleWormHoleClickLinstener{
        void handlerDouble();
        void handlerSigle();
    }
}
