package com.taobao.uikit.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.uikit.feature.callback.AttachedWindowCallback;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.DetachedWindowCallback;
import com.taobao.uikit.feature.callback.FinishInflateCallback;
import com.taobao.uikit.feature.callback.FocusCallback;
import com.taobao.uikit.feature.callback.InterceptTouchEventCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.callback.MeasureCallback;
import com.taobao.uikit.feature.callback.ScrollCallback;
import com.taobao.uikit.feature.callback.TouchEventCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.utils.FeatureList;
import com.taobao.uikit.utils.IFeatureList;

/**
 * FrameLayout that hands each framework hook to the features in mFeatureList. Every feature that
 * implements the matching callback runs a before hook in list order, then the super call, then an
 * after hook in reverse order. So the first feature added wraps all the others.
 */
public class TCommonAssembleLayout  extends FrameLayout implements ViewHelper,ViewGroupHelper, IFeatureList<FrameLayout> {

    /**
     * Built in the field initializer, so it exists before any constructor body or framework
     * callback reaches the hooks below.
     */
    private FeatureList<FrameLayout> mFeatureList = new FeatureList<FrameLayout>( this);

    /**
     * Unlike the other two constructors, this one never calls mFeatureList.init. Code using it
     * must call init() itself if the features need the attributes.
     */
    public TCommonAssembleLayout(final Context context) {
        super(context);
    }


    public TCommonAssembleLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCommonAssembleLayout(final Context context,final AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super, so the features receive the same attributes and style the FrameLayout
        // was built with.
        mFeatureList.init(context, attrs,defStyle);
    }


    @Override
    public void computeScroll() {
        // The count is read once, so the before and after passes cover the same indices.
        int size = mFeatureList.size();
        //前置插卡
        for(int index = 0; index < size; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof ScrollCallback) {
                ((ScrollCallback)absFeature).beforeComputeScroll();
            }
        }

        super.computeScroll();

        //后置插卡(倒序执行)
        for(int index = size - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof ScrollCallback) {
                ((ScrollCallback)absFeature).afterComputeScroll();
            }
        }

    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        int size = mFeatureList.size();
        for(int index = 0; index < size; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof CanvasCallback) {
                ((CanvasCallback)absFeature).beforeDispatchDraw(canvas);
            }
        }

        super.dispatchDraw(canvas);

        //后置插卡(倒序执行)
        for(int index = size - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof CanvasCallback) {
                ((CanvasCallback)absFeature).afterDispatchDraw(canvas);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        int capacity = mFeatureList.size();
        //前置插卡
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof TouchEventCallback) {
                ((TouchEventCallback)absFeature).beforeDispatchTouchEvent(ev);
            }
        }

        // Starts as true, so if super throws one of the exceptions caught below, the event is
        // reported as consumed.
        boolean isHandled = true;
        // Only these four exception types are absorbed; any other propagates and the after hooks
        // are skipped.
        try {
            isHandled = super.dispatchTouchEvent(ev);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }


        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof TouchEventCallback) {
                ((TouchEventCallback)absFeature).afterDispatchTouchEvent(ev);
            }
        }
        return isHandled;
    }

    /**
     * Call this to have the view draw itself.
     *
     * @param canvas the canvas on which the element is drawn
     */
    @Override
    public void draw(Canvas canvas) {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof CanvasCallback) {
                ((CanvasCallback)absFeature).beforeDraw(canvas);
            }
        }

        // Before hooks draw beneath everything super paints; after hooks draw on top of it.
        super.draw(canvas);

        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof CanvasCallback) {
                ((CanvasCallback)absFeature).afterDraw(canvas);
            }
        }
    }

    /**
     * This is called when the view is attached to a window.  At this point it
     * has a Surface and will start drawing.  Note that this function is
     * guaranteed to be called before {@link #draw(android.graphics.Canvas)},
     * however it may be called <em>after</em>
     * {@link #onMeasure(int, int)} and
     * {@link #onLayout(boolean, int, int, int, int)} is called, after this.
     *
     * <p>This is a good place to do additional initialization when the
     * view is attached to its window and about to start drawing.</p>
     *
     * <p class="caution"><b>Derived classes must always call
     * {@link #onAttachedToWindow}&#59 the superclass as soon as possible.
     * No other methods in the view class will work before this call.
     * </b></p>
     */
    @Override
    public void onAttachedToWindow() {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof AttachedWindowCallback) {
                ((AttachedWindowCallback)absFeature).beforeOnAttachedToWindow();
            }
        }

        // Before hooks run ahead of super, so they cannot rely on state the framework sets up
        // during attach.
        super.onAttachedToWindow();

        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof AttachedWindowCallback) {
                ((AttachedWindowCallback)absFeature).afterOnAttachedToWindow();
            }
        }
    }

    /**
     * This is called when the view is detached from a window.  At this point it
     * no longer has a surface for drawing.
     *
     * @see #onAttachedToWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof DetachedWindowCallback) {
                ((DetachedWindowCallback)absFeature).beforeOnDetachedFromWindow();
            }
        }
        // After hooks run once super has finished detaching the view.
        super.onDetachedFromWindow();
        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof DetachedWindowCallback) {
                ((DetachedWindowCallback)absFeature).afterOnDetachedFromWindow();
            }
        }
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    public void onDraw(Canvas canvas) {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof CanvasCallback) {
                ((CanvasCallback)absFeature).beforeOnDraw(canvas);
            }
        }
        super.onDraw(canvas);
        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof CanvasCallback) {
                ((CanvasCallback)absFeature).afterOnDraw(canvas);
            }
        }
    }

    /**
     * Finalize inflating a view from XML.  This is called as the last phase
     * of inflation, after all child views have been added.
     */
    @Override
    public void onFinishInflate() {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof FinishInflateCallback) {
                ((FinishInflateCallback)absFeature).beforeFinishInflate();
            }
        }
        super.onFinishInflate();
        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof FinishInflateCallback) {
                ((FinishInflateCallback)absFeature).afterFinishInflate();
            }
        }
    }

    /**
     * @param gainFocus     If the view has REQUEST_FOCUS="true", we will call out
     *                      if the view is being focused(gainFocus=true), or drop out from
     *                      the focused area(gainFocus=false).
     * @param direction     The direction the focus turns.  One of
     *                      {@link #FOCUS_UP}, {@link #FOCUS_DOWN}{@link #FOCUS_LEFT},
     *                      {@link #FOCUS_RIGHT}, {@link #FOCUS_FORWARD}, {@link #FOCUS_BACKWARD}
     */
    @Override
    public void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof FocusCallback) {
                ((FocusCallback)absFeature).beforeOnFocusChanged(gainFocus,direction,previouslyFocusedRect);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof FocusCallback) {
                ((FocusCallback)absFeature).afterOnFocusChanged(gainFocus,direction,previouslyFocusedRect);
            }
        }
    }


    /**
     * Implement this method to intercept all touch screen motion events.  This
     * allows you to watch events as they are dispatched to your children, and
     * take ownership of the current gesture at any point.
     *
     * @param ev The motion event being dispatched down the hierarchy.
     * @return Return true to steal motion events from the children and have
     * them dispatched to this ViewGroup through onTouchEvent().
     * The current target will receive an ACTION_CANCEL event, and no further
     * messages will be delivered here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There is no before pass here: super decides first, then features are asked in reverse
        // order.
        boolean conjunctionResult = super.onInterceptTouchEvent(ev);
        //后置插卡(倒序执行)
        for(int index = mFeatureList.size() - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof InterceptTouchEventCallback) {
                // Each callback is invoked before the OR, so every feature sees the event even
                // after an earlier one returned true.
                boolean currentResult = ((InterceptTouchEventCallback)absFeature).onInterceptTouchEvent(ev);
                // The result is true if super or any feature wants to intercept. For example,
                // super false and features returning false then true gives true.
                conjunctionResult = conjunctionResult||currentResult;
            }
        }

        // Returning true routes the rest of the gesture to onTouchEvent and sends ACTION_CANCEL to
        // the current child target.
        return conjunctionResult;
    }

    /**
     * Called from layout when this view should
     * assign a size and position to each of its children.
     * <p>
     * Derived classes with children should override
     * this method and call layout on each of
     * their children.
     *
     * @param changed This is a new size or position for this view
     * @param left    Left position, relative to parent
     * @param top     Top position, relative to parent
     * @param right   Right position, relative to parent
     * @param bottom  Bottom position, relative to parent
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof LayoutCallback) {
                ((LayoutCallback)absFeature).beforeOnLayout(changed, left, top, right, bottom);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof LayoutCallback) {
                ((LayoutCallback)absFeature).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by {@link #measure(int, int)} and
     * should be overridden by subclasses to provide accurate and efficient
     * measurement of their contents.
     *
     * <p/>
     * <strong>CONTRACT:</strong> When overriding this method, you
     * <em>must</em> call {@link #setMeasuredDimension(int, int)} to store the
     * measured width and height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by
     * {@link #measure(int, int)}. Calling the superclass'
     * {@link #onMeasure(int, int)} is a valid use.
     * </p>
     *
     * <p>
     * The base class implementation of measure defaults to the background size,
     * unless a larger size is allowed by the MeasureSpec. Subclasses should
     * override {@link #onMeasure(int, int)} to provide better measurements of
     * their content.
     * </p>
     *
     * <p>
     * If this method is overridden, it is the subclass's responsibility to make
     * sure the measured height and width are at least the view's minimum height
     * and width ({@link #getSuggestedMinimumHeight()} and
     * {@link #getSuggestedMinimumWidth()}).
     * </p>
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          {@link android.view.View.MeasureSpec}.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof MeasureCallback) {
                ((MeasureCallback)absFeature).beforeOnMeasure(widthMeasureSpec,heightMeasureSpec);
            }
        }
        // After hooks run once super has stored the measured size, so a feature can read it or
        // replace it through setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof MeasureCallback) {
                ((MeasureCallback)absFeature).afterOnMeasure(widthMeasureSpec,heightMeasureSpec);
            }
        }
    }

    /**
     * Implement this method to handle touch screen motion events.
     *
     * @param event The motion event.
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof TouchEventCallback) {
                ((TouchEventCallback)absFeature).beforeOnTouchEvent(event);
            }
        }
        // Only super's result is returned; the features' after hooks cannot change whether the
        // event counts as handled.
        boolean conjunctionResult = super.onTouchEvent(event);

        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof TouchEventCallback) {
                ((TouchEventCallback)absFeature).afterOnTouchEvent(event);
            }
        }
        return conjunctionResult;
    }

    /**
     * Called when the window containing this view gains or loses focus.  Note
     * that this is separate from view focus: to receive key events, both
     * your view and its window must have focus.  If a window is displayed
     * on top of yours that takes input focus, then your own window will lose
     * focus but the view focus will remain unchanged.
     *
     * @param hasWindowFocus True if the window containing this view now has
     *                       focus, false otherwise.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        int capacity = mFeatureList.size();
        for(int index = 0; index < capacity; index++) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof FocusCallback) {
                ((FocusCallback)absFeature).beforeOnWindowFocusChanged(hasWindowFocus);
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
        //后置插卡(倒序执行)
        for(int index = capacity - 1; index >= 0; index--) {
            AbsFeature absFeature = mFeatureList.get(index);
            if(absFeature instanceof FocusCallback) {
                ((FocusCallback)absFeature).afterOnWindowFocusChanged(hasWindowFocus);
            }
        }
    }


    /**
     * Draws the child with the default implementation; the index is not used.
     */
    @Override
    public boolean drawChild(final Canvas canvas, final View child, final long drawingTime, final int index) {
        return super.drawChild(canvas,child,drawingTime);
    }

    /**
     * Measures the child with the default implementation; the index is not used.
     */
    @Override
    public void measureChild(final View child, final int parentWidthMeasureSpec, final int parentHeightMeasureSpec, final int index) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    /**
     * Stores the given dimensions, narrowed to int, as the measured size.
     */
    @Override
    public void setMeasuredDimension(final long defaultMeasureWidth, final long defaultMeasureHeight) {
        // The cast keeps only the low 32 bits, so out-of-range values wrap. For example,
        // 4294967396L (2^32 + 100) becomes 100.
        int finalMeasureWidth = (int)defaultMeasureWidth;
        int finalMeasureHeight = (int)defaultMeasureHeight;
        super.setMeasuredDimension(finalMeasureWidth, finalMeasureHeight);
    }


    @Override
    public boolean addFeature(AbsFeature<? super FrameLayout> absFeature) {
        // Delegates to the shared list that every hook above iterates, so a feature added here
        // takes part from the next callback on.
        return mFeatureList.addFeature(absFeature);
    }


    @Override
    public void clearFeatures() {
        mFeatureList.clearFeatures();
    }

    @Override
    public AbsFeature<? super FrameLayout> findFeature(Class<? extends AbsFeature<? super FrameLayout>> aClass) {
        return mFeatureList.findFeature(aClass);
    }

    /**
     * The two- and three-argument constructors already call this, so calling it again runs init on
     * the same list a second time.
     */
    @Override
    public void init(final Context context, final AttributeSet attrs,int defStyle) {
        mFeatureList.init(context,attrs,defStyle);
    }

    @Override
    public boolean removeFeature(Class<? extends AbsFeature<? super FrameLayout>> aClass) {
        // Removing a feature from inside one of its own callbacks changes the list while a loop
        // above is indexing it by the count read at entry.
        return mFeatureList.removeFeature(aClass);
    }
}
