package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

/**
 * A placeholder view that, like {@link android.view.ViewStub}, stands in the layout with no size
 * and is replaced by its content when it is inflated: when it is made visible, or when
 * {@link #inflate()} or {@link #getContentView()} is called.
 *
 * The layout comes from the constructor or, when none was given, from {@link #onCreateView()}.
 * Subclasses find their views in {@link #onCreateInflateView()}, which runs once the content is
 * in place, and may build the content themselves in {@link #onInflateViewBinding()}.
 * {@link #onViewShow()} and {@link #onViewDismiss()} are called as the content is shown and hidden.
 * The content view carries this stub as its tag {@link #STUB_TAG_ID}.
 */
public class AlibabaViewStub extends View {

    /** The tag key under which the inflated content view keeps its stub (outside any aapt id range). */
    public static final int STUB_TAG_ID = 0x7fff0001;

    protected int mLayoutResource;
    protected View mInflatedView;
    protected WeakReference<View> mInflatedViewRef;
    protected OnInflateListener mInflateListener;
    protected Activity mActivity;
    protected Activity mAttachActivity;
    /** Inflater of the stub's context, for subclasses that inflate extra rows. */
    protected LayoutInflater mInflater;

    /** Told when a stub has put its content in place. */
    public interface OnInflateListener {
        void onInflate(AlibabaViewStub stub, View inflated);
    }

    /** A stub for a whole screen of the activity; its content is inflated on first use. */
    public AlibabaViewStub(Activity activity) {
        super(activity);
        mActivity = activity;
        initialize(getContext());
    }

    public AlibabaViewStub(Context context) {
        super(context);
        initialize(getContext());
    }

    public AlibabaViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlibabaViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            mLayoutResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout", 0);
        }
        initialize(getContext());
    }

    /** A stub for the given layout resource. */
    public AlibabaViewStub(Context context, int layoutResource) {
        super(context);
        mLayoutResource = layoutResource;
        initialize(getContext());
    }

    /** Runs from each constructor; subclasses extend it and call this first. */
    public void initialize(Context context) {
        if (mActivity == null && context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mInflater = LayoutInflater.from(context);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /** The activity the stub works for when it is not the one it was made with. */
    public void setAttachActivity(Activity activity) {
        mAttachActivity = activity;
    }

    /** The layout to inflate when none was given; 0 means none. */
    protected int onCreateView() {
        return 0;
    }

    /** Called once the content is in place; subclasses look up their views here. */
    protected void onCreateInflateView() {
    }

    /** A view of the inflated content by id; null before the content is inflated or when absent. */
    public View findViewByID(int id) {
        return mInflatedView != null ? mInflatedView.findViewById(id) : null;
    }

    /** Called at the end of each inflate, after the listener; calls {@link #onCreateInflateView()}. */
    protected void onFinishChildInflate() {
        onCreateInflateView();
    }

    /** Called when the content is shown. */
    public void onViewShow() {
    }

    /** Called when the content is hidden. */
    public void onViewDismiss() {
    }

    /** Builds the content view from {@link #mLayoutResource}. */
    protected View onInflateViewBinding() {
        ViewParent parent = getParent();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (parent instanceof ViewGroup) {
            return inflater.inflate(mLayoutResource, (ViewGroup) parent, false);
        }
        return inflater.inflate(mLayoutResource, null);
    }

    /** The activity set by setAttachActivity, else the one this stub was made for; null when neither. */
    public Activity getAttachActivity() {
        return mAttachActivity != null ? mAttachActivity : mActivity;
    }

    public int getLayoutResource() {
        return mLayoutResource;
    }

    public void setLayoutResource(int layoutResource) {
        mLayoutResource = layoutResource;
    }

    public void setOnInflateListener(OnInflateListener listener) {
        mInflateListener = listener;
    }

    /** True once the content has been built. */
    public boolean isInflated() {
        return mInflatedView != null;
    }

    /** The content view if it has been built, else null; unlike getContentView it builds nothing. */
    public View getInflatedView() {
        return mInflatedView;
    }

    /**
     * The content view, built on first call. A stub that stands in a layout puts the content in
     * its place; a stub with no parent only builds it, for the caller to place.
     */
    public View getContentView() {
        if (mInflatedView != null) {
            return mInflatedView;
        }
        if (getParent() instanceof ViewGroup) {
            return inflate();
        }
        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }
        if (mLayoutResource == 0) {
            return null;
        }
        View view = onInflateViewBinding();
        view.setTag(STUB_TAG_ID, this);
        mInflatedViewRef = new WeakReference<View>(view);
        mInflatedView = view;
        onViewShow();
        if (mInflateListener != null) {
            mInflateListener.onInflate(this, view);
        }
        onFinishChildInflate();
        return view;
    }

    /** Replaces this stub in its parent by its content, and returns the content. */
    public View inflate() {
        final ViewParent viewParent = getParent();
        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }
        if (!(viewParent instanceof ViewGroup)) {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
        if (mLayoutResource == 0) {
            throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
        }
        final ViewGroup parent = (ViewGroup) viewParent;
        final View view;
        if (mInflatedView != null) {
            view = mInflatedView;
            removeParent(view);
        } else {
            view = onInflateViewBinding();
        }
        final int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            parent.addView(view, index, layoutParams);
        } else {
            parent.addView(view, index);
        }
        view.setTag(STUB_TAG_ID, this);
        mInflatedViewRef = new WeakReference<View>(view);
        mInflatedView = view;
        onViewShow();
        if (mInflateListener != null) {
            mInflateListener.onInflate(this, view);
        }
        onFinishChildInflate();
        return view;
    }

    /** Takes the view out of its parent, if it has one. */
    protected void removeParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The reverse of inflate: takes the content out of its parent and puts this stub back in the
     * same slot. The content is kept, so a later inflate puts the same view back.
     */
    protected void reduce(View view) {
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) view.getParent();
        final int index = parent.indexOfChild(view);
        parent.removeViewInLayout(view);
        removeParent(this);
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            parent.addView(this, index, layoutParams);
        } else {
            parent.addView(this, index);
        }
    }

    /** True for a stub that puts its content in place as soon as it is attached to a window. */
    public boolean shouldAutoInflateChild() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shouldAutoInflateChild() && mInflatedView == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mInflatedView == null && getParent() instanceof ViewGroup) {
                        inflate();
                    }
                }
            });
        }
    }

    /** Shows the content (inflating it the first time) or hides it. */
    @Override
    public void setVisibility(int visibility) {
        View inflated = mInflatedViewRef != null ? mInflatedViewRef.get() : null;
        if (inflated != null) {
            int old = inflated.getVisibility();
            inflated.setVisibility(visibility);
            if (old != visibility) {
                if (visibility == VISIBLE) {
                    onViewShow();
                } else {
                    onViewDismiss();
                }
            }
        } else {
            super.setVisibility(visibility);
            if (visibility == VISIBLE || visibility == INVISIBLE) {
                if (getParent() instanceof ViewGroup) {
                    inflate();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
