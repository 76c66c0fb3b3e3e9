/*
 * Shows a first-run guide overlay over the anchor screen, and only when LivePreferences reports a
 * first entry. The overlay is inflated full size into the parent view, and its step-one views are
 * shown. Each tap on it advances a step counter: the first tap switches to the step-three views
 * and the second tap removes the overlay from the parent. The frame accepts no messages and
 * ignores data and reset events.
 */
package com.alibaba.wireless.anchor.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.util.LivePreferences;
import com.alibaba.wireless.belrevia.Dog;

public class AnchorGuideFrame extends AnchorBaseFrame implements View.OnClickListener {
    static {
        Dog.watch(0x000000af, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * Kept so the overlay can detach itself on the final tap.
     */
    private ViewGroup parent;
    private View root;
    private View guidePic1;
    private View guideTxt1;
    private View guideMore;
    private View guideBtn3;
    private View guideTxt3;

    public AnchorGuideFrame(Context context, boolean anchor) {
        super(context, anchor);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // On later entries nothing is inflated and every view field stays null, which is why
        // setGone checks root.
        if (!LivePreferences.getInstance().isFirstIn()) {
            return;
        }

        this.parent = parent;
        // Inflated without a parent, so full-size layout params are set by hand before adding it.
        root = LayoutInflater.from(mContext).inflate(R.layout.live_anchor_start_guide, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(root);
        guidePic1 = root.findViewById(R.id.guide_pic_1);
        guideTxt1 = root.findViewById(R.id.guide_txt_1);
        guideMore = root.findViewById(R.id.bt_more);
        guideTxt3 = root.findViewById(R.id.guide_txt_3);
        guideBtn3 = root.findViewById(R.id.guide_btn_3);
        guideView1(true);
        guideView3(false);
        root.setOnClickListener(this);
    }

    @Override
    public boolean acceptMessage(int messageWhat) {
        return false;
    }

    @Override
    public void handleMessage(int messageWhat, Object messagData) {

    }

    /**
     * Starts at 1 for the first page; onClick increments before testing, so tap one gives 2 and
     * tap two gives 3.
     */
    private int step = 1;

    @Override
    public void onClick(View view) {

        step++;
        if (step == 2) {
            guideView1(false);
            guideView3(true);
        } else if (step == 3) {
            guideView3(false);
            parent.removeView(root);
        }
    }

    private void guideView1(boolean isShow) {
        guideTxt1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        guidePic1.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The more button becomes INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden.
        guideMore.setVisibility(!isShow ? View.INVISIBLE : View.VISIBLE);
    }

    private void guideView3(boolean isShow) {
        guideTxt3.setVisibility(isShow ? View.VISIBLE : View.GONE);
        guideBtn3.setVisibility(!isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void reset() {

    }


    /**
     * Does nothing when the guide was never inflated on this entry.
     */
    public void setGone() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataArrive(int type) {

    }
}
