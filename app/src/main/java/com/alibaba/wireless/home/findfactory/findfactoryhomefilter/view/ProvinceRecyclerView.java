/*
 * A SafeRecyclerView whose only added behavior is claiming every touch gesture from its parent
 * before normal dispatch runs. Its three constructors just forward to the superclass, so the view
 * can be built in code or inflated from XML.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.SafeRecyclerView;

public class ProvinceRecyclerView extends SafeRecyclerView {
    private static transient ISurgeon $surgeonFlag;

    public ProvinceRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ProvinceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProvinceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, e});
        }
        // This runs for every event, not only ACTION_DOWN, so the parent and its ancestors stop
        // intercepting gestures that reach this list. It relies on the view being attached,
        // because getParent() is used without a null check.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(e);
    }
}
