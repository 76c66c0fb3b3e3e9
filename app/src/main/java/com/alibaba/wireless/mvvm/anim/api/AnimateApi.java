/*
 * Plays a named ease animation on a child of a root view, either from an AnimateModel or from a
 * JSON string that is parsed into one. For the "ease" type, the name is resolved by reflection to
 * a class in the ease package and created with its no-arg constructor. If that object extends
 * BaseEaseAnimate, it is played with the model's duration and delay on the view found by viewId.
 */
package com.alibaba.wireless.mvvm.anim.api;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseAnimatorApi;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimateApi {

    public static void animByModel(View rootView,AnimateModel animateModel){
        if(rootView == null || animateModel == null || TextUtils.isEmpty(animateModel.getAnimName())){
           return;
        }
        // Any animType other than "ease" is ignored without error.
        if("ease".equals(animateModel.getAnimType())){
            try {
                // For example, animName "FadeInAnimator" loads
                // com.alibaba.wireless.mvvm.anim.ease.FadeInAnimator. An unknown name, or a class
                // that can't be created with a no-arg constructor, throws an exception that the
                // catch below logs.
                Class<?> animClass = Class.forName("com.alibaba.wireless.mvvm.anim.ease."+animateModel.getAnimName());
                if(animClass != null){
                    Object obj = animClass.newInstance();
                    if(obj instanceof BaseEaseAnimate){
                        EaseAnimatorApi.type((BaseEaseAnimate) obj)
                                .duration(animateModel.getDuration())
                                .delay(animateModel.getDelay())
                                .play(rootView.findViewById(animateModel.getViewId()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void animByJson(View rootView,String json){
        if(rootView == null || TextUtils.isEmpty(json)){
            return;
        }
        try {
            JSONObject animJson = new JSONObject(json);
            // getLong, getString and getInt throw JSONException when a key is missing or of the
            // wrong type, so all five keys are required; otherwise the call only logs.
            long duration = animJson.getLong("duration");
            long delay = animJson.getLong("delay");
            String animType = animJson.getString("animType");
            String animName = animJson.getString("animName");
            int viewId = animJson.getInt("viewId");
            // A viewId of zero or below is rejected, e.g. "viewId":0 returns without building a
            // model.
            if(TextUtils.isEmpty(animName)
                    || TextUtils.isEmpty(animType)
                    || viewId <= 0){
                return;
            }
            AnimateModel animateModel = new AnimateModel();
            animateModel.setAnimName(animName);
            animateModel.setAnimType(animType);
            animateModel.setDuration(duration);
            animateModel.setDelay(delay);
            animateModel.setViewId(viewId);
            animByModel(rootView,animateModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
