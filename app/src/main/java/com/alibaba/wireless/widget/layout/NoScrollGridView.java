/*
 * A GridView that, unless scrolling is enabled, measures itself tall enough for all its rows so it
 * can sit inside a scrolling parent, and that passes fold open or closed notifications on to one
 * optional listener. The fold and measure methods first ask InstrumentAPI whether $surgeonFlag
 * handles their id; if so they forward the call there and skip their own body.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class NoScrollGridView extends GridView {
    private static transient ISurgeon $surgeonFlag;

    public NoScrollGridView(Context context) {
        this(context, null, 0);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void notifyFoldStateChanged(boolean isOpen){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(isOpen)});
            return;
        }
        // Without a registered listener the notification is dropped, and only the listener set
        // most recently is called.
        if (foldStateChangeListener != null){
            foldStateChangeListener.onFoldStateChanged(isOpen);
        }
    }

    private FoldStateChangeListener foldStateChangeListener;

    public interface FoldStateChangeListener{
        void onFoldStateChanged(boolean isOpen);
    }

    /**
     * 设置不滚动  
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }

        if (scrollEnabled) {
            // A grid that may scroll keeps the height its parent gives it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // MAX_VALUE >> 2 keeps the size inside the bits MeasureSpec leaves for size beside its
        // mode. With AT_MOST the grid adds up its rows' heights up to that bound, so every row is
        // laid out and nothing is left to scroll.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Starts false, so by default the grid grows to show all its rows.
     */
    private boolean scrollEnabled;

    /**
     * true lets the grid scroll inside the height it is given instead of growing to all its rows.
     */
    public void enableScroll(boolean enable) {
        // The layout is redone only on a real change, because onMeasure picks its branch from this
        // flag.
        if (scrollEnabled != enable) {
            scrollEnabled = enable;
            requestLayout();
        }
    }

    public void setFoldStateChangeListener(FoldStateChangeListener foldStateChangeListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, foldStateChangeListener});
            return;
        }
        this.foldStateChangeListener = foldStateChangeListener;
    }
}
