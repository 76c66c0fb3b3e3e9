/*
 * A transparent, clickable FrameLayout that consumes every touch reaching its onTouchEvent. On
 * each ACTION_DOWN it runs the close-menu callback if one is set. The callback and the two view
 * references are supplied by setters after construction. isPointInsideView hit-tests a point
 * against any view's on-screen rectangle. Both constructors run initView, so the setup is the same
 * whether the view is created in code or from XML attributes.
 */
package com.alibaba.wireless.cbumessage.widget.chat.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CBUMessageMenuPassThroughView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private View menuView;
    private View realDXView;
    private Runnable closeMenuCallback;

    public CBUMessageMenuPassThroughView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CBUMessageMenuPassThroughView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Surgeon flag template
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "1")) {
            $ipChange.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The transparent background lets anything drawn beneath this layout show through.
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(true);
    }


    //判断一个点是否在View内
    private boolean isPointInsideView(float x, float y, View view) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "6")) {
            return (Boolean) $ipChange.surgeon$dispatch("6", new Object[]{this, Float.valueOf(x), Float.valueOf(y), view});
        }
        // Compares x and y with the view's on-screen rectangle, so callers must pass screen
        // coordinates such as getRawX and getRawY, not view-local getX and getY. Edges are
        // inclusive: a view at (100,200) sized 50x40 contains (150,240) but not (151,240).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        int width = view.getWidth();
        int height = view.getHeight();

        return x >= viewX && x <= viewX + width &&
                y >= viewY && y <= viewY + height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "5")) {
            return (Boolean) $ipChange.surgeon$dispatch("5", new Object[]{this, event});
        }
        // Only ACTION_DOWN triggers the close, so each gesture fires the callback once, at its
        // start. MOVE and UP events are still consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //无论在不在menuView内，都需要关闭菜单
            if (closeMenuCallback != null) {
                closeMenuCallback.run();
            }
        }
        // Returning true for every action keeps the whole gesture here, so touches that land on
        // this view are not passed on to siblings behind it.
        return true;
    }

    public void setCloseMenuCallback(Runnable closeMenuCallback) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "4")) {
            $ipChange.surgeon$dispatch("4", new Object[]{this, closeMenuCallback});
            return;
        }
        // A null callback is allowed; onTouchEvent then only consumes touches.
        this.closeMenuCallback = closeMenuCallback;
    }


    public void setMenuView(View menuView) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "2")) {
            $ipChange.surgeon$dispatch("2", new Object[]{this, menuView});
            return;
        }
        this.menuView = menuView;
    }

    public void setRealDXView(View realDXView) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "3")) {
            $ipChange.surgeon$dispatch("3", new Object[]{this, realDXView});
            return;
        }
        this.realDXView = realDXView;
    }
}
