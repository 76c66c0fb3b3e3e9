/*
 * Extends CommonAnimationViewStub with lifecycle flags, a data slot, and registration with its
 * hosting activity. onCreate, onStart, onReStart, onResume and onDestroy only raise their flags,
 * and nothing in this class lowers them again. initialize builds the inflater and then calls
 * onPreCreate. When the child layout finishes inflating, the view adds itself to a
 * V5BaseLibActivity and fires the init listener, and onDestroy drops both activity references.
 */
package com.alibaba.wireless.library.omni;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.view.commonview.CommonAnimationViewStub;

public class BaseView extends CommonAnimationViewStub {
	
	/**
	 * Works the same way in every method: a supported id sends the call to surgeon$dispatch and
	 * skips the body below.
	 */
	private static transient ISurgeon $surgeonFlag;
    public boolean isCreate;
    public boolean isDestroy;
    public boolean isRestart;
    public boolean isResume;
    public boolean isStart;
    /**
     * Holds whatever setData or invalidate last stored; nothing in this class reads it.
     */
    public Object mData;
    private OnInitOverListener mOnInitOverListener;
    protected LayoutInflater mInflater;

    /**
     * Called from onFinishChildInflate right after the view registers with its activity, so it
     * fires only if it is set before inflation completes.
     */
    public interface OnInitOverListener {
        void initData();
    }

    public BaseView(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public BaseView(Activity activity) {
        super(activity);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isCreate() {
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).booleanValue();
		}
		return this.isCreate;
    }

    public boolean isStart() {
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this})).booleanValue();
		}
		return this.isStart;
    }

    public boolean isRestart() {
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).booleanValue();
		}
		return this.isRestart;
    }

    public boolean isResume() {
		if (InstrumentAPI.support($surgeonFlag, "14")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this})).booleanValue();
		}
		return this.isResume;
    }

    public boolean isDestroy() {
		if (InstrumentAPI.support($surgeonFlag, "15")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this})).booleanValue();
		}
		return this.isDestroy;
    }

    @Override
    public View getContentView() {
		if (InstrumentAPI.support($surgeonFlag, "19")) {
			return (View) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
		}
		// Returns null when there is no inflated-view reference; otherwise it returns whatever
		// that reference's get() yields.
		if (this.mInflatedViewRef == null) {
			return null;
		}
		return this.mInflatedViewRef.get();
    }

    public void setOnInitOverListener(OnInitOverListener onInitOverListener) {
		if (InstrumentAPI.support($surgeonFlag, "16")) {
			$surgeonFlag.surgeon$dispatch("16", new Object[]{this, onInitOverListener});
			return;
		}
		this.mOnInitOverListener = onInitOverListener;
    }

    public void setData(Object data) {
		if (InstrumentAPI.support($surgeonFlag, "18")) {
			$surgeonFlag.surgeon$dispatch("18", new Object[]{this, data});
			return;
		}
		this.mData = data;
    }

    public void invalidate(Object data) {
		if (InstrumentAPI.support($surgeonFlag, "17")) {
			$surgeonFlag.surgeon$dispatch("17", new Object[]{this, data});
			return;
		}
		// Only forwards to setData; nothing is redrawn here.
		setData(data);
    }

    public synchronized void onPreCreate() {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this});
		}
    }

    public void onCreate() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
			return;
		}
		// The flags are only ever set to true; onPause and onStop leave isResume and isStart
		// unchanged.
		this.isCreate = true;
    }

    public void onStart() {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this});
			return;
		}
		this.isStart = true;
    }

    public void onReStart() {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
			return;
		}
		this.isRestart = true;
    }

    public void onPause() {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this});
		}
    }

    public void onResume() {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7", new Object[]{this});
			return;
		}
		this.isResume = true;
    }

    public void onStop() {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8", new Object[]{this});
		}
    }

    public void onDestroy() {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
			return;
		}
		this.isDestroy = true;
		// Both activity references are cleared after the destroyed flag is set. A later
		// onFinishChildInflate on this instance then finds no activity and registers nowhere.
		if (this.mAttachActivity != null) {
			this.mAttachActivity = null;
		}
		if (this.mActivity != null) {
			this.mActivity = null;
		}
    }

    @Override
    public void onFinishChildInflate() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		super.onFinishChildInflate();
		// The attach activity is used when it is a V5BaseLibActivity distinct from mActivity. When
		// both are the same instance, the second branch registers the view once through mActivity.
		// If neither is a V5BaseLibActivity, the view is not added and initData is not called.
		if (this.mAttachActivity != null && (this.mAttachActivity instanceof V5BaseLibActivity) && this.mAttachActivity != this.mActivity) {
			((V5BaseLibActivity) this.mAttachActivity).addSubView(this);
			if (this.mOnInitOverListener != null) {
				this.mOnInitOverListener.initData();
			}
		} else if (this.mActivity != null && (this.mActivity instanceof V5BaseLibActivity)) {
			((V5BaseLibActivity) this.mActivity).addSubView(this);
			if (this.mOnInitOverListener != null) {
				this.mOnInitOverListener.initData();
			}
		}
    }

    @Override
    public void initialize(Context activity) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity});
			return;
		}
		// super.initialize runs first, then the inflater is built from the same context, and
		// onPreCreate runs last, so mInflater is already set inside onPreCreate.
		super.initialize(activity);
		this.mInflater = LayoutInflater.from(activity);
		onPreCreate();
    }

    /**
     * Declared final so subclasses cannot override it; apart from the dispatch check its body is
     * empty.
     */
    public final void showCommonView() {
		if (InstrumentAPI.support($surgeonFlag, "20")) {
			$surgeonFlag.surgeon$dispatch("20", new Object[]{this});
		}
    }
}
