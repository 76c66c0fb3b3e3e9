/*
 * Base for components that can be shown stuck at an offset. getView returns a container that holds
 * only an empty FrameLayout sized to the measured host view. The first call to setStickOffset
 * builds mRealView around the host itself and then notifies the IStickListener. mStickListener
 * must therefore be set before that first call, because onCreateStick fires only when mRealView is
 * created.
 */
package com.alibaba.wireless.roc.stick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.util.DensityUtil2;

public class BaseStickComponent<T extends ComponentData> extends BaseMVVMComponent<T> implements IStickComponent {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until the first setStickOffset call; after that it wraps mHost and is what getRealView
     * returns.
     */
    protected FrameLayout mRealView;
    protected IStickListener mStickListener;
    /**
     * Stays -1 until setStickOffset is called; getStickOffset returns it as is.
     */
    protected int mOffset = -1;

    public BaseStickComponent(Context ctx) {
        super(ctx);
    }

    @Override
    public View getRealView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (View) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return mRealView;
    }

    @Override
    public int getStickOffset() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return mOffset;
    }

    @Override
    public View getView() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (View) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        // The result of super.getView() is discarded; only mHost is measured below.
        super.getView();
        // placeholder with the measured size of the host view
        FrameLayout container = new FrameLayout(mContext);
        // The width is fixed exactly at the screen width and the height is unspecified, so the
        // host reports its natural content height. On a 1080-pixel-wide screen, for example, the
        // placeholder is 1080 wide and as tall as the host's content.
        int WidthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil2.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mHost.measure(WidthSpec, heightSpec);
        FrameLayout spaceLayout = new FrameLayout(mContext);
        // The placeholder copies the host's measured size but holds no content; the host view
        // itself is not added to this container.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mHost.getMeasuredWidth(), mHost.getMeasuredHeight());
        container.addView(spaceLayout, params);
        return container;
    }

    @Override
    public void setStickListener(IStickListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, listener});
        } else {
            mStickListener = listener;
        }
    }

    @Override
    public void setStickOffset(int offset) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(offset)});
        } else {
            mOffset = offset;
            // Only the first call builds mRealView; later calls just update mOffset, so
            // onCreateStick fires at most once per component.
            if (mRealView == null) {
                mRealView = new FrameLayout(mContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                mRealView.addView(mHost, params);
                int WidthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil2.getScreenWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // Measured at once with the same specs as the placeholder, so its measured size is
                // already set when onCreateStick runs.
                mRealView.measure(WidthSpec, heightSpec);
                if (mStickListener != null) {
                    mStickListener.onCreateStick(this);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public boolean isTitleComponent() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        // Returns false unless the call is dispatched.
        return false;
    }
}
