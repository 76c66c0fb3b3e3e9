/*
 * Creates AnimationView instances for dinamic templates and applies their attributes.
 * setAttributes turns each colon-separated spec into an ObjectAnimator built by the view, and, if
 * AnimationDelay is set, gives the view the AnimatorSet and delay and posts a runnable that plays
 * them together once the delay passes. rollbackAnimation on the view reuses that set. The imgUrl
 * and text keys are bound after the animations are set up.
 */
package com.alibaba.wireless.compute.baseui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 动感卡片滑动View
 *
 */
public class AnimationViewConstructor extends DinamicViewAdvancedConstructor {

    static {
        ReportUtil.addClassCallTime(-1554137709);
    }

    @Override
    public View initializeView(String type, Context context, AttributeSet attributeSet) {
        // The view builds its content in its own constructor, so type and AttributeSet are left
        // unused.
        AnimationView animationLayout = new AnimationView(context);
        return animationLayout;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> keys, DinamicParams dinamicParams) {
        // Base attribute handling runs before the custom keys.
        super.setAttributes(view, attributes, keys, dinamicParams);

        // Filled by playTogether only when the posted runnable runs, not during this call.
        final AnimatorSet animatorSet = new AnimatorSet();
        final List<Animator> list = new ArrayList<>();
        // Format "offsetDp:durationMs"; "40:600" moves 40 dip, converted to pixels, in 600 ms,
        // starting from the current translationY.
        if(keys.contains("YAnimation")){
            String param = (String)attributes.get("YAnimation");
            String[] params = getParams(param);
            list.add(((AnimationView)view).getYAnimation(DisplayUtil.dipToPixel(Float.valueOf(params[0])),Long.valueOf(params[1])));
        }
        if(keys.contains("XAnimation")){
            String param = (String)attributes.get("XAnimation");
            String[] params = getParams(param);
            list.add(((AnimationView)view).getXAnimation(DisplayUtil.dipToPixel(Float.valueOf(params[0])),Long.valueOf(params[1])));
        }
        // Format "from:to:durationMs" in plain alpha units, e.g. "1:0:200" fades out over 200 ms.
        if(keys.contains("AlphaAnimation")){
            String param = (String)attributes.get("AlphaAnimation");
            String[] params = getParams(param);
            list.add(((AnimationView)view).getAlphaAnimation(Float.valueOf(params[0]),Float.valueOf(params[1]),Long.valueOf(params[2])));
        }
        // Without AnimationDelay, or with no animators built, nothing starts and the view stores
        // no set.
        if(keys.contains("AnimationDelay")){
            Long delay = Long.valueOf((String)attributes.get("AnimationDelay"));
            if(list.size()>0){
                ((AnimationView)view).setAnimation(animatorSet,delay);
                // Example: AnimationDelay "250" runs every built animator together 250 ms after
                // this call.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorSet.playTogether(list);
                        animatorSet.start();
                    }
                },delay);

            }
        }
        // Handed over unchanged; an empty or null url hides the icon.
        if(keys.contains("imgUrl")){
            String imgUrl = (String)attributes.get("imgUrl");
            ((AnimationView)view).bindImgData(imgUrl);
        }
        if(keys.contains("text")){
            String text = (String)attributes.get("text");
            ((AnimationView)view).bindTxtData(text);
        }
    }

    /**
     * Callers pick fields by index, so field order in the value is fixed.
     */
    private String[] getParams(String param){
        return param.split(":");
    }
}
