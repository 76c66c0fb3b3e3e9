/*
 * Lets a template engine show, hide and tear down an AlipayKeyboard inside a view hierarchy.
 * showKeyboard reuses a keyboard that is already a direct child of the parent, or builds one and
 * adds it to the parent. It then registers the keyboard in KeyboardManager under the hash code of
 * the context view. hideKeyboard and destroyKeyboard look the keyboard up by that same hash code,
 * so they must be given the view that was passed as context to showKeyboard. Template keyboard
 * types are mapped to AliKeyboardType before display.
 */
package com.alipay.mobile.verifyidentity.module.dynamic.ui;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType;
import com.alipay.android.app.safepaybase.alikeyboard.AlipayKeyboard;
import com.alipay.android.app.safepaybase.alikeyboard.KeyboardManager;
import com.alipay.android.app.template.KeyboardType;
import com.alipay.android.app.template.TemplateKeyboardService;
import com.alipay.android.hackbyte.ClassVerifier;
import com.pnf.dex2jar4;

public class BraletroTemplateKeyboardService implements TemplateKeyboardService {
	/**
	 * Every keyboard this service creates shares this one listener, and its callback ignores each
	 * event.
	 */
	private KeyboardStatisticImpl statisticListener = new KeyboardStatisticImpl();

	public BraletroTemplateKeyboardService() {
		// never runs; only references ClassVerifier
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}
	
	/**
	 * 遍历view的子，找出AlipayKeyboard对象
	 * @param parent
	 * @return
	 */
	private AlipayKeyboard findKeyboard(View parent){
		dex2jar4.mark(dex2jar4.check() ? 1 : 0);
		AlipayKeyboard keyboard = null;
		// The cast assumes parent is a ViewGroup, and any other View type throws
		// ClassCastException. Only direct children are scanned, not nested ones, and the first
		// match is returned; with no match the result is null.
		ViewGroup viewGroup = (ViewGroup)parent;
		int childCount = viewGroup.getChildCount();
		for(int i=0;i<childCount;i++){
			View childAt = viewGroup.getChildAt(i);
			if(childAt instanceof AlipayKeyboard){
				keyboard = (AlipayKeyboard)childAt;
				break;
			}
		}
		return keyboard;
	}
	
	/**
	 * 创建keyboard对象
	 * @param context
	 * @param parent 父容器
	 * @param isBlurBg 未使用
	 * @return
	 */
	private AlipayKeyboard createKeyboard(View context, View parent, boolean isBlurBg){
		dex2jar4.mark(dex2jar4.check() ? 1 : 0);
		Context appContext = context.getContext();
		AlipayKeyboard keyboard = new AlipayKeyboard(appContext);
		keyboard.setStatisticInterface(statisticListener);
		// The keyboard is initialized with the context view only when that view is a FrameLayout;
		// otherwise it gets null.
		keyboard.initializeKeyboard(context instanceof FrameLayout ? (FrameLayout)context : null);
		// A LinearLayout parent is made visible and the keyboard is appended at full width; a
		// FrameLayout parent gets the keyboard pinned to its bottom. For any other parent nothing
		// is added, but the keyboard is still returned and shown by the caller.
		if(parent instanceof LinearLayout){
			parent.setVisibility(View.VISIBLE);
			LinearLayout linerParent = (LinearLayout)parent;
			LinearLayout.LayoutParams linerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			keyboard.setLayoutParams(linerLp);
			linerParent.addView(keyboard);
		}else if(parent instanceof FrameLayout){
			FrameLayout frameParent = (FrameLayout)parent;
			FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			frameLp.gravity = Gravity.BOTTOM;
			keyboard.setLayoutParams(frameLp);
			frameParent.addView(keyboard);
		}
		return keyboard;
	}
	
	/**
	 * KeyboardType.text and every other value, including null, map to the abc layout.
	 */
	private AliKeyboardType toAliKeyboardType(KeyboardType keyboardType){
		 if(keyboardType == KeyboardType.money){
	        	return AliKeyboardType.money;
	        }else if(keyboardType == KeyboardType.num){
	        	return AliKeyboardType.num;
	        }else if(keyboardType == KeyboardType.text){
	        	return AliKeyboardType.abc;
	        }else{
	        	return AliKeyboardType.abc;
	        }
	}
	
	private boolean shouldSkipKeyboard(View context, EditText editText){
		dex2jar4.mark(dex2jar4.check() ? 1 : 0);
		// the EditText's context may be any Context, such as a wrapper
		Context appContext = editText.getContext();
		return false;
	}
	
	@Override
	public boolean showKeyboard(EditText editText, KeyboardType keyboardType,
			View context, View parent, boolean isBlurBg, int windowHeight) {
		dex2jar4.mark(dex2jar4.check() ? 1 : 0);
		// result is never reassigned, so showKeyboard returns true on every path.
		boolean result = true;
		if(!shouldSkipKeyboard(context, editText)){
			AlipayKeyboard keyboard = findKeyboard(parent);
			if(keyboard == null){
				keyboard = createKeyboard(context, parent, isBlurBg);
			}
			// The context view's hash code is the key that hideKeyboard and destroyKeyboard later
			// use to find this keyboard.
			KeyboardManager.bindKeyboard(context.hashCode(), keyboard);
			keyboard.showKeyboard(toAliKeyboardType(keyboardType), editText, windowHeight);
		}
		return result;
	}

	@Override
	public boolean hideKeyboard(View view) {
		dex2jar4.mark(dex2jar4.check() ? 1 : 0);
		boolean result = false;
		if(view != null){
			AlipayKeyboard keyboard = KeyboardManager.getKeyboard(view.hashCode());
			if(keyboard != null){
				// Reports whether the keyboard was visible before this call. A null view, or no
				// keyboard bound to it, also yields false.
				result = keyboard.isShowKeyboard();
				keyboard.hideKeyboard();
			}
		}
		return result;
	}

	@Override
	public void destroyKeyboard(View view) {
		if(view != null){
			AlipayKeyboard keyboard = KeyboardManager.getKeyboard(view.hashCode());
			if(keyboard != null){
				// The keyboard is hidden before it is unbound, since it can no longer be found by
				// hash code once the binding is removed.
				keyboard.hideKeyboard();
				KeyboardManager.unBindKeyboard(view.hashCode());
			}
		}
	}

}
