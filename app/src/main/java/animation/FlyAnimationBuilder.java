/*
 * Builds and runs a one-shot animation that flies a bitmap snapshot of a view along a curve to a
 * target rectangle, drawn in a container laid over the activity's content. Callers chain create,
 * from and to, plus any optional setters, and then call start; start returns silently unless both
 * targets pass isValidTarget. start prepares both FlyTarget objects and finds or adds a full-size
 * AnimationContainer. It then puts an ImageView showing the start snapshot in that container and
 * animates the container's state through two FlyKeyframe values. The container's tag holds the
 * running animator, so a new start cancels the previous run.
 */
package animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.anim.view.AnimationContainer;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;

import flyanim.FlyKeyframe;
import flyanim.FlyPointCalc;
import motion.PointFEvaluator;
import snapshot.ViewSnapshot;

import java.util.ArrayList;

/**
 * 飞入飞出动画的Builder类
 */
public final class FlyAnimationBuilder {
    /**
     * Checked at the entry of each method other than the constructors; when InstrumentAPI.support
     * accepts the method's key, the call goes to this hook and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Used to snapshot the targets, to find the window, and to create the container and image
     * view.
     */
    public final Activity activity;
    /**
     * Set by from(); the image that flies is this target's bitmap, shown at this target's size.
     */
    public FlyTarget start;
    /**
     * Set by to(); only its rect and size are read, as the landing position of the image.
     */
    public FlyTarget end;
    /**
     * Filled on the first start and reused by later starts on this builder.
     */
    public Window window;
    /**
     * Added to the curve's control point in start, never to either end point of the path.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Control point passed to FlyPointCalc.curveTo; start computes it once when null and keeps it.
     */
    public PointF position;
    /**
     * Milliseconds; zero or negative means start uses 300.
     */
    public long duration;
    /**
     * Created with defaults on the first start when still null, then reused on later starts.
     */
    public PointFEvaluator evaluator;
    public DecelerateInterpolator interpolator;
    /**
     * A later call to setListener replaces it; the internal listener forwards each event to it
     * after updating the container.
     */
    public Animator.AnimatorListener listener;

    public FlyAnimationBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks that a target carries what start needs for its type: a bitmap and a rect for type 1,
     * a view for type 2, a rect for type 3. Null, type 0 and any other type fail. A View target
     * passes before its bitmap and rect exist, because prepare captures them afterwards.
     */
    public boolean isValidTarget(FlyTarget target) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "29");
        if (bl) {
            return (Boolean) iSurgeon.surgeon$dispatch("29", new Object[]{this, target});
        }
        if (target == null) {
            return false;
        }
        if (target.getType() == 0) {
            return false;
        }
        if (target.getType() == 1) {
            return !(target.getBitmap() == null || target.getRect() == null);
        } else if (target.getType() == 2) {
            return !(target.getView() == null);
        } else if (target.getType() == 3) {
            return !(target.getRect() == null);
        }
        return false;
    }

    /**
     * Shifts the control point, e.g. offset (0, -150) moves a midpoint of (200, 500) to (200,
     * 350), so the path arches toward the top of the screen.
     */
    public FlyAnimationBuilder setOffset(float offsetX, float offsetY) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "11");
        if (bl) {
            return (FlyAnimationBuilder) iSurgeon.surgeon$dispatch("11", new Object[]{this, offsetX, offsetY});
        }
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public FlyAnimationBuilder setDuration(long duration) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "18");
        if (bl) {
            return (FlyAnimationBuilder) iSurgeon.surgeon$dispatch("18", new Object[]{this, duration});
        }
        this.duration = duration;
        return this;
    }

    /**
     * Wraps the view in a type 2 FlyTarget and makes it the start; the view is only snapshotted
     * later, in start.
     */
    public FlyAnimationBuilder from(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "2");
        if (bl) {
            return (FlyAnimationBuilder) iSurgeon.surgeon$dispatch("2", new Object[]{this, view});
        }
        // Two further hooks can replace the building or the assignment of the target; either one
        // returns this without setting start.
        iSurgeon = $surgeonFlag;
        bl = InstrumentAPI.support(iSurgeon, "3");
        if (bl) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, view, 0, 0});
            return this;
        }
        FlyTarget flyTarget = new FlyTarget(view);
        iSurgeon = $surgeonFlag;
        bl = InstrumentAPI.support(iSurgeon, "5");
        if (bl) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, flyTarget});
            return this;
        }
        this.start = flyTarget;
        return this;
    }

    public FlyAnimationBuilder setListener(Animator.AnimatorListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "21");
        if (bl) {
            return (FlyAnimationBuilder) iSurgeon.surgeon$dispatch("21", new Object[]{this, listener});
        }
        this.listener = listener;
        return this;
    }

    /**
     * from() and to() must be called first; a missing target is null, fails validation, and the
     * call does nothing.
     */
    public void start() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "25");
        if (bl) {
            iSurgeon.surgeon$dispatch("25", new Object[]{this});
            return;
        }
        if (!this.isValidTarget(this.start)) {
            return;
        }
        if (!this.isValidTarget(this.end)) {
            return;
        }
        FlyTarget start = this.start;
        Activity parent = this.activity;
        // Both targets are prepared before any view work, because prepare captures the snapshot
        // and rect of a View target and fills the widths and heights that the keyframes read
        // below.
        start.prepare(parent);
        end.prepare(parent);
        AnimationContainer animContainer;
        View animImageView;
        iSurgeon = $surgeonFlag;
        bl = InstrumentAPI.support(iSurgeon, "22");
        if (bl) {
            animContainer = (AnimationContainer) iSurgeon.surgeon$dispatch("22", new Object[]{this});
        } else {
            Window window;
            iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                window = (Window) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            } else {
                // 子Activity使用父Activity的Window
                if (this.window == null) {
                    if (parent.isChild()) {
                        this.window = parent.getParent().getWindow();
                    } else {
                        this.window = parent.getWindow();
                    }
                }
                window = this.window;
            }
            // The lookup by id covers the whole window, so a container added by an earlier start
            // is found and reused here.
            animContainer = (AnimationContainer) window.findViewById(R.id.anim_container);
        }
        if (animContainer == null) {
            iSurgeon = $surgeonFlag;
            bl = InstrumentAPI.support(iSurgeon, "23");
            if (bl) {
                animContainer = (AnimationContainer) iSurgeon.surgeon$dispatch("23", new Object[]{this});
            } else {
                // A new container is created hidden and given the id used in the lookup above, so
                // the next start finds it; it is added over the content at full size.
                AnimationContainer animationContainer = new AnimationContainer(parent);
                animationContainer.setId(R.id.anim_container);
                animationContainer.setVisibility(View.INVISIBLE);
                try {
                    ViewGroup.LayoutParams layoutParams;
                    iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "24")) {
                        layoutParams = (ViewGroup.LayoutParams) iSurgeon.surgeon$dispatch("24", new Object[]{this});
                    } else {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    parent.addContentView((View) animationContainer, layoutParams);
                } catch (Exception exception) {
                    // If adding fails, the exception is only printed and the new container is
                    // still used below.
                    exception.printStackTrace();
                }
                animContainer = animationContainer;
            }
        }
        animContainer.setVisibility(View.VISIBLE);
        FlyTarget flyTarget = this.start;
        iSurgeon = $surgeonFlag;
        bl = InstrumentAPI.support(iSurgeon, "28");
        if (bl) {
            animImageView = (View) iSurgeon.surgeon$dispatch("28", new Object[]{this, animContainer, flyTarget});
        } else {
            ImageView imageView;
            // An ImageView is reused only when it is the container's single child; otherwise
            // another ImageView is added.
            if (animContainer.getChildCount() == 1 && animContainer.getChildAt(0) instanceof ImageView) {
                imageView = (ImageView) animContainer.getChildAt(0);
            } else {
                imageView = new ImageView(parent);
                animContainer.addView(imageView);
            }
            animImageView = imageView;
            // Shows the start target's snapshot, sized to the start target's width and height,
            // e.g. a 120x120 source view gives a 120x120 image.
            imageView.setImageBitmap(flyTarget.getBitmap());
            ViewGroup.LayoutParams layoutParams = animImageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(flyTarget.getWidth(), flyTarget.getHeight());
            } else {
                layoutParams.width = flyTarget.getWidth();
                layoutParams.height = flyTarget.getHeight();
            }
            animImageView.setLayoutParams(layoutParams);
        }
        animContainer.setAnimView(animImageView);
        // The default control point is the midpoint of the two top-left corners: start (100, 800)
        // and end (300, 200) give (200, 500). Because it is cached, later starts on this builder
        // reuse it even if the targets have moved.
        if (this.position == null) {
            RectF startRect = this.start.getRect();
            RectF endRect = this.end.getRect();
            iSurgeon = $surgeonFlag;
            bl = InstrumentAPI.support(iSurgeon, "26");
            this.position = bl ? (PointF) iSurgeon.surgeon$dispatch("26", new Object[]{this, startRect, endRect})
                    : new PointF((startRect.left + endRect.left) / (float)2, (startRect.top + endRect.top) / (float)2);
        }
        PointF pointF = new PointF(this.position.x, this.position.y);
        // The offset is added to a copy of the stored PointF, so a reused position is not shifted
        // again on each start call.
        pointF.x = pointF.x + this.offsetX;
        pointF.y = pointF.y + this.offsetY;
        // The first keyframe moves to the start rect's top-left corner at the start size. The
        // second curves through the offset control point to the end rect's top-left corner at the
        // end size.
        ArrayList arrayList = new ArrayList(2);
        FlyKeyframe flyKeyframe = new FlyKeyframe(FlyPointCalc.moveTo(this.start.getRect().left, this.start.getRect().top), this.start.getWidth(), this.start.getHeight());
        arrayList.add(flyKeyframe);
        flyKeyframe = new FlyKeyframe(FlyPointCalc.curveTo(pointF.x, pointF.y, this.end.getRect().left, this.end.getRect().top), this.end.getWidth(), this.end.getHeight());
        arrayList.add(flyKeyframe);
        if (this.evaluator == null) {
            this.evaluator = new PointFEvaluator();
        }
        if (this.interpolator == null) {
            this.interpolator = new DecelerateInterpolator();
        }
        // ObjectAnimator drives the container's "state" property by name, so AnimationContainer
        // must expose a matching setState that receives each evaluated value.
        ObjectAnimator animator = ObjectAnimator.ofObject(animContainer, "state", this.evaluator, arrayList.toArray());
        animator.setInterpolator(this.interpolator);
        // Captured so the listener hides and clears the same container that this run uses.
        final AnimationContainer container = animContainer;
        animator.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationRepeat(Animator animator) {
                ISurgeon iSurgeon = $surgeonFlag;
                boolean bl = InstrumentAPI.support(iSurgeon, "4");
                if (bl) {
                    iSurgeon.surgeon$dispatch("4", new Object[]{this, animator});
                    return;
                }
                Animator.AnimatorListener animatorListener = FlyAnimationBuilder.this.listener;
                if (animatorListener != null) {
                    animatorListener.onAnimationRepeat(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ISurgeon iSurgeon = $surgeonFlag;
                boolean bl = InstrumentAPI.support(iSurgeon, "3");
                if (bl) {
                    iSurgeon.surgeon$dispatch("3", new Object[]{this, animator});
                    return;
                }
                // Hiding the container and clearing its tag marks it idle, so a later start finds
                // no animator to cancel.
                View animationContainer = container;
                animationContainer.setVisibility(View.INVISIBLE);
                animationContainer.setTag(null);
                Animator.AnimatorListener animatorListener = FlyAnimationBuilder.this.listener;
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animator);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                ISurgeon iSurgeon = $surgeonFlag;
                boolean bl = InstrumentAPI.support(iSurgeon, "1");
                if (bl) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, animator});
                    return;
                }
                // Visibility is set again here because cancelling a previous run hides the
                // container just before this animator starts.
                container.setVisibility(View.VISIBLE);
                Animator.AnimatorListener animatorListener = FlyAnimationBuilder.this.listener;
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ISurgeon iSurgeon = $surgeonFlag;
                boolean bl = InstrumentAPI.support(iSurgeon, "2");
                if (bl) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, animator});
                    return;
                }
                View animationContainer = container;
                animationContainer.setVisibility(View.INVISIBLE);
                animationContainer.setTag(null);
                Animator.AnimatorListener animatorListener = FlyAnimationBuilder.this.listener;
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animator);
                }
            }
        });
        long duration = this.duration;
        if (duration <= 0) {
            // E.g. never calling setDuration, or calling setDuration(0), gives a 300 ms flight.
            duration = 300;
        }
        animator.setDuration(duration);
        // The old animator must be cancelled before the new one is stored. Cancelling fires the
        // old listener, which hides the container and sets the tag to null; doing this after
        // setTag would wipe the new animator from the tag.
        Object tag = animContainer.getTag();
        if (tag != null && tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
        }
        animContainer.setTag(animator);
        animator.start();
    }

    /**
     * Wraps the rect as a type 3 end target; prepare derives its size from the rect.
     */
    public FlyAnimationBuilder to(RectF rectF) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "17");
        if (bl) {
            return (FlyAnimationBuilder) iSurgeon.surgeon$dispatch("17", new Object[]{this, rectF});
        }
        FlyTarget flyTarget = new FlyTarget(rectF);
        iSurgeon = $surgeonFlag;
        bl = InstrumentAPI.support(iSurgeon, "6");
        if (bl) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, flyTarget});
            return this;
        }
        this.end = flyTarget;
        return this;
    }

    /**
     * Static entry point for the chain; builds a plain builder around the activity.
     */
    public static FlyAnimationBuilder create(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean bl = InstrumentAPI.support(iSurgeon, "30");
        if (bl) {
            return (FlyAnimationBuilder) iSurgeon.surgeon$dispatch("30", new Object[]{activity});
        }
        return new FlyAnimationBuilder(activity);
    }

    /**
     * 目标类，支持使用View、Rect创建
     */
    public static final class FlyTarget {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Pixel size of the image or landing area; prepare fills it when not positive, except for
         * Rect targets, which always recompute it.
         */
        public int width;
        public int height;
        // 1: Bitmap, 2: View, 3: Rect
        public final int type;
        /**
         * For View targets the bitmap and rect are captured by prepare; a Rect target never has a
         * bitmap or a view.
         */
        public Bitmap bitmap;
        public RectF rect;
        public View view;

        public int getType() {
            ISurgeon iSurgeon = $surgeonFlag;
            boolean bl = InstrumentAPI.support(iSurgeon, "1");
            if (bl) {
                return (Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return this.type;
        }

        public View getView() {
            ISurgeon iSurgeon = $surgeonFlag;
            boolean bl = InstrumentAPI.support(iSurgeon, "2");
            if (bl) {
                return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return this.view;
        }

        public Bitmap getBitmap() {
            ISurgeon iSurgeon = $surgeonFlag;
            boolean bl = InstrumentAPI.support(iSurgeon, "3");
            if (bl) {
                return (Bitmap) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return this.bitmap;
        }

        public RectF getRect() {
            ISurgeon iSurgeon = $surgeonFlag;
            boolean bl = InstrumentAPI.support(iSurgeon, "4");
            if (bl) {
                return (RectF) iSurgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return this.rect;
        }

        public int getWidth() {
            ISurgeon iSurgeon = $surgeonFlag;
            boolean bl = InstrumentAPI.support(iSurgeon, "5");
            if (bl) {
                return (Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return this.width;
        }

        public int getHeight() {
            ISurgeon iSurgeon = $surgeonFlag;
            boolean bl = InstrumentAPI.support(iSurgeon, "6");
            if (bl) {
                return (Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return this.height;
        }

        /**
         * Width and height start at zero so that prepare takes the view's measured size.
         */
        public FlyTarget(View view) {
            this.view = view;
            this.width = 0;
            this.height = 0;
            this.type = 2;
        }

        public FlyTarget(RectF rectF) {
            this.rect = rectF;
            this.type = 3;
        }

        /**
         * Fills in the data that start reads, per type; for a View target, getBitmap and getRect
         * return null until this has run.
         */
        public final void prepare(Activity activity) {
            ISurgeon iSurgeon = $surgeonFlag;
            boolean bl = InstrumentAPI.support(iSurgeon, "7");
            if (bl) {
                iSurgeon.surgeon$dispatch("7", new Object[]{this, activity});
                return;
            }
            bl = this.type == 2;
            if (bl) {
                View view = this.view;
                // The snapshot and rect are taken again on each call, so the image shows the view
                // as it looks when start runs.
                this.bitmap = ViewSnapshot.createBitmap(view);
                this.rect = ViewSnapshot.getViewRect(activity, view);
                // A positive width already set on the public field is kept; only zero or negative
                // is replaced by the measured size.
                if (this.width <= 0) {
                    this.width = view.getMeasuredWidth();
                }
                if (this.height <= 0) {
                    this.height = view.getMeasuredHeight();
                }
            } else {
                bl = this.type == 1;
                if (bl) {
                    if (this.width <= 0) {
                        // The bitmap is non-null here when isValidTarget has accepted the target
                        // first, as start does.
                        this.width = this.bitmap.getWidth();
                    }
                    if (this.height <= 0) {
                        this.height = this.bitmap.getHeight();
                    }
                } else {
                    bl = this.type == 3;
                    if (bl) {
                        RectF rectF = this.rect;
                        // Always recomputed and truncated to int: the rect (10, 20, 110.7, 70)
                        // gives width 100 and height 50.
                        this.width = (int) (rectF.right - rectF.left);
                        RectF rectF2 = this.rect;
                        this.height = (int) (rectF2.bottom - rectF2.top);
                    }
                }
            }
        }
    }
}
