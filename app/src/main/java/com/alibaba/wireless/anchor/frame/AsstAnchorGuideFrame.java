/*
 * Full-screen start guide for the assistant anchor, built only while
 * LivePreferences.isAsstAnchorFirstIn() is true. The overlay is added on top of the given parent,
 * and its explanation box is moved to sit centred over the speed-seller button in a later
 * main-thread pass. Tapping the known button, the explanation or the speed-seller view removes the
 * overlay and calls setAnchorFirstIn. The frame accepts no messages and ignores data and reset
 * calls.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.util.LivePreferences;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.frame.IFrame;

public class AsstAnchorGuideFrame extends IFrame implements View.OnClickListener {

    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private View speedSellerLay;
    private View expTvLay;
    private Button knownBtn;
    private ViewGroup parent;
    private View root;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AsstAnchorGuideFrame(Context context, boolean isAsst) {
        super(context, isAsst);
    }

    @Override
    public void onCreateView(ViewGroup viewGroup) {
        super.onCreateView(viewGroup);
        // On this return no view is added and root and parent stay null; no listeners are set, so
        // onClick can never reach removeView.
        if (!LivePreferences.getInstance().isAsstAnchorFirstIn()){
            return;
        }
        parent = viewGroup;
        root = LayoutInflater.from(mContext).inflate(R.layout.live_asst_anchor_start_guide, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(root);

        expTvLay = root.findViewById(R.id.exp_tv_lay);
        speedSellerLay = root.findViewById(R.id.speed_seller);
        knownBtn = (Button)root.findViewById(R.id.known);
        knownBtn.setOnClickListener(this);
        expTvLay.setOnClickListener(this);
        speedSellerLay.setOnClickListener(this);
        // center the explanation above the speed seller button once laid out
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                float x = speedSellerLay.getX();
                expTvLay.setX(x - expTvLay.getWidth()/2 + speedSellerLay.getWidth()/2);
            }
        });
        // A click listener makes the whole overlay clickable, so taps on its backdrop are taken by
        // it and do not reach the views beneath.
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.known ||
                id == R.id.exp_tv_lay ||
                id == R.id.speed_seller){
            parent.removeView(root);
            LivePreferences.getInstance().setAnchorFirstIn();
        }
    }

    @Override
    public boolean acceptMessage(int i) {
        // Returning false means no message what-code is routed to this frame.
        return false;
    }

    @Override
    public void handleMessage(int i, Object o) {

    }

    @Override
    public void onDataArrive(int i) {

    }

    @Override
    public void reset() {

    }
}
