/*
 * Common base for editor sub-panels. It keeps the host fragment, parent layout, data context,
 * timeline presenter and player controller passed at construction. It builds its view lazily,
 * once, and shows or hides that view through its visibility. Subclasses supply createView and the
 * remaining ISubPanel methods, such as the panel type and result handling.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.subpanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.android.ugcvision.template.modules.templateeditor.template.DataContext;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.IPlayerController;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;

public abstract class BaseSubPanel implements ISubPanel {

    protected Fragment mFragment;
    protected ViewGroup mParent;
    protected DataContext mDataContext;
    protected IPlayerController mPlayerController;
    protected TimeLinePresenter mTimeLinePresenter;
    protected View mRootView;

    public BaseSubPanel(Fragment fragment, ViewGroup parent, DataContext dataContext, TimeLinePresenter timeLinePresenter, IPlayerController playerController) {
        mFragment = fragment;
        mParent = parent;
        mDataContext = dataContext;
        mTimeLinePresenter = timeLinePresenter;
        mPlayerController = playerController;
    }

    /**
     * Builds the view on the first call and then returns the same instance, so the arguments of
     * later calls are ignored.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = createView(inflater, container, savedInstanceState);
        }
        return mRootView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onShow() {
        // Before getView has created a view there is nothing to change, so showing and hiding do
        // nothing.
        if (mRootView != null)
            mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        if (mRootView != null)
            mRootView.setVisibility(View.GONE);
    }
}
