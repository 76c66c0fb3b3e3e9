/*
 * A DinamicX scroller node that, once its RecyclerView first shows on screen, scrolls it through
 * all of its overflowing content with a linear animation whose length follows the speed attribute.
 * The attribute setters feed speed and autoScrollAfterManual. onCreateView adds a touch listener
 * that marks manual scrolling and stops the animation, and onRenderView adds a pre-draw listener
 * that calls startAutoScroll. startAutoScroll works out the distance and runs the Animation built
 * by getAnimation, whose frames call scrollBy in steps. Each method first hands the call to the
 * surgeon dispatcher when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.melvitro.view.dxview;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.widget.DXScrollerLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import ai.util.UserIdSet;

public class DXAIAutoScrollLayoutWidgetNode extends DXScrollerLayout {
    private static transient ISurgeon $surgeonFlag;
    public static final long DXAIAUTOSCROLLLAYOUT_AUTOSCROLLAFTERMANUAL = -831304460897885043L;
    public static final long DXAIAUTOSCROLLLAYOUT_SPEED = 19481003436246L;
    public static final long DXAIAUTOSCROLLLAYOUT_AIAUTOSCROLLLAYOUT = -1485733156208665566L;
    
    /**
     * When false, any touch before auto-scroll starts cancels it; a nonzero int attribute sets it.
     */
    private boolean autoScrollAfterManual = false;
    /**
     * The animation lasts 400 ms for every speed pixels of distance, so the default of 30 means 30
     * px per 400 ms.
     */
    private double speed = 30.0;
    /**
     * Set after the first visible pre-draw even when startAutoScroll returns without animating, so
     * the listener never retries.
     */
    private boolean hasAutoScrolled = false;
    /**
     * Set by the touch listener on down or move and never reset in this class.
     */
    private boolean userScrolled = false;
    
    @Override
    public DXWidgetNode build(Object userContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
        }
        return new DXAIAutoScrollLayoutWidgetNode();
    }

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object userContext) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, userContext});
            }
            return new DXAIAutoScrollLayoutWidgetNode();
        }
    }

    @Override
    public void onClone(DXWidgetNode node, boolean deepClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, node, deepClone});
            return;
        }
        // A node of another type is ignored entirely, so even the base-class copy is skipped.
        if (!(node instanceof DXAIAutoScrollLayoutWidgetNode)) {
            return;
        }

        super.onClone(node, deepClone);
        
        DXAIAutoScrollLayoutWidgetNode that = (DXAIAutoScrollLayoutWidgetNode)node;
        // Only attribute values are copied; hasAutoScrolled and userScrolled start fresh in the
        // clone.
        this.autoScrollAfterManual = that.autoScrollAfterManual;
        this.speed = that.speed;
    }

    @Override
    public View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        View view = super.onCreateView(context);
        
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            
            recyclerView.setOnTouchListener((view1, event) -> {
                // Returning false leaves the event to the RecyclerView, so manual scrolling still
                // works; the touch only marks the node and stops the auto-scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    userScrolled = true;
                    view1.clearAnimation();
                }
                return false;
            });
            
            recyclerView.addOnAttachStateChangeListener(new AttachStateListener());
        }
        return view;
    }

    @Override
    public void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;

            // Once startAutoScroll has added this user id, later renders with the same id register
            // no listener.
            if (!UserIdSet.INSTANCE.containsUser(getUserId())) {
                recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // A listener added on a later render removes itself when the flag is
                        // already set. While the list is not visible the listener stays registered
                        // and checks again on each pre-draw. Returning true lets the frame draw.
                        if (hasAutoScrolled) {
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        } else if (isViewVisible(recyclerView)) {
                            startAutoScroll(recyclerView);
                            hasAutoScrolled = true;
                            recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onSetDoubleAttribute(long key, double value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, key, value});
            return;
        }
        if(key == DXAIAUTOSCROLLLAYOUT_SPEED) {
            this.speed = value;
            return;
        }
        
        super.onSetDoubleAttribute(key, value);
    }

    @Override
    public void onSetIntAttribute(long key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, key, value});
            return;
        }
        if(key == DXAIAUTOSCROLLLAYOUT_AUTOSCROLLAFTERMANUAL) {
            this.autoScrollAfterManual = value != 0;
            return;
        }
        
        super.onSetIntAttribute(key, value);
    }
    
    /**
     * True only when the view and its ancestors are shown and some part with nonzero width and
     * height is on screen, per getGlobalVisibleRect.
     */
    private boolean isViewVisible(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, view});
        }
        if (view == null || !view.isShown()) {
            return false;
        }

        Rect rect = new Rect();
        boolean localVisible = view.getGlobalVisibleRect(rect);

        return localVisible && rect.height() > 0 && rect.width() > 0;
    }
    
    private void startAutoScroll(RecyclerView recyclerView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, recyclerView});
            return;
        }
        // In this case the user id is not recorded either.
        if (userScrolled && !autoScrollAfterManual) {
            return;
        }

        // This happens before the distance check, so content that fits without scrolling still
        // marks the id.
        UserIdSet.INSTANCE.addUser(getUserId());

        // orientation 0 is horizontal
        boolean isHorizontal = getOrientation() == 0;
        int distance;
        if (isHorizontal) {
            // The distance is the overflow, floored at 0; for example, content of 1500 px in a
            // view 900 px wide gives 600 px to scroll.
            distance = Math.max(this.contentHorizontalLength - this.getMeasuredWidth(), 0);
        } else {
            distance = Math.max(this.contentVerticalLength - this.getMeasuredHeight(), 0);
        }
        if (distance == 0) return;

        Animation animation = this.getAnimation(recyclerView, distance, isHorizontal);

        recyclerView.clearAnimation();
        recyclerView.startAnimation(animation);
    }
    
    @NonNull
    private Animation getAnimation(RecyclerView recyclerView, int distance, boolean isHorizontal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Animation) surgeon.surgeon$dispatch("7", new Object[]{this, recyclerView, distance, isHorizontal});
        }
        // Computed in double arithmetic; 600 px at speed 30 gives 600 / 30 * 400 = 8000 ms.
        long duration = (long) (distance / this.speed * 400);
 
        Animation animation = new Animation() {
            // Pixels scrolled so far, so each frame scrolls only the gap up to its target.
            public int nowDistance = 0;

            @Override
            public final void applyTransformation(float percent, Transformation transform) {
                // Once the list is hidden or off screen the whole animation stops and does not
                // resume.
                if (!isViewVisible(recyclerView)) {
                    recyclerView.clearAnimation();
                    return;
                }

                // The target comes from the total each frame, so truncation never adds up;
                // distance 600 at percent 0.5 targets 300, and with 290 already scrolled the frame
                // scrolls 10.
                int scroll = (int) (distance * percent);
                int offset = scroll - nowDistance;

                // A frame whose truncated target has not moved scrolls nothing.
                if (offset > 0) {
                    if (isHorizontal) {
                        recyclerView.scrollBy(offset, 0);
                    } else {
                        recyclerView.scrollBy(0, offset);
                    }
                    nowDistance = scroll;
                }
            }
        };
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);

        return animation;
    }

}
