/*
 * A Litho component lifecycle that shows a Fresco Drawee hierarchy as a mounted Drawable, with
 * each phase handed to static methods of AlibabaImageSpec. A single lazily created AlibabaImage
 * instance serves as the lifecycle for every AlibabaImageImpl, and each impl carries one
 * component's prop values plus the sizes computed during layout. Callers get a pooled Builder from
 * create, set props, and call build, which checks the required controllerBuilder and returns the
 * Builder to the pool. During layout, onMeasure stores measured sizes on the impl from
 * aspectRatio, and onBoundsDefined turns them into componentWidth and componentHeight. onMount
 * applies the hierarchy props, while onBind and onUnbind hand controllerBuilder and the bound
 * sizes to the spec.
 */
package com.alibaba.wireless.rejoice.widget;

import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.util.Pools;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.ComponentLifecycle;
import com.facebook.litho.Output;
import com.facebook.litho.Size;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

public final class AlibabaImage extends ComponentLifecycle {
    /**
     * Shared lifecycle instance, built on first use by get; every AlibabaImageImpl passes it to
     * its super constructor.
     */
    private static AlibabaImage sInstance = null;

    private AlibabaImage() {
    }

    /**
     * Synchronized so concurrent first calls still produce a single instance; later calls just
     * return the stored one.
     */
    private static synchronized AlibabaImage get() {
        if (sInstance == null) {
            sInstance = new AlibabaImage();
        }
        return sInstance;
    }

    @Override
    protected void onMeasure(
            ComponentContext c,
            ComponentLayout layout,
            int widthSpec,
            int heightSpec,
            Size size,
            Component _abstractImpl) {
        // The cast holds because create only ever builds AlibabaImageImpl instances for this
        // lifecycle.
        AlibabaImageImpl _impl = (AlibabaImageImpl) _abstractImpl;
        // The spec writes its results into these pooled Output holders; each value is read with
        // get() before its holder is released, because a released holder can be handed out again.
        Output<Integer> measuredComponentWidth = acquireOutput();
        Output<Integer> measuredComponentHeight = acquireOutput();
        AlibabaImageSpec.onMeasure(c, layout, widthSpec, heightSpec, size, _impl.aspectRatio, measuredComponentWidth, measuredComponentHeight);
        // The results are stored on the impl so that onBoundsDefined, which gets no Output from
        // onMeasure, can read them later.
        _impl.measuredComponentWidth = measuredComponentWidth.get();
        releaseOutput(measuredComponentWidth);
        _impl.measuredComponentHeight = measuredComponentHeight.get();
        releaseOutput(measuredComponentHeight);
    }

    /**
     * Returning true makes Litho call onMeasure for this component instead of sizing it only from
     * its layout style.
     */
    @Override
    protected boolean canMeasure() {
        return true;
    }

    @Override
    protected void onBoundsDefined(
            ComponentContext context,
            ComponentLayout layout,
            Component _abstractImpl) {
        AlibabaImageImpl _impl = (AlibabaImageImpl) _abstractImpl;
        Output<Integer> componentWidth = acquireOutput();
        Output<Integer> componentHeight = acquireOutput();
        // Reads the sizes onMeasure stored on this impl, or the ones copyInterStageImpl carried
        // over from a previous component, and lets the spec derive the final component size from
        // them and the layout.
        AlibabaImageSpec.onBoundsDefined(context, layout, _impl.measuredComponentWidth, _impl.measuredComponentHeight, componentWidth, componentHeight);
        // These two values are what onBind later passes to the spec, so they must be set before
        // the component is bound.
        _impl.componentWidth = componentWidth.get();
        releaseOutput(componentWidth);
        _impl.componentHeight = componentHeight.get();
        releaseOutput(componentHeight);
    }

    @Override
    protected Object onCreateMountContent(ComponentContext c) {
        // Called only when Litho needs new mount content; up to poolSize() instances are kept for
        // reuse, so this object can be mounted again with other props.
        DraweeDrawable<GenericDraweeHierarchy> _result = AlibabaImageSpec.onCreateMountContent(c);
        return _result;
    }

    @Override
    protected void onMount(
            ComponentContext c,
            Object draweeDrawable,
            Component _abstractImpl) {
        AlibabaImageImpl _impl = (AlibabaImageImpl) _abstractImpl;
        // Every hierarchy prop (scale types, fade, placeholder, failure, progress and retry
        // images, rounding, colour filter) is applied at mount time; controllerBuilder and the
        // sizes are not passed here but in onBind.
        AlibabaImageSpec.onMount(c, (DraweeDrawable<GenericDraweeHierarchy>) draweeDrawable, _impl.actualImageScaleType, _impl.fadeDuration, _impl.failureImage, _impl.failureImageScaleType, _impl.placeholderImage, _impl.placeholderImageFocusPoint, _impl.placeholderImageScaleType, _impl.progressBarImage, _impl.progressBarImageScaleType, _impl.retryImage, _impl.retryImageScaleType, _impl.roundingParams, _impl.colorFilter);
    }

    @Override
    protected void onBind(
            ComponentContext c,
            Object mountedDrawable,
            Component _abstractImpl) {
        AlibabaImageImpl _impl = (AlibabaImageImpl) _abstractImpl;
        // Binding gets the controller builder together with the sizes from onBoundsDefined; if
        // bounds were never defined, those Integer fields are still null.
        AlibabaImageSpec.onBind(c, (DraweeDrawable<GenericDraweeHierarchy>) mountedDrawable, _impl.controllerBuilder, _impl.componentWidth, _impl.componentHeight);
    }

    @Override
    protected void onUnbind(
            ComponentContext c,
            Object mountedDrawable,
            Component _abstractImpl) {
        AlibabaImageImpl _impl = (AlibabaImageImpl) _abstractImpl;
        // Unbinding receives the same controllerBuilder that onBind used, so the spec can undo
        // what binding set up.
        AlibabaImageSpec.onUnbind(c, (DraweeDrawable<GenericDraweeHierarchy>) mountedDrawable, _impl.controllerBuilder);
    }

    @Override
    protected void onUnmount(
            ComponentContext c,
            Object mountedDrawable,
            Component _abstractImpl) {
        AlibabaImageImpl _impl = (AlibabaImageImpl) _abstractImpl;
        // Unmount passes only the drawable; no props are needed to tear it down.
        AlibabaImageSpec.onUnmount(c, (DraweeDrawable<GenericDraweeHierarchy>) mountedDrawable);
    }

    @Override
    public ComponentLifecycle.MountType getMountType() {
        // DRAWABLE means the object from onCreateMountContent is mounted as a Drawable rather than
        // as a View.
        return ComponentLifecycle.MountType.DRAWABLE;
    }

    /**
     * Holds one component's props and its inter-stage sizes; the defaults are aspectRatio 1.0,
     * fadeDuration 300, and scale types and focus point taken from static fields of
     * AlibabaImageSpec.
     */
    private static class AlibabaImageImpl extends Component<AlibabaImage> implements Cloneable {
        @Prop(resType = ResType.FLOAT, optional = true)
        float aspectRatio = 1.0f;
        /**
         * Inter-stage results, not props: the measured pair is written in onMeasure and the
         * component pair in onBoundsDefined. They are left out of isEquivalentTo and cleared by
         * makeShallowCopy.
         */
        Integer measuredComponentWidth;
        Integer measuredComponentHeight;
        Integer componentWidth;
        Integer componentHeight;
        @Prop(resType = ResType.NONE, optional = true)
        ScalingUtils.ScaleType actualImageScaleType = AlibabaImageSpec.actualImageScaleType;
        @Prop(resType = ResType.NONE, optional = true)
        int fadeDuration = 300;
        @Prop(resType = ResType.DRAWABLE, optional = true)
        Drawable failureImage;
        @Prop(resType = ResType.NONE, optional = true)
        ScalingUtils.ScaleType failureImageScaleType = AlibabaImageSpec.failureImageScaleType;
        @Prop(resType = ResType.DRAWABLE, optional = true)
        Drawable placeholderImage;
        @Prop(resType = ResType.NONE, optional = true)
        PointF placeholderImageFocusPoint = AlibabaImageSpec.placeholderImageFocusPoint;
        @Prop(resType = ResType.NONE, optional = true)
        ScalingUtils.ScaleType placeholderImageScaleType = AlibabaImageSpec.placeholderImageScaleType;
        @Prop(resType = ResType.DRAWABLE, optional = true)
        Drawable progressBarImage;
        @Prop(resType = ResType.NONE, optional = true)
        ScalingUtils.ScaleType progressBarImageScaleType = AlibabaImageSpec.progressBarImageScaleType;
        @Prop(resType = ResType.DRAWABLE, optional = true)
        Drawable retryImage;
        @Prop(resType = ResType.NONE, optional = true)
        ScalingUtils.ScaleType retryImageScaleType = AlibabaImageSpec.retryImageScaleType;
        @Prop(resType = ResType.NONE, optional = true)
        RoundingParams roundingParams;
        @Prop(resType = ResType.NONE, optional = true)
        ColorFilter colorFilter;
        /**
         * The only required prop; build fails through checkArgs unless the Builder's
         * controllerBuilder setter was called.
         */
        @Prop(resType = ResType.NONE, optional = false)
        PipelineDraweeControllerBuilder controllerBuilder;

        private AlibabaImageImpl() {
            super(AlibabaImage.get());
        }

        @Override
        public boolean isEquivalentTo(Component<?> _other) {
            if (this == _other) {
                return true;
            }
            // The exact class must match, so only another AlibabaImageImpl can be equivalent.
            if (_other == null || getClass() != _other.getClass()) {
                return false;
            }
            AlibabaImageImpl _alibabaImageImpl = (AlibabaImageImpl) _other;
            // Two impls with the same id count as equivalent at once, without comparing any prop.
            if (this.getId() == _alibabaImageImpl.getId()) {
                return true;
            }
            // Float.compare is used instead of !=, so NaN matches NaN while 0.0f and -0.0f count
            // as different.
            if (Float.compare(aspectRatio, _alibabaImageImpl.aspectRatio) != 0) {
                return false;
            }
            // Each object prop follows the same null-aware pattern: both null matches, one null
            // does not, otherwise equals decides. For example, a null scale type against a set one
            // returns false.
            if (actualImageScaleType != null ? !actualImageScaleType.equals(_alibabaImageImpl.actualImageScaleType) : _alibabaImageImpl.actualImageScaleType != null) {
                return false;
            }
            if (fadeDuration != _alibabaImageImpl.fadeDuration) {
                return false;
            }
            // Drawable props are compared with equals, which for a Drawable that does not override
            // it is reference identity; two separately created but identical drawables make the
            // components differ.
            if (failureImage != null ? !failureImage.equals(_alibabaImageImpl.failureImage) : _alibabaImageImpl.failureImage != null) {
                return false;
            }
            if (failureImageScaleType != null ? !failureImageScaleType.equals(_alibabaImageImpl.failureImageScaleType) : _alibabaImageImpl.failureImageScaleType != null) {
                return false;
            }
            if (placeholderImage != null ? !placeholderImage.equals(_alibabaImageImpl.placeholderImage) : _alibabaImageImpl.placeholderImage != null) {
                return false;
            }
            if (placeholderImageFocusPoint != null ? !placeholderImageFocusPoint.equals(_alibabaImageImpl.placeholderImageFocusPoint) : _alibabaImageImpl.placeholderImageFocusPoint != null) {
                return false;
            }
            if (placeholderImageScaleType != null ? !placeholderImageScaleType.equals(_alibabaImageImpl.placeholderImageScaleType) : _alibabaImageImpl.placeholderImageScaleType != null) {
                return false;
            }
            if (progressBarImage != null ? !progressBarImage.equals(_alibabaImageImpl.progressBarImage) : _alibabaImageImpl.progressBarImage != null) {
                return false;
            }
            if (progressBarImageScaleType != null ? !progressBarImageScaleType.equals(_alibabaImageImpl.progressBarImageScaleType) : _alibabaImageImpl.progressBarImageScaleType != null) {
                return false;
            }
            if (retryImage != null ? !retryImage.equals(_alibabaImageImpl.retryImage) : _alibabaImageImpl.retryImage != null) {
                return false;
            }
            if (retryImageScaleType != null ? !retryImageScaleType.equals(_alibabaImageImpl.retryImageScaleType) : _alibabaImageImpl.retryImageScaleType != null) {
                return false;
            }
            if (roundingParams != null ? !roundingParams.equals(_alibabaImageImpl.roundingParams) : _alibabaImageImpl.roundingParams != null) {
                return false;
            }
            if (colorFilter != null ? !colorFilter.equals(_alibabaImageImpl.colorFilter) : _alibabaImageImpl.colorFilter != null) {
                return false;
            }
            // controllerBuilder is compared too, so a new builder object makes the component
            // non-equivalent even when every other prop matches.
            if (controllerBuilder != null ? !controllerBuilder.equals(_alibabaImageImpl.controllerBuilder) : _alibabaImageImpl.controllerBuilder != null) {
                return false;
            }
            return true;
        }

        @Override
        public AlibabaImageImpl makeShallowCopy() {
            // The copy keeps every prop but drops the layout results, so it has to be measured and
            // laid out again before onBind can use its sizes.
            AlibabaImageImpl component = (AlibabaImageImpl) super.makeShallowCopy();
            component.measuredComponentWidth = null;
            component.measuredComponentHeight = null;
            component.componentWidth = null;
            component.componentHeight = null;
            return component;
        }

        @Override
        protected void copyInterStageImpl(Component<AlibabaImage> lastComponent) {
            AlibabaImageImpl _lastComponent = (AlibabaImageImpl) lastComponent;
            this.measuredComponentWidth = _lastComponent.measuredComponentWidth;
            this.measuredComponentHeight = _lastComponent.measuredComponentHeight;
            this.componentWidth = _lastComponent.componentWidth;
            this.componentHeight = _lastComponent.componentHeight;
        }

        @Override
        public String getSimpleName() {
            return "AlibabaImage";
        }
    }

    /**
     * Holds at most 2 idle Builders; the synchronized pool lets create and release run on
     * different threads.
     */
    private static final Pools.SynchronizedPool<Builder> sBuilderPool = new Pools.SynchronizedPool<Builder>(2);

    public static Builder create(ComponentContext context) {
        // Passes 0 for both style values, so no default style attribute or style resource is
        // applied.
        return create(context, 0, 0);
    }

    public static Builder create(ComponentContext context, int defStyleAttr, int defStyleRes) {
        // acquire returns null when the pool is empty, and then a fresh Builder is made.
        Builder builder = sBuilderPool.acquire();
        if (builder == null) {
            builder = new Builder();
        }
        // A Builder can be reused, but each create gets a new AlibabaImageImpl, so props never
        // leak from an earlier build.
        builder.init(context, defStyleAttr, defStyleRes, new AlibabaImageImpl());
        return builder;
    }

    public static class Builder extends Component.Builder<AlibabaImage, Builder> {
        private static final int REQUIRED_PROPS_COUNT = 1;
        private static final String[] REQUIRED_PROPS_NAMES = new String[]{"controllerBuilder"};
        ComponentContext mContext;
        /**
         * One bit per required prop; bit 0 stands for controllerBuilder, matching
         * REQUIRED_PROPS_NAMES[0].
         */
        private BitSet mRequired = new BitSet(1);
        AlibabaImageImpl mAlibabaImageImpl;

        private void init(ComponentContext context, int defStyleAttr, int defStyleRes, AlibabaImageImpl alibabaImageImpl) {
            super.init(context, defStyleAttr, defStyleRes, alibabaImageImpl);
            mAlibabaImageImpl = alibabaImageImpl;
            mContext = context;
            // Clearing matters for pooled Builders: without it, a controllerBuilder set in an
            // earlier use would satisfy the check for a component that never received one.
            mRequired.clear();
        }

        public Builder aspectRatio(float aspectRatio) {
            this.mAlibabaImageImpl.aspectRatio = aspectRatio;
            return this;
        }

        public Builder aspectRatioRes(@DimenRes int resId)  {
            // The float is resolved from the resource through the inherited helper when the setter
            // is called, not at layout time.
            this.mAlibabaImageImpl.aspectRatio = resolveFloatRes(resId);
            return this;
        }

        public Builder aspectRatioAttr(@AttrRes int resId, @DimenRes int defResId) {
            this.mAlibabaImageImpl.aspectRatio = resolveFloatAttr(resId, defResId);
            return this;
        }
        public Builder aspectRatioAttr(@AttrRes int resId) {
            // Passes 0 as the fallback resource, so there is no fallback if the attribute is
            // missing from the theme.
            this.mAlibabaImageImpl.aspectRatio = resolveFloatAttr(resId, 0);
            return this;
        }

        public Builder actualImageScaleType(ScalingUtils.ScaleType actualImageScaleType) {
            this.mAlibabaImageImpl.actualImageScaleType = actualImageScaleType;
            return this;
        }

        public Builder fadeDuration(int fadeDuration) {
            this.mAlibabaImageImpl.fadeDuration = fadeDuration;
            return this;
        }

        public Builder failureImage(Drawable failureImage) {
            this.mAlibabaImageImpl.failureImage = failureImage;
            return this;
        }

        public Builder failureImageRes(@DrawableRes int resId)  {
            // Drawable resources are resolved right away, so the impl stores a Drawable object and
            // equivalence compares that object, not the resource id.
            this.mAlibabaImageImpl.failureImage = resolveDrawableRes(resId);
            return this;
        }

        public Builder failureImageAttr(@AttrRes int resId, @DrawableRes int defResId) {
            this.mAlibabaImageImpl.failureImage = resolveDrawableAttr(resId, defResId);
            return this;
        }
        public Builder failureImageAttr(@AttrRes int resId) {
            // As with the two-argument form, but with 0 as the fallback drawable resource.
            this.mAlibabaImageImpl.failureImage = resolveDrawableAttr(resId, 0);
            return this;
        }

        public Builder failureImageScaleType(ScalingUtils.ScaleType failureImageScaleType) {
            this.mAlibabaImageImpl.failureImageScaleType = failureImageScaleType;
            return this;
        }

        public Builder placeholderImage(Drawable placeholderImage) {
            this.mAlibabaImageImpl.placeholderImage = placeholderImage;
            return this;
        }

        public Builder placeholderImageRes(@DrawableRes int resId)  {
            this.mAlibabaImageImpl.placeholderImage = resolveDrawableRes(resId);
            return this;
        }

        public Builder placeholderImageAttr(@AttrRes int resId, @DrawableRes int defResId) {
            this.mAlibabaImageImpl.placeholderImage = resolveDrawableAttr(resId, defResId);
            return this;
        }
        public Builder placeholderImageAttr(@AttrRes int resId) {
            this.mAlibabaImageImpl.placeholderImage = resolveDrawableAttr(resId, 0);
            return this;
        }

        public Builder placeholderImageFocusPoint(PointF placeholderImageFocusPoint) {
            this.mAlibabaImageImpl.placeholderImageFocusPoint = placeholderImageFocusPoint;
            return this;
        }

        public Builder placeholderImageScaleType(ScalingUtils.ScaleType placeholderImageScaleType) {
            this.mAlibabaImageImpl.placeholderImageScaleType = placeholderImageScaleType;
            return this;
        }

        public Builder progressBarImage(Drawable progressBarImage) {
            this.mAlibabaImageImpl.progressBarImage = progressBarImage;
            return this;
        }

        public Builder progressBarImageRes(@DrawableRes int resId)  {
            this.mAlibabaImageImpl.progressBarImage = resolveDrawableRes(resId);
            return this;
        }

        public Builder progressBarImageAttr(@AttrRes int resId, @DrawableRes int defResId) {
            this.mAlibabaImageImpl.progressBarImage = resolveDrawableAttr(resId, defResId);
            return this;
        }
        public Builder progressBarImageAttr(@AttrRes int resId) {
            this.mAlibabaImageImpl.progressBarImage = resolveDrawableAttr(resId, 0);
            return this;
        }

        public Builder progressBarImageScaleType(ScalingUtils.ScaleType progressBarImageScaleType) {
            this.mAlibabaImageImpl.progressBarImageScaleType = progressBarImageScaleType;
            return this;
        }

        public Builder retryImage(Drawable retryImage) {
            this.mAlibabaImageImpl.retryImage = retryImage;
            return this;
        }

        public Builder retryImageRes(@DrawableRes int resId)  {
            this.mAlibabaImageImpl.retryImage = resolveDrawableRes(resId);
            return this;
        }

        public Builder retryImageAttr(@AttrRes int resId, @DrawableRes int defResId) {
            this.mAlibabaImageImpl.retryImage = resolveDrawableAttr(resId, defResId);
            return this;
        }
        public Builder retryImageAttr(@AttrRes int resId) {
            this.mAlibabaImageImpl.retryImage = resolveDrawableAttr(resId, 0);
            return this;
        }

        public Builder retryImageScaleType(ScalingUtils.ScaleType retryImageScaleType) {
            this.mAlibabaImageImpl.retryImageScaleType = retryImageScaleType;
            return this;
        }

        public Builder roundingParams(RoundingParams roundingParams) {
            this.mAlibabaImageImpl.roundingParams = roundingParams;
            return this;
        }

        public Builder colorFilter(ColorFilter colorFilter) {
            this.mAlibabaImageImpl.colorFilter = colorFilter;
            return this;
        }

        public Builder controllerBuilder(PipelineDraweeControllerBuilder controllerBuilder) {
            this.mAlibabaImageImpl.controllerBuilder = controllerBuilder;
            // Marks the required prop as set so checkArgs in build accepts it; setting it to null
            // still sets the bit.
            mRequired.set(0);
            return this;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Component<AlibabaImage> build() {
            // Stops the build if any required bit is unset, naming the missing prop from
            // REQUIRED_PROPS_NAMES.
            checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            // The impl is saved to a local first because release() sets mAlibabaImageImpl to null.
            AlibabaImageImpl alibabaImageImpl = mAlibabaImageImpl;
            // After this the Builder is back in the pool and may be handed to another caller, so
            // it must not be used again once build returns.
            release();
            return alibabaImageImpl;
        }

        @Override
        protected void release() {
            super.release();
            // Dropping the impl and context keeps a pooled Builder from holding on to the last
            // component or its context.
            mAlibabaImageImpl = null;
            mContext = null;
            // If the pool already holds 2 Builders, this one is not kept and is simply left for
            // garbage collection.
            sBuilderPool.release(this);
        }
    }

    @Override
    protected int poolSize() {
        // Litho keeps up to 15 unmounted DraweeDrawable instances per lifecycle for reuse before
        // calling onCreateMountContent again.
        return 15;
    }

}
