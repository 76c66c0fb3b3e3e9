/*
 * Handles a dinamic event by replaying the animation of card views near the event's view. The
 * search starts at the view's parent, or the view itself if it has no parent, and descends
 * depth-first through view groups. In each group the first AnimationLayout or AnimationView found
 * gets rollbackAnimation and ends that group's scan.
 */
package com.alibaba.wireless.compute.baseui;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * 动感卡片滑动EventHandler
 *
 */
public class ShowContentEventHandler extends AbsDinamicEventHandler {

    static {
        ReportUtil.addClassCallTime(-1141266870);
    }

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);

        // Starting from the parent lets siblings of the event's view be found.
        View parent = (View)view.getParent();
        if(null!=parent){
            recursionTravelView(parent);
        }else{
            recursionTravelView(view);
        }

    }

    private void recursionTravelView(View view){
        // Null and non-group views end the recursion.
        if(null==view||!(view instanceof ViewGroup)){
            return;
        }
        ViewGroup contentLayout = (ViewGroup) view;
        int count = contentLayout.getChildCount();
        for(int i=0;i<count;i++){
            View child = contentLayout.getChildAt(i);
            if(child instanceof AnimationLayout){
                ((AnimationLayout) child).rollbackAnimation();
                // Stops only this group's loop; groups being scanned by outer calls continue, so
                // cards in other branches can also replay.
                break ;
            }else if(child instanceof AnimationView){
                ((AnimationView) child).rollbackAnimation();
                break ;
            }else{
                recursionTravelView(child);
            }
        }
    }
}
