/*
 * An abstract embedded app context that hosts a mini app's pages inside a FragmentActivity
 * supplied by the caller. It keeps the app, activity and container id from its constructor. It
 * uses the container id to build a DefaultFragmentManager that places page fragments, and it
 * supplies view specs through a ViewSpecProviderImpl bound to that activity.
 */
package com.alibaba.triver.app;

import android.app.Activity;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.triver.content.ViewSpecProviderImpl;
import com.alibaba.wireless.belrevia.Dog;

public abstract class TriverEmbedAppContext extends EmbedAppContext {

    private App mApp;
    private Activity mActivity;
    /**
     * The view id of the layout that page fragments are placed into.
     */
    private int mContainerId;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverEmbedAppContext(App app, FragmentActivity activity, @IdRes int containerId) {
        super(app, activity);
        mActivity = activity;
        mApp = app;
        mContainerId = containerId;
    }

    @Override
    protected IFragmentManager createFragmentManager() {
        return new DefaultFragmentManager(getApp(), mContainerId, getActivity());
    }

    @Override
    public ViewSpecProvider getViewSpecProvider() {
        // Each call builds a new provider around a fresh TriverAppWrapper for the same app.
        return new ViewSpecProviderImpl(mActivity, new TriverAppWrapper(mApp));
    }
}
