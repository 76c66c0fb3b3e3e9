/*
 * Plays an animation on a view: either an ease animation built from an EaseType, duration and
 * listener, or one described by a JSON string, which wins when non-empty. bindAnim remembers the
 * view it was given, picks the child with the stored id when that id is positive, and plays.
 * changeAnim swaps the EaseType and replays, so it acts only after bindAnim and on bindings with a
 * positive view id.
 */
package com.alibaba.wireless.library.ioc.mvc.binding;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.library.ioc.mvc.core.IROCAnimateBinding;
import com.alibaba.wireless.mvvm.anim.api.AnimateApi;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseAnimatorApi;
import com.alibaba.wireless.mvvm.anim.ease.manager.EaseType;
import com.alibaba.wireless.mvvm.anim.listener.AnimationAdapter;

/**
 * 默认绑定动画技术实现
 */
public class ROCAnimateBinding implements IROCAnimateBinding{
	private EaseType easeType;
	private String json;
	private AnimationAdapter animationAdapter;
	/**
	 * Stays -1 unless the id constructor is used; any id of 0 or below animates the view passed to
	 * bindAnim itself.
	 */
	private int id = -1;
	private View  context;
	private int duration;
	public ROCAnimateBinding(int id,EaseType easeType, int duration , AnimationAdapter animationAdapter){
		this.id = id;
		this.easeType = easeType;
		this.animationAdapter = animationAdapter;
		this.duration = duration;
	}
	public ROCAnimateBinding(EaseType easeType, int duration , AnimationAdapter animationAdapter){
		this.easeType = easeType;
		this.animationAdapter = animationAdapter;
		this.duration = duration;
	}
	public ROCAnimateBinding(String json){
		this.json = json;
	}
	@Override
	public void bindAnim(final View context) {
		this.context = context;
		if( (easeType == null  ||easeType == EaseType.Null ) && TextUtils.isEmpty(json)){
			return;
		}
		View target = context;
		if(id > 0){
			target = context.findViewById(id);
		}
		exeAnim(json,easeType, animationAdapter,  duration, target);
	}
	
	@Override
	public void changeAnim(EaseType easeType){
		if(id > 0 && context != null ){
			if(easeType == null || easeType== EaseType.Null ){
				return ;
			}
			this.easeType = easeType;
			bindAnim(context);
		}
	}
	
	@Override
	public int getViewId(){
		return this.id;
	}
	private void exeAnim(String json ,EaseType easeType, AnimationAdapter animationAdapter , long duration, View target){
		if(TextUtils.isEmpty(json)){
			EaseAnimatorApi.type(easeType).listener(animationAdapter).duration(duration).play(target);
		}else{
			// The JSON animation is given the view stored by bindAnim, not the id-resolved target.
			AnimateApi.animByJson(context, json);
		}
	}
}
