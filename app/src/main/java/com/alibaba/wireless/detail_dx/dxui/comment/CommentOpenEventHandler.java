/*
 * Opens comment details from a dynamic-UI event. The component data's model string is parsed by
 * fastjson into a CommentModel; when its detail link is non-empty, the hosting activity, used as
 * an ICommentActionHandler, pulls up the comment fragment with that URL.
 */
package com.alibaba.wireless.detail_dx.dxui.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.application.common.ApmManager;

public class CommentOpenEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String arg1, Object arg2, Object arg3, Object arg4) {
        super.handleEvent(view, arg1, arg2, arg3, arg4);
        // arg3 must be a DinamicComponentData and the found activity must implement
        // ICommentActionHandler, or the casts throw.
        DinamicComponentData targetData = (DinamicComponentData)arg3;
        String model = targetData.getString("model");
        CommentModel commentModel = JSON.parseObject(model, CommentModel.class);
        String url = commentModel.getDetailLink();
        if(!TextUtils.isEmpty(url)){
            ICommentActionHandler actionHandler = (ICommentActionHandler)getActivity(view);
            actionHandler.pullUpCommentFragment(url);
        }
    }

    public static Activity getActivity(View view){
        ViewGroup decorView = (ViewGroup)view.getParent();
        while(view != null && decorView.getId() != android.R.id.content){
            view = (View)view.getParent();
            decorView = (ViewGroup)view.getParent();
        }
        // When the content frame's context is not an Activity, the top activity tracked by
        // ApmManager is returned instead.
        if(decorView.getContext() instanceof Activity){

            return (Activity)decorView.getContext();
        }else{
            return ApmManager.getTopActivity();
        }
    }

}
