/*
 * Plays a named ease animation on a child of a root view, configured either by an AnimateModel or
 * by a JSON string. The JSON path reads five required keys and rejects blank names or types and
 * non-positive view ids. It fills an AnimateModel and passes it to the model path. The model path
 * loads an animator class by reflection from a fixed package plus the name and, if the result is a
 * BaseEaseAnimate, plays it through EaseAnimatorApi's chained builder on the view found by id.
 * Exceptions are printed and swallowed, so callers get no success or failure signal.
 */
package com.taobao.message.zhouyi.databinding.anim.api;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.anim.api.AnimateModel;
import com.alibaba.wireless.mvvm.anim.ease.manager.BaseEaseAnimate;
import com.taobao.message.zhouyi.databinding.anim.ease.manager.EaseAnimatorApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动画组合转化
 */
public class AnimateApi {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * 动画
     * @param view 根视图
     * @param animateModel 动画配置
     */
    public static void animByModel(View view, AnimateModel animateModel) {

        // Only the "ease" type is handled, so any other type, a blank name, or a null view or
        // model returns without playing anything.
        if(view == null || animateModel == null || TextUtils.isEmpty(animateModel.getAnimName()) ||
                (!"ease".equals(animateModel.getAnimType()))) {
            return;
        }
        try {
            // The class name is the fixed package plus animName, so "EaseBounceOutAnimator" loads
            // com.alibaba.wireless.mvvm.anim.ease.EaseBounceOutAnimator. An unknown name throws
            // ClassNotFoundException, which the catch below swallows.
            Class<?> clz = Class.forName("com.alibaba.wireless.mvvm.anim.ease." + animateModel.getAnimName());
            if(clz != null) {
                // newInstance needs an accessible no-argument constructor, and otherwise throws
                // into the catch.
                Object obj = clz.newInstance();
                // A loaded class that is not a BaseEaseAnimate is skipped without any message.
                if(obj instanceof BaseEaseAnimate) {
                    // findViewById searches only under the given root and returns null when the id
                    // is not found there. That result is passed to play as the target.
                    EaseAnimatorApi.type((BaseEaseAnimate) obj)
                            .duration(animateModel.getDuration())
                            .delay(animateModel.getDelay())
                            .play(view.findViewById(animateModel.getViewId()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动画
     * @param view 根视图
     * @param jsonStr 动画配置，例如
     * {
    "duration": 800,
    "delay": 0,
    "animType": "ease",
    "animName": "EaseBounceOutAnimator",
    "viewId": "2131364770"
    }
     */
    public static void animByJson(View view, String jsonStr) {
        if(view == null || TextUtils.isEmpty(jsonStr)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each getter throws JSONException when its key is missing, so all five keys are
            // required. getInt also accepts a numeric string such as "2131364770".
            long duration = jsonObject.getLong("duration");
            long delay = jsonObject.getLong("delay");
            String animType = jsonObject.getString("animType");
            String animName = jsonObject.getString("animName");
            int viewId = jsonObject.getInt("viewId");


            // A view id of 0 or below cannot name a real view, so nothing is played.
            if(TextUtils.isEmpty(animName) || TextUtils.isEmpty(animType) || viewId<=0){
                return;
            }

            AnimateModel animateModel = new AnimateModel();
            animateModel.setAnimName(animName);
            animateModel.setAnimType(animType);
            animateModel.setDuration(duration);
            animateModel.setDelay(delay);
            animateModel.setViewId(viewId);
            // Exceptions after this point are caught inside animByModel, not by the JSONException
            // handler here.
            animByModel(view,animateModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
