/*
 * Keeps an ordered list of child GPUViews and drives their layout specs, drawing and touch
 * handling. List order is paint order: children are drawn from first to last, so the last one is
 * on top, and a touch DOWN is offered from last to first. Add and remove operations change the
 * list inside safeTouchView, then invalidate; add and remove also request a layout. Each child is
 * drawn under a pushed canvas transform built from its bounds, this group's scroll, and any
 * render-node or animation transformation. The child that accepts a DOWN becomes mMotionTarget and
 * receives every later event until UP or CANCEL.
 */
package com.taobao.gpuviewx.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;

import com.taobao.gpuviewx.Utils;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.operate.IObserver;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 可包含一个或者多个GPUView的ViewGroup. 该类可作为容器使用.
 */
public abstract class GPUViewGroup extends GPUView {
    /**
     * 用于管理ViewGroup中的GPU元素.
     */
    private final LinkedList<GPUView> mComponents = new LinkedList<>();

    /**
     * 手势分发的目标View.
     */
    protected GPUView mMotionTarget;

    /**
     * 指向自身的指针, 用于在lambda表达式中使用.
     */
    private final GPUViewGroup thiz = this;

    public GPUViewGroup() {
        super();
    }

    public GPUViewGroup(boolean fixed) {
        super(fixed);
    }

    /**
     * GPU View的布局参数.
     */
    public static class LayoutParameter {
        /**
         * 匹配父布局的大小.
         */
        public static final int MATCH_PARENT = -1;

        /**
         * 匹配内容本身的大小.
         */
        public static final int WRAP_CONTENT = -2;
        /**
         * Either a size of 0 or more pixels, or MATCH_PARENT (-1), or WRAP_CONTENT (-2);
         * getChildMeasureSpec turns it into the child's spec.
         */
        public int width;
        public int height;

        public LayoutParameter(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 获取该View中的子View个数.
     * @return 子View个数.
     */
    public int getChildCount() {
        return mComponents.size();
    }

    /**
     * 获取该View中指定索引的子View.
     * @param index 指定索引.
     * @return 返回对应的子View.
     */
    public GPUView getChildAtIndex(int index) {
        // Indexed access on the LinkedList walks the nodes, and an index outside
        // 0..getChildCount()-1 throws IndexOutOfBoundsException.
        return mComponents.get(index);
    }

    /**
     * 将子View置顶.
     * @param view 需要将指定View置顶.
     */
    public void bringToFront(GPUView view) {
        // Removing and then appending puts the view at the end, so it paints last and is the first
        // child tried for a DOWN.
        safeTouchView(() -> {
            this.mComponents.remove(view);
            this.mComponents.addLast(view);
        });
        invalidate();
    }

    /**
     * 在指定的位置添加新的View.
     * @param view 需要添加的View.
     * @param layoutParameter 布局参数.
     * @param index 需要添加到的索引, 当大于当前已有的index时会将其添加到最后.
     */
    public void addView(GPUView view, LayoutParameter layoutParameter, int index) {
        safeTouchView(() -> {
            // When addToParent refuses because the view already has a parent, the lambda returns
            // and the list is unchanged, though invalidate below still runs.
            if(!Utils.checkExpression(view.addToParent(thiz), "The specified View already has a parent View.")) {
               return;
            }

            view.layoutParameter = layoutParameter;

            // With 3 children, an index of -1 or 3 appends at the end, while index 1 inserts
            // before the current second child and shifts it back.
            if(index < 0 || index >= mComponents.size()) {
                mComponents.addLast(view);
            } else {
                mComponents.add(index, view);
            }

            // A detached group only stores the child; onAttachToRootView attaches every child
            // later, once the group itself is attached.
            if(mRootView != null) {
                view.attachToRootView(mRootView);
            }

            // 当添加新的View时, 请求重新布局.
            requestLayout();
        });
        invalidate();
    }

    /**
     * 增加一个新的View.
     * @param view 需要添加的View.
     * @param layoutParameter 布局参数.
     */
    public void addView(GPUView view, LayoutParameter layoutParameter) {
        addView(view, layoutParameter, -1);
    }

    /**
     * 移除指定的View.
     * @param view 需要移除的View.
     */
    public void removeView(GPUView view) {
        safeTouchView(() -> {
            // The view leaves the list first, is then detached if this group is attached, and only
            // then has its parent link cleared.
            mComponents.remove(view);

            if(mRootView != null) {
                view.detachFromRootView();
            }

            view.removeFromParent(thiz);

            // 当列表中元素的个数发生改变时, 需要重新布局.
            requestLayout();
        });
        invalidate();
    }

    /**
     * 清除该ViewGroup中的所有子View.
     */
    public void removeAllViews() {
        safeTouchView(() -> {
            // The children are detached during the iteration and the list is cleared afterwards,
            // because removing while foreachComponent iterates would break the iterator.
            foreachComponent((view) -> {
                if(mRootView != null) {
                    view.detachFromRootView();
                }
                view.removeFromParent(thiz);
            });
            mComponents.clear();

            // 当列表中元素的个数发生改变时, 需要重新布局.
            requestLayout();
        });
    }

    /**
     * 清除该ViewGroup中的所有子View, 并且在合适的时刻去分离相关的资源.
     */
    public void clearView() {
        safeTouchView(() -> {
            // Children are popped from the end, topmost first; this path clears the parent before
            // detaching and requests no layout.
            while(!mComponents.isEmpty()) {
                GPUView view = mComponents.removeLast();
                view.removeFromParent(thiz);
                if(mRootView != null) {
                    view.detachFromRootView();
                }
            }
        });
        invalidate();
    }

    /**
     * {@inheritDoc}
     * 需要在onRender中给子View提供渲染的机会.
     */
    @Override
    protected void onRender(GLCanvas canvas, boolean changed) {
        // 给子View渲染的机会
        renderChild(canvas);
    }

    /**
     * 刷新该View中所有的子View.
     */
    protected void renderChild(GLCanvas canvas) {
        // List order gives paint order, so later children cover earlier ones; children that are
        // not VISIBLE are skipped entirely.
        foreachComponent((view) -> {
            if (view.getVisibility() == View.VISIBLE) {
                renderOneChild(view, canvas);
            }
        });
    }

    /**
     * 给当前的子View一次渲染的机会.
     */
    protected void renderOneChild(GPUView view, GLCanvas canvas) {
        // The child's origin in scrolled coordinates; for example, bounds.left 100 with v_scrollX
        // 30 gives a translation of 70.
        int left = view.v_bounds.left - v_scrollX;
        int top  = view.v_bounds.top  - v_scrollY;
        // pushTransform and the popTransform below keep this child's translation and transforms
        // from leaking into its siblings.
        canvas.pushTransform();
        Transformation matrix = canvas.getTransformation();
        matrix.getMatrix().preTranslate(left, top);
        // A scratch Transformation is obtained only when one is needed, and it is freed again
        // before the child renders.
        if(view.mRenderNode.isValid || view.mAnimation != null) {
            Transformation transformation = canvas.obtainTransformation();
            if (view.mRenderNode.isValid) {
                view.mRenderNode.getTransFormation(transformation);
                matrix.compose(transformation);
            }
            if(view.mAnimation != null) {
                // Once getTransformation returns false the animation has ended and is dropped, but
                // its last transformation is still applied in this frame.
                if(!view.mAnimation.getTransformation(canvas.getTime(), transformation)) {
                    view.mAnimation = null;
                }
                matrix.compose(transformation);
                // 因为animation有在一直移动, 所以需要个人view在渲染后继续执行invalidate
                invalidate();
            }
            canvas.freeTransformation(transformation);
        }
        // The child renders in the translated space, so its own drawing starts at (0,0).
        view.render(canvas);
        canvas.popTransform();
    }

    /**
     * 处理触摸事件.
     * @param event 窗口的触摸事件.
     * @return 返回是否拦截该触摸事件.
     */
    @Override
    protected boolean dispatchTouchEvent(MotionEvent event) {
        // The coordinates are truncated to ints and compared with the children's bounds in this
        // group's coordinate space.
        int x = (int) event.getX();
        int y = (int) event.getY();

        // 判断当前是否已经分发过手势.
        int action = event.getAction();
        // A captured target gets every later event without a bounds check, even after the pointer
        // leaves its area.
        if(mMotionTarget != null) {
            if(action == MotionEvent.ACTION_DOWN) {
                // A new DOWN while a target is still held first sends that target a synthetic
                // CANCEL copy, which is recycled afterwards. The DOWN then falls through to hit
                // testing.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                dispatchTouchEvent(cancel, x, y, mMotionTarget, false);
                cancel.recycle();
                mMotionTarget = null;
            } else {
                dispatchTouchEvent(event, x, y, mMotionTarget, false);
                if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    mMotionTarget = null;
                }
                // Every non-DOWN event is reported as consumed while a target exists, whatever the
                // child returned.
                return true;
            }
        }

        // 首次分发手势. 按绘制顺序从上到下依次分发.
        if(action == MotionEvent.ACTION_DOWN) {
            // Children are tried from the end of the list, so the topmost child that accepts the
            // DOWN wins, matching the drawing order.
            Iterator<GPUView> iterator = mComponents.descendingIterator();
            // 只有显示的View才能接收手势.
            while(iterator.hasNext()) {
                GPUView view = iterator.next();
                // A child needs to be VISIBLE, contain the point, and return true from its own
                // dispatch to become the target.
                if(view.getVisibility() == View.VISIBLE &&
                   dispatchTouchEvent(event, x, y, view, true)) {
                    mMotionTarget = view;
                    return true;
                }
            }
        }

        // Reached when no child took the DOWN, or for other events when no target is held; the
        // group then handles the event itself.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(int visibility) {
        foreachComponent((view) -> view.onVisibilityChanged(visibility));
    }

    @Override
    protected void onAttachToRootView(GLRootView rootView) {
        foreachComponent((child) -> child.attachToRootView(rootView));
    }

    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        foreachComponent((view) -> view.detachFromRootView());
    }

    /**
     * 遍历所有的组件.
     */
    protected final void foreachComponent(IObserver<GPUView> observer) {
        // The observer must not add or remove children of this group, or the LinkedList iterator
        // throws ConcurrentModificationException.
        Iterator<GPUView> iterator = mComponents.iterator();
        while(iterator.hasNext()) {
            observer.observe(iterator.next());
        }
    }

    /**
     * 针对当个View进行手势分发.
     */
    private boolean dispatchTouchEvent(MotionEvent event, int x, int y, GPUView view, boolean checkBounds) {
        // Outside the bounds, the child's dispatchTouchEvent is never called, because of the
        // short-circuit.
        return (!checkBounds || checkBounds(view, x, y)) &&
                view.dispatchTouchEvent(event);
    }

    /**
     * 检测当前View是否能够进行手势分发.
     */
    protected boolean checkBounds(GPUView view, int x, int y) {
        // The bounds are copied so the offset below leaves the view's own Rects untouched.
        // Non-empty extended touch bounds replace the normal bounds.
        Rect bounds = new Rect(view.v_bounds);
        if(!view.v_extendedTouchBounds.isEmpty()) {
            bounds.set(view.v_extendedTouchBounds);
        }
        // Translation is truncated; bounds (0,0,100,100) with translateX 20.7 become
        // (20,0,120,100), so x=110 hits and x=125 misses.
        bounds.offset((int) view.getTranslateX(), (int) view.getTranslateY());
        return bounds.contains(x, y);
    }

    /**
     * 测量子View.
     * @param view 需要测量的View.
     */
    protected void measureChild(GPUView view, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Relies on the layoutParameter stored by addView, and subtracts this group's horizontal
        // or vertical padding from the parent size.
        LayoutParameter layoutParameter = view.layoutParameter;
        view.measure(getChildMeasureSpec(parentWidthMeasureSpec, v_paddings.left + v_paddings.right, layoutParameter.width)
                , getChildMeasureSpec(parentHeightMeasureSpec, v_paddings.top + v_paddings.bottom, layoutParameter.height));
    }

    /**
     * 获取到对应的MeasureSpec.
     */
    public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
        int specMode = View.MeasureSpec.getMode(spec);
        int specSize = View.MeasureSpec.getSize(spec);

        // The space left after padding never goes below 0; a size of 300 with padding 40 gives
        // 260, and padding 400 gives 0.
        int size = Math.max(0, specSize - padding);

        // A negative childDimension that is neither -1 nor -2 leaves size 0 with mode 0, which is
        // MeasureSpec.UNSPECIFIED.
        int resultSize = 0;
        int resultMode = 0;

        switch (specMode) {
            // Parent has imposed an exact size on us
            case View.MeasureSpec.EXACTLY:
                // Example: EXACTLY 300 with padding 40 gives EXACTLY 120 for a child of 120,
                // EXACTLY 260 for MATCH_PARENT and AT_MOST 260 for WRAP_CONTENT.
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = View.MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParameter.MATCH_PARENT) {
                    // Child wants to be our size. So be it.
                    resultSize = size;
                    resultMode = View.MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParameter.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = View.MeasureSpec.AT_MOST;
                }
                break;

            // Parent has imposed a maximum size on us
            case View.MeasureSpec.AT_MOST:
                // An explicit child size of 120 stays EXACTLY 120 even when it exceeds the
                // parent's limit.
                if (childDimension >= 0) {
                    // Child wants a specific size... so be it
                    resultSize = childDimension;
                    resultMode = View.MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParameter.MATCH_PARENT) {
                    // Child wants to be our size, but our size is not fixed.
                    // Constrain child to not be bigger than us.
                    resultSize = size;
                    resultMode = View.MeasureSpec.AT_MOST;
                } else if (childDimension == LayoutParameter.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = View.MeasureSpec.AT_MOST;
                }
                break;

            // Parent asked to see how big we want to be
            case View.MeasureSpec.UNSPECIFIED:
                // 不限制大小时, 指定了固定大小的子View得到EXACTLY, 其余得到0大小的UNSPECIFIED.
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = View.MeasureSpec.EXACTLY;
                } else {
                    resultSize = 0;
                    resultMode = View.MeasureSpec.UNSPECIFIED;
                }
                break;
        }
        // MeasureSpec packs the mode into the high bits and the size into the low bits of one int.
        return View.MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }
}
