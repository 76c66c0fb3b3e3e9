/*
 * View stub whose content is bound through BindService to a domain model's view model instead of
 * being inflated plainly, and which loads data for that model. inflate resolves the layout id,
 * binds or reuses the content view, swaps it into the parent at the stub's position, then runs the
 * show and finish hooks. Initial loads go through LoadEventPoster and page loads through an inline
 * callback, and both post CommonAssembleEvent to the view model's EventBus. A RETRY event received
 * on the main thread triggers a reload with loading shown.
 */
package com.alibaba.wireless.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.widget.view.AlibabaAnimationViewStub;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;

import service.ServiceLocator;

import tracker.BusinessTracker;

import com.alibaba.wireless.mvvm.support.BindContext;

public abstract class UIKFeatureViewStub extends AlibabaAnimationViewStub {
    
    public UIKFeatureViewStub(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public UIKFeatureViewStub(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    public UIKFeatureViewStub(Context context,
                              AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public UIKFeatureViewStub(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        ViewParent viewParent = getParent();

        if (mLayoutResource == 0) {
            // A zero resource lets the subclass supply the layout id lazily; if it still returns
            // 0, inflate throws IllegalArgumentException once a ViewGroup parent is confirmed.
            mLayoutResource = onCreateView();
        }

        // The instanceof test by itself already rejects a null parent, which leads to
        // IllegalStateException.
        if (viewParent != null && viewParent instanceof ViewGroup) {
            if (mLayoutResource != 0) {
                final ViewGroup parent = (ViewGroup) viewParent;
                
                // 已创建过的视图先从原父布局移除再复用
                View view = mInflatedView;
                if (view == null) {
                    view = onInflateViewBinding();
                } else {
                    // A view from an earlier inflate is detached from its old parent first, since
                    // addView below fails for a view that still has a parent.
                    removeParent(view);
                }

                // The index is read before the stub is removed, so the content takes exactly the
                // stub's slot: a stub at index 2 leaves its content at index 2.
                final int index = parent.indexOfChild(this);
                parent.removeViewInLayout(this);

                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(view, index, layoutParams);
                } else {
                    parent.addView(view, index);
                }

                // The tag links the content back to this stub; both the weak reference and the
                // strong mInflatedView field point at it, and the strong field is what lets the
                // next inflate reuse it.
                view.setTag(STUB_TAG_ID, this);
                mInflatedViewRef = new WeakReference<View>(view);
                mInflatedView = view;
                
                onViewShow();

                if (mInflateListener != null) {
                    mInflateListener.onInflate(this, view);
                }
                
                onFinishChildInflate();
                return view;
            } else {
                throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
            }
        } else {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
    }

    public View onInflateViewBinding() {
        int layoutId = mLayoutResource;
        Context context = getContext();
        // BindContext pairs this stub with its context for the binder, and the layout is whatever
        // mLayoutResource holds after inflate resolved it.
        return ServiceLocator.get(BindService.class).bind(new BindContext(this, context), layoutId, getDomainModel().getViewModel());
    }
    
    @NonNull
    public abstract IDomainModel getDomainModel();
    
    public void loadData(final boolean showLoading) {
        IDomainModel domainModel = this.getDomainModel();
        // Unlike the page callback, the bus is captured once here and handed to LoadEventPoster.
        EventBus eventBus = domainModel.getViewModel().getEventBus();
        domainModel.load(new LoadEventPoster(showLoading, eventBus));
    }

    public void loadMore() {
        this.loadMore((IDataMerge) null);
    }

    public void loadMore(IDataMerge merge) {
        IDomainModel domainModel = this.getDomainModel();
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel) domainModel;
            MtopApi api = mtopModel.getApi();
            this.formatLoadMoreMtopApi(api);
            // Page loads post ON_DATA_LOAD_MORE on success, ignore LOADING, and report errors by
            // message only.
            IDataLoadCallback loadMoreCallback = new IDataLoadCallback() {
                @Override
                public final void onLoadEvent(DataLoadEvent event) {
                    EventBus eventBus = UIKFeatureViewStub.this.getDomainModel().getViewModel().getEventBus();
                    switch (event) {
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    }
                }

                @Override
                public final void onError(String code, String message, Object data) {
                    EventBus eventBus = UIKFeatureViewStub.this.getDomainModel().getViewModel().getEventBus();
                    eventBus.post(new BusinessTracker(message));
                }
            };
            mtopModel.loadMore(loadMoreCallback, mtopModel.getApi(), merge);
        }
    }

    public void formatLoadMoreMtopApi(MtopApi api) {}

    @Override
    public void onCreateInflateView() {
        this.loadData(true);
    }

    @Subscribe(
            threadMode = ThreadMode.MainThread
    )
    public void onEvent(CommonAssembleEvent event) {
        // Only RETRY is acted on; other actions received here are ignored.
        if(event.getAction() == CommonAssembleEvent.Action.RETRY) {
            this.loadData(true);
        }
    }
}
