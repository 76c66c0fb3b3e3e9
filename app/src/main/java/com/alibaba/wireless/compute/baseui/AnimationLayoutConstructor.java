/*
 * Builds AnimationLayout views for the dinamic framework and fills them from template attributes.
 * setAttributes parses colon-separated animation specs, has the view build one ObjectAnimator per
 * spec, and, when AnimationDelay is present, hands the AnimatorSet and delay to the view and plays
 * the animators together after that delay. The view later replays that same set in
 * rollbackAnimation. Image and text keys go to the view's bind methods last.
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
public class AnimationLayoutConstructor extends DinamicViewAdvancedConstructor {

    static {
        ReportUtil.addClassCallTime(-1049984914);
    }

    @Override
    public View initializeView(String type, Context context, AttributeSet attributeSet) {
        // The type and AttributeSet are not used; the view inflates its own content, and
        // setAttributes fills it.
        AnimationLayout animationLayout = new AnimationLayout(context);
        return animationLayout;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> keys, DinamicParams dinamicParams) {
        // Lets the base class apply its attributes before the custom keys below.
        super.setAttributes(view, attributes, keys, dinamicParams);

        // One set per call, left empty here; playTogether fills it only inside the delayed
        // runnable.
        final AnimatorSet animatorSet = new AnimatorSet();
        final List<Animator> list = new ArrayList<>();
        // YAnimation is "offsetDp:durationMs", e.g. "30:500" gives 30 dip converted to pixels by
        // DisplayUtil, animated over 500 ms from the view's translationY at this moment.
        if(keys.contains("YAnimation")){
            String param = (String)attributes.get("YAnimation");
            String[] params = getParams(param);
            list.add(((AnimationLayout)view).getYAnimation(DisplayUtil.dipToPixel(Float.valueOf(params[0])),Long.valueOf(params[1])));
        }
        if(keys.contains("XAnimation")){
            String param = (String)attributes.get("XAnimation");
            String[] params = getParams(param);
            list.add(((AnimationLayout)view).getXAnimation(DisplayUtil.dipToPixel(Float.valueOf(params[0])),Long.valueOf(params[1])));
        }
        // AlphaAnimation has three fields "from:to:durationMs" with no pixel conversion, e.g.
        // "0:1:300" fades in over 300 ms.
        if(keys.contains("AlphaAnimation")){
            String param = (String)attributes.get("AlphaAnimation");
            String[] params = getParams(param);
            list.add(((AnimationLayout)view).getAlphaAnimation(Float.valueOf(params[0]),Float.valueOf(params[1]),Long.valueOf(params[2])));
        }
        // Animators start only when AnimationDelay is present and at least one was built;
        // otherwise the view keeps no set for rollbackAnimation.
        if(keys.contains("AnimationDelay")){
            Long delay = Long.valueOf((String)attributes.get("AnimationDelay"));
            if(list.size()>0){
                ((AnimationLayout)view).setAnimation(animatorSet,delay);
                // Example: AnimationDelay "100" starts all animators together 100 ms after the
                // attributes are applied.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorSet.playTogether(list);
                        animatorSet.start();
                    }
                },delay);

            }
        }
        // Passed through unchanged, so an empty or null value hides the icon.
        if(keys.contains("imgUrl")){
            String imgUrl = (String)attributes.get("imgUrl");
            ((AnimationLayout)view).bindImgData(imgUrl);
        }
        if(keys.contains("text")){
            String text = (String)attributes.get("text");
            ((AnimationLayout)view).bindTxtData(text);
        }
    }

    /**
     * Fields are read by position, so their order in the attribute value matters.
     */
    private String[] getParams(String param){
        return param.split(":");
    }
}
