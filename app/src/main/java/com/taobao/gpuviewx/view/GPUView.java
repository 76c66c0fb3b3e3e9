/*
 * A view node drawn with GL, with its own bounds, flags, transform properties, touch handling and
 * optional drawing cache. layout() sets the bounds and marks the view dirty when its size changes.
 * invalidate() walks up the parent chain to the root view. render() draws the background and
 * content either straight to the canvas or, when caching is on, into a texture that is redrawn
 * only when dirty and then blitted. GL resources requested before the view has a parent are queued
 * in mAttachSet and handed to the parent in addToParent. Changes made while attached go through
 * the root view's safeTouchView; otherwise they run inline.
 */
package com.taobao.gpuviewx.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.Size;
import com.taobao.gpuviewx.base.gl.Color;
import com.taobao.gpuviewx.base.gl.GLAttachable;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.program.GLProgram;
import com.taobao.gpuviewx.base.gl.program.IGLProgramDescriptor;
import com.taobao.gpuviewx.base.gl.texture.GLBlankTexture;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

public class GPUView implements Serializable {
    private static final String TAG = "GPUView";
    /**
     * Bit flags combined in v_viewFlags; a view can be invisible, clickable, dirty and awaiting
     * layout at once.
     */
    public static final int FLAG_INVISIBLE = 1 << 0;
    public static final int FLAG_LAYOUT_REQUESTED = 1 << 1;
    public static final int FLAG_CLICKABLE = 1 << 2;
    public static final int FLAG_DIRTY = 1 << 3;

    /**
     * Public visibility values; they are not stored but derived from FLAG_INVISIBLE by
     * getVisibility().
     */
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;

    public interface OnTouchListener {
        boolean onTouch(GPUView view, MotionEvent event);
    }

    public interface OnClickListener {
        void onClick(GPUView view);
    }

    protected GLRootView mRootView;
    private GPUViewGroup mParentView;

    /**
     * Set only by setBounds during layout; v_size is kept equal to its width and height.
     */
    protected final Rect v_bounds = new Rect();
    protected final Rect v_paddings = new Rect();
    /**
     * Per-edge offsets added to the bounds, so negative left/top widen the area. Bounds
     * (0,0,100,50) with extension (-10,-10,10,10) give (-10,-10,110,60). Ignored when
     * Rect.isEmpty() is true, i.e. unless left < right and top < bottom.
     */
    protected final Rect v_touchExtension = new Rect();
    /**
     * Recomputed only in setBounds, so a touch extension set after layout takes effect at the next
     * layout.
     */
    protected final Rect v_extendedTouchBounds = new Rect();
    /**
     * Parent size from the last layout call, passed to Animation.initialize.
     */
    protected int v_pwidth;
    protected int v_pheight;

    protected int v_viewFlags = 0;
    protected int v_scrollY = 0;
    protected int v_scrollX = 0;

    private final HashMap<String, Object> mTags = new HashMap<>();
    protected final Size<Integer> v_size = new Size<>(0, 0);
    /**
     * Holds pivot, scale, rotation, translation and alpha; its setters report whether the value
     * changed.
     */
    final RenderNode mRenderNode = new RenderNode();
    protected final Size<Integer> v_measured_size = new Size<>(0, 0);
    protected Animation mAnimation;
    public GPUViewGroup.LayoutParameter layoutParameter;
    private Color mBackgroundColor;
    /**
     * Fixed at construction; decides whether onViewSizeChanged allocates a drawing cache texture.
     */
    private final boolean mIsEnableTextureDrawingCache;
    /**
     * Null until a size change happens with caching enabled, and again after detachFromRootView.
     */
    private GLBlankTexture mDrawingCacheTexture;

    private OnTouchListener mOnTouchListener;
    private OnClickListener mOnClickListener;

    /**
     * Attachables requested while the view has no parent; flushed into the parent by addToParent.
     */
    final HashSet<GLAttachable> mAttachSet;
    /**
     *
     * @param bufferView Enable texture drawing cache, this view will use a texture buffer to hold views
     *                   rendering result, when view's invalidate(non dirty), render call just blit view bitmap buffer
     *                   to render target.
     *                   Disable drawing cache, this view will invoke onRender when dirty rendering progress.
     */
    public GPUView(boolean bufferView) {
        mIsEnableTextureDrawingCache = bufferView;
        mAttachSet = new HashSet<>();
    }

    public GPUView() {
        this(false);
    }

    public final int getVisibility() {
        return (v_viewFlags & FLAG_INVISIBLE) == 0 ? VISIBLE : INVISIBLE;
    }

    /**
     * get view size, readonly
     */
    public final Size<Integer> getSize() {
        // Returns the live internal Size, not a copy, so callers must not modify it.
        return v_size;
    }

    /**
     * get bounds, read only, bounds are changed by layout
     */
    public final Rect getBounds() {
        return v_bounds;
    }

    public final void setVisibility(int visibility) {
        safeTouchView(() -> {
            // Returning early when nothing changes avoids a spurious onVisibilityChanged and
            // redraw.
            if (visibility == getVisibility()) {
                return;
            }
            if (visibility == VISIBLE) {
                v_viewFlags &= ~FLAG_INVISIBLE;
            } else {
                v_viewFlags |= FLAG_INVISIBLE;
            }
            onVisibilityChanged(visibility);
            // When hiding, FLAG_INVISIBLE is already set, so this call returns without marking
            // dirty or notifying the parent.
            invalidate();
        });
    }

    public final GPUView setPivotX(float pivotX) {
        // Redraw is requested only when the node reports a real change; the same pattern applies
        // to every transform setter below.
        if (mRenderNode.setPivotX(pivotX)) {
            invalidate();
        }
        return this;
    }

    public final float getPivotX() {
        return mRenderNode.pivotX;
    }

    public final GPUView setPivotY(float pivotY) {
        if (mRenderNode.setPivotY(pivotY)) {
            invalidate();
        }
        return this;
    }

    public final float getPivotY() {
        return mRenderNode.pivotY;
    }

    public final GPUView setScaleX(float scaleX) {
        if (mRenderNode.setScaleX(scaleX)) {
            invalidate();
        }
        return this;
    }

    public final float getScaleX() {
        return mRenderNode.scaleX;
    }

    public final GPUView setScaleY(float scaleY) {
        if (mRenderNode.setScaleY(scaleY)) {
            invalidate();
        }
        return this;
    }

    public final float getScaleY() {
        return mRenderNode.scaleY;
    }

    public final GPUView setRotation(float rotation) {
        if (mRenderNode.setRotation(rotation)) {
            invalidate();
        }
        return this;
    }

    public final float getRotation() {
        return mRenderNode.rotation;
    }

    public final GPUView setAlpha(float alpha) {
        if (mRenderNode.setAlpha(alpha)) {
            invalidate();
        }
        return this;
    }

    public final float getAlpha() {
        return mRenderNode.alpha;
    }

    public final GPUView setTranslateX(float translateX) {
        if (mRenderNode.setTranslateX(translateX)) {
            invalidate();
        }
        return this;
    }

    public final float getTranslateX() {
        return mRenderNode.translateX;
    }

    public final GPUView setTranslateY(float translateY) {
        if (mRenderNode.setTranslateY(translateY)) {
            invalidate();
        }
        return this;
    }

    public final float getTranslateY() {
        return mRenderNode.translateY;
    }

    public final void setClickable(boolean clickable) {
        safeTouchView(() -> {
            if (clickable) {
                v_viewFlags |= FLAG_CLICKABLE;
            } else {
                v_viewFlags &= ~FLAG_CLICKABLE;
            }
        });
    }

    public void setLayoutParameter(GPUViewGroup.LayoutParameter layoutParameter) {
        // Any new parameter bubbles a layout request up to the parent or root.
        this.layoutParameter = layoutParameter;
        requestLayout();
    }

    public final boolean isClickable() {
        return (v_viewFlags & FLAG_CLICKABLE) == FLAG_CLICKABLE;
    }


    protected final boolean attachToGL(GLAttachable attachable) {
        // Returns false when the view is not attached to a root view.
        return mRootView != null ? mRootView.getAttacher().attachToGL(attachable) : false;
    }

    protected final void detachFromGL(GLAttachable attachable) {
        if (mRootView != null) {
            mRootView.getAttacher().detachFromGL(attachable);
        }
    }

    /**
     * Forwards up the parent chain; a parentless view queues the attachable locally even when it
     * has a root view.
     */
    protected final void requestAttachToGL(final GLAttachable attachable) {
        if (attachable == null) {
            return;
        }
        safeTouchView(() -> {
            if (mParentView != null) {
                mParentView.requestAttachToGL(attachable);
            } else {
                mAttachSet.add(attachable);
            }
        });
    }

    protected final void requestDetachFromGL(final GLAttachable attachable) {
        if (attachable == null) {
            return;
        }
        safeTouchView(() -> {
            // Removing from the local queue first drops an attachable that was queued but never
            // forwarded, then the request still travels upward.
            mAttachSet.remove(attachable);
            if (mParentView != null) {
                mParentView.requestDetachFromGL(attachable);
            } else if (mRootView != null) {
                mRootView.requestDetachFromGL(attachable);
            }
        });
    }

    final boolean addToParent(GPUViewGroup parent) {
        // A view can have only one parent; a second add returns false and leaves the queue
        // untouched.
        if (mParentView != null) {
            return false;
        }
        safeTouchView(() -> {
            mParentView = parent;
            // Pending attachables are handed to the new parent in HashSet order, which is
            // unspecified, then the queue is emptied.
            for (GLAttachable attachable : mAttachSet) {
                mParentView.requestAttachToGL(attachable);
            }
            mAttachSet.clear();
        });
        return true;
    }

    final void removeFromParent(GPUViewGroup parent) {
        // Only the current parent can detach the view, so a call from another group has no effect.
        if (mParentView == parent) {
            mParentView = null;
        }
    }

    public final GPUViewGroup getParent() {
        return mParentView;
    }

    public final void setBackgroundColor(Color color) {
        // A color with alpha at or below 0.001 is stored as null, so onRenderBackground skips the
        // fill.
        Color tmp = color.a > 0.001 ? color : null;
        if (!Color.safeEqule(color, mBackgroundColor)) {
            mBackgroundColor = tmp;
            invalidate();
        }
    }

    public final void setBackgroundColor(int color) {
        setBackgroundColor(new Color(color));
    }

    public final void startAnimation(Animation animation) {
        safeTouchView(() -> {
            mAnimation = animation;
            // The animation is initialized from the current size and parent size, so starting
            // before layout initializes it with zeros.
            animation.initialize(v_size.width, v_size.height, v_pwidth, v_pheight);
            // When detached, the animation is only kept in mAnimation; attachToRootView calls this
            // again to start and register it.
            if (mRootView != null) {
                animation.start();
                mRootView.registerAnimation(animation);
            }
        });
    }

    public void layout(int l, int t, int r, int b, int pWidth, int pHeight) {
        safeTouchView(() -> {
            v_pwidth = pWidth;
            v_pheight = pHeight;
            // setBounds must run before the size check: it updates v_size, which onViewSizeChanged
            // then reads.
            boolean changed = setBounds(l, t, r, b);
            v_viewFlags &= ~(FLAG_LAYOUT_REQUESTED);
            // Only a size change counts. Moving (0,0,100,100) to (10,10,110,110) keeps size
            // 100x100, so the view is not marked dirty and the cache is not reallocated.
            if (changed) {
                v_viewFlags |= FLAG_DIRTY;
                // May reallocate the drawing cache texture, so it runs before the subclass
                // onLayout.
                onViewSizeChanged(v_size);
            }
            onLayout(changed, l, t, r, b);
        });
    }

    public Size<Integer> getMeasuredSize() {
        return v_measured_size;
    }

    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * With no preferred size, UNSPECIFIED gives 0 while AT_MOST and EXACTLY give the spec size.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

    protected final void setMeasuredDimension(int width, int height) {
        v_measured_size.width = width;
        v_measured_size.height = height;
    }

    /**
     * AT_MOST is treated like EXACTLY: size 50 with AT_MOST 300 yields 300. Unknown modes keep
     * size.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case (View.MeasureSpec.UNSPECIFIED):
                result = size;
                break;
            case (View.MeasureSpec.AT_MOST):
            case (View.MeasureSpec.EXACTLY):
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * Unlike getDefaultSize, AT_MOST clamps: size 200 with AT_MOST 150 yields 150, and size 100
     * yields 100. Only a plain size is returned.
     */
    public static int resolveSizeAndState(int size, int measureSpec) {
        int result = size;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize;
                } else {
                    result = size;
                }
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                result = size;
        }
        return result;
    }

    protected final void requestLayout() {
        // The flag is set even when detached; layout() clears it. The request bubbles until a
        // top-level view asks the root to lay out its content pane.
        v_viewFlags |= FLAG_LAYOUT_REQUESTED;
        if (mParentView != null) {
            mParentView.requestLayout();
        } else if (mRootView != null) {
            mRootView.requestLayoutContentPane();
        }
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        safeTouchView(() -> {
            v_paddings.set(left, top, right, bottom);
        });
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        // Making the view clickable is what lets onTouch consume events and reach the click check.
        setClickable(true);
        mOnClickListener = onClickListener;
    }

    public final void invalidate() {
        // Invisible or detached views neither mark themselves dirty nor propagate.
        if ((v_viewFlags & FLAG_INVISIBLE) != 0) {
            return;
        }
        if (mRootView == null) {
            return;
        }
        // Each ancestor sets its own dirty flag as the call bubbles up, so cached ancestors
        // re-render their textures too.
        v_viewFlags |= FLAG_DIRTY;
        if (mParentView != null) {
            mParentView.invalidate();
        } else {
            mRootView.invalidate();
        }
    }

    protected boolean onTouch(MotionEvent motionEvent) {
        // A touch listener replaces the built-in click handling entirely, and its result is
        // returned as is.
        if (mOnTouchListener != null) {
            return mOnTouchListener.onTouch(this, motionEvent);
        }
        // Non-clickable views return false so the event is not consumed.
        if (!isClickable()) {
            return false;
        }
        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();
        // A clickable view consumes every action, but a click fires only on ACTION_UP inside the
        // hit area.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A copy, so the offset below doesn't move v_bounds or v_extendedTouchBounds.
            Rect touchAreaExtension = new Rect(v_bounds);
            if (!v_extendedTouchBounds.isEmpty()) {
                touchAreaExtension.set(v_extendedTouchBounds);
            }
            // Only translation, truncated to int, shifts the hit area; scale and rotation do not.
            // Bounds (0,0,100,50) with translateX 20.7 become (20,0,120,50), so x = 110 hits.
            touchAreaExtension.offset((int) getTranslateX(), (int) getTranslateY());
            if (touchAreaExtension.contains(x, y)) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(this);
                }
            }
        }
        return true;
    }

    protected boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return onTouch(motionEvent);
    }

    final void safeTouchView(Runnable runnable) {
        // Attached views hand the change to the root view; otherwise it runs immediately on the
        // caller's thread.
        if (mRootView != null) {
            mRootView.safeTouchView(runnable);
        } else {
            runnable.run();
        }
    }

    private boolean setBounds(int l, int t, int r, int b) {
        // Width and height are compared before the update; a change of position alone returns
        // false.
        final boolean rChanged = r - l != v_bounds.right - v_bounds.left;
        final boolean bChanged = b - t != v_bounds.bottom - v_bounds.top;
        safeTouchView(() -> {
            v_bounds.set(l, t, r, b);
            v_size.width = (r - l);
            v_size.height = (b - t);
            if (!v_touchExtension.isEmpty()) {
                v_extendedTouchBounds.set(v_bounds.left + v_touchExtension.left,
                        v_bounds.top + v_touchExtension.top,
                        v_bounds.right + v_touchExtension.right,
                        v_bounds.bottom + v_touchExtension.bottom);
            }
        });
        return rChanged || bChanged;
    }

    protected final void render(GLCanvas canvas) {
        if ((v_viewFlags & FLAG_INVISIBLE) != 0) {
            return;
        }
        // The flag is read and cleared before drawing, so an invalidate during onRender marks the
        // view dirty again for the next frame.
        boolean dirty = (v_viewFlags & FLAG_DIRTY) != 0;
        v_viewFlags &= ~FLAG_DIRTY;
        // Without a cache, background and content are redrawn on every render, with the dirty
        // state passed to onRender.
        if (mDrawingCacheTexture == null) {
            onRenderBackground(canvas);
            onRender(canvas, dirty);
        } else {
            // With a cache, content is redrawn into the texture only when dirty; the texture is
            // blitted at the view size every frame.
            if (dirty) {
                canvas.pushRenderTargetTexture(mDrawingCacheTexture);
                onRenderBackground(canvas);
                onRender(canvas, dirty);
                canvas.popRenderTargetTexture();
            }
            canvas.drawTexture(mDrawingCacheTexture, 0, 0, v_size.width, v_size.height);
        }
    }

    protected void onLayout(boolean sizeChanged, int l, int t, int r, int b) {

    }

    /**
     * Frees the old texture and allocates one at the new size. Overrides must call super or the
     * cache won't exist, and render falls back to drawing directly.
     */
    protected void onViewSizeChanged(Size<Integer> size) {
        if (mIsEnableTextureDrawingCache) {
            if (mDrawingCacheTexture != null) {
                freeTexture(mDrawingCacheTexture);
            }
            mDrawingCacheTexture = obtainTexture(size);
        }
    }

    protected void onRender(GLCanvas canvas, boolean isDirty) {

    }

    protected final void attachToRootView(GLRootView rootView) {
        // Re-attaching to the same root is a no-op, so onAttachToRootView and the animation
        // restart run once per new root.
        if (rootView != mRootView) {
            mRootView = rootView;
            onAttachToRootView(rootView);
            if (mAnimation != null) {
                startAnimation(mAnimation);
            }
        }
    }

    protected final void detachFromRootView() {
        if (mRootView != null) {
            // Freed while mRootView is still set, so a parentless view can still reach the root to
            // detach the texture. After this, render draws without a cache until the next size
            // change.
            freeTexture(mDrawingCacheTexture);
            mDrawingCacheTexture = null;
            onDetachFromRootView(mRootView);
        }
        mRootView = null;
    }

    protected void onAttachToRootView(GLRootView rootView) {

    }

    protected void onDetachFromRootView(GLRootView rootView) {

    }

    protected void onRenderBackground(GLCanvas canvas) {
        // Filled in local coordinates from the origin to the view size.
        if (mBackgroundColor != null) {
            canvas.drawRectangle(0, 0, v_size.width, v_size.height, 0, mBackgroundColor, true);
        }
    }

    protected final void postWorkRunnable(Runnable runnable) {
        // Work posted while detached is silently dropped.
        if (mRootView != null) {
            mRootView.postWorkRunnable(runnable);
        }
    }

    protected final void postWorkRunnableDelayed(Runnable runnable, long delayMillis) {
        if (mRootView != null) {
            mRootView.postWorkRunnableDelayed(runnable, delayMillis);
        }
    }

    protected void onVisibilityChanged(int visibility) {

    }

    /**
     * The default tag lives under "def_tag" in the same map, so setTag("def_tag", x) replaces it.
     */
    public void setTag(Object object) {
        mTags.put("def_tag", object);
    }

    public void setTag(String key, Object object) {
        mTags.put(key, object);
    }

    public Object getTag() {
        return mTags.get("def_tag");
    }

    public Object getTag(String key) {
        return mTags.get(key);
    }

    public void setTouchExtension(Rect touchExtension) {
        // The rectangle's values are copied into v_touchExtension, and they apply only after the
        // next setBounds.
        safeTouchView(() -> v_touchExtension.set(touchExtension));
    }

    public final Rect getTouchExtension() {
        return v_touchExtension;
    }

    protected GLBlankTexture obtainTexture(Size<Integer> size) {
        // Sized to the view and queued for GL attachment through the parent chain.
        GLBlankTexture texture = new GLBlankTexture(size);
        requestAttachToGL(texture);
        return texture;
    }

    protected void freeTexture(GLBlankTexture texture) {
        if (texture != null) {
            requestDetachFromGL(texture);
        }
    }

    protected <T extends IGLProgramDescriptor> GLProgram<T> obtainProgram(T descriptor) {
        // Requires an attached root view. Programs are shared through the root context by unique
        // name, so the cast assumes one descriptor type per name.
        GLProgram<T> program = (GLProgram<T>) mRootView.getContext().getProgram(descriptor.getUniqueName());
        if (program == null) {
            // On a miss, the program is created, cached and queued for GL attachment once; later
            // views reuse it.
            program = new GLProgram<>(descriptor);
            mRootView.getContext().putProgram(descriptor.getUniqueName(), program);
            requestAttachToGL(program);
        } else {
            Log.d(TAG, "GLProgram cache hit, name: " + descriptor.getUniqueName());
        }
        return program;
    }

    /**
     * Stores transform properties and records which kinds have ever been set, so getTransFormation
     * composes only those.
     */
    protected static final class RenderNode {
        private static final int SCALE = 0;
        private static final int ROTATION = 1;
        private static final int TRANSLATE = 2;
        private static final int ALPHA = 3;

        private float pivotX = 0;
        private float pivotY = 0;

        private float translateX = 0;
        private float translateY = 0;

        private float scaleX = 1;
        private float scaleY = 1;

        private float rotation = 0;

        private float alpha = 1;

        /**
         * Indexed by SCALE, ROTATION, TRANSLATE and ALPHA; an entry stays true even if the value
         * returns to its default.
         */
        private boolean[] valueSetted = new boolean[4];
        /**
         * Set by any scale, rotation, translation or alpha change; pivot changes leave it alone.
         */
        boolean isValid = false;

        /**
         * Reused for each composed step so no Transformation is allocated per call.
         */
        private Transformation mTempTransformation = new Transformation();

        private void reset() {
            valueSetted[SCALE] = valueSetted[ROTATION] = valueSetted[TRANSLATE] = valueSetted[ALPHA] = false;
            isValid = false;
        }

        /**
         * Pivot changes set no valueSetted entry; the pivot only matters once scale or rotation
         * has been set.
         */
        private boolean setPivotX(float pivotX) {
            if (this.pivotX != pivotX) {
                this.pivotX = pivotX;
                return true;
            }
            return false;
        }

        private boolean setPivotY(float pivotY) {
            if (this.pivotY != pivotY) {
                this.pivotY = pivotY;
                return true;
            }
            return false;
        }

        private boolean setScaleX(float scaleX) {
            if (this.scaleX != scaleX) {
                this.isValid = true;
                valueSetted[SCALE] = true;
                this.scaleX = scaleX;
                return true;
            }
            return false;
        }

        private boolean setScaleY(float scaleY) {
            if (this.scaleY != scaleY) {
                this.isValid = true;
                valueSetted[SCALE] = true;
                this.scaleY = scaleY;
                return true;
            }
            return false;
        }

        private boolean setRotation(float rotation) {
            if (this.rotation == rotation) {
                return false;
            }
            isValid = true;
            valueSetted[ROTATION] = true;
            this.rotation = rotation;
            return true;
        }

        private boolean setTranslateX(float x) {
            if (this.translateX == x) {
                return false;
            }
            isValid = true;
            valueSetted[TRANSLATE] = true;
            this.translateX = x;
            return true;
        }

        private boolean setTranslateY(float y) {
            if (this.translateY == y) {
                return false;
            }
            isValid = true;
            valueSetted[TRANSLATE] = true;
            this.translateY = y;
            return true;
        }

        private boolean setAlpha(float alpha) {
            if (this.alpha == alpha) {
                return false;
            }
            isValid = true;
            valueSetted[ALPHA] = true;
            this.alpha = alpha;
            return true;
        }

        /**
         * Composes onto the caller's transformation in the order rotation, scale, translation. The
         * pivot is shifted by the translation: pivot (50,50) with translate (10,0) rotates about
         * (60,50).
         */
        final void getTransFormation(Transformation transformation) {
            if (valueSetted[ROTATION]) {
                mTempTransformation.getMatrix().setRotate(this.rotation, this.pivotX + this.translateX, this.pivotY + this.translateY);
                transformation.compose(mTempTransformation);
            }
            if (valueSetted[SCALE]) {
                mTempTransformation.getMatrix().setScale(this.scaleX, this.scaleY, this.pivotX + this.translateX, this.pivotY + this.translateY);
                transformation.compose(mTempTransformation);
            }
            if (valueSetted[TRANSLATE]) {
                mTempTransformation.getMatrix().setTranslate(this.translateX, this.translateY);
                transformation.compose(mTempTransformation);
            }
            if (valueSetted[ALPHA]) {
                // Alpha is set, replacing any alpha the caller's transformation already carried.
                transformation.setAlpha(this.alpha);
            }
        }
    }
}
