/*
 * Hosts a zy_layout page and relays its data and lifecycle to the ZyFragmentCallBack held in a
 * ZyFragmentContext. getDomainModel builds the ZyDomainModel and its ZyModel lazily. The weex
 * placeholder is filled either then or later, when the fragment becomes visible or gets a new
 * context. Load results, errors, visibility and lifecycle events reach the callback only when both
 * context and callback are non-null. Lifecycle actions are also replayed on every LifecycleModel
 * seen so far, until a destroy releases them.
 */
package com.taobao.message.zhouyi.container.fragment;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.base.ZyFeatureFragment;
import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.container.model.ZyModel;
import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment rebuilt by the platform uses the no-argument constructor, which leaves mZyContext
 * null, so every forward below is skipped.
 */
@SuppressLint("ValidFragment")
public class ZyFragment extends ZyFeatureFragment implements MtopModelLoadDataCallBack {

    private static final String TAG = "ZyFragment";

    private static final String ZY_FRAGMENT_LOAD_LOCAL_DATA = "zy_fragment_load_local_data";

    private ZyFragmentContext    mZyContext;

    private ZyDomainModel        mZyDomainModel;

    private List<LifecycleModel> mLifecycleModels;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public ZyFragment() {

    }

    public ZyFragment(ZyFragmentContext mZyContext) {
        this.mZyContext = mZyContext;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.zy_layout;
    }

    @Override
    public IDomainModel getDomainModel() {
        // Built once and then reused. The placeholder is set up here only when a context exists
        // and zyDelayed is false; otherwise it waits for createPlaceholder.
        if (null == mZyDomainModel) {
            ZyModel zyModel = new ZyModel();
            if (null != mZyContext && !mZyContext.zyDelayed) {
                zyModel.setPlaceholderData(mZyContext);
            }
            mZyDomainModel = new ZyDomainModel(zyModel);
        }
        return mZyDomainModel;
    }

    @Override
    public void loadData() {
        // The fragment passes itself as the callback, with ZY_FRAGMENT_LOAD_LOCAL_DATA as the load
        // key.
        getDomainModel().loadLocal(this, ZY_FRAGMENT_LOAD_LOCAL_DATA);
    }

    @Override
    public void onLoadEvent(DataLoadEvent loadEvent, String loadKey) {
        if (null != mZyContext && null != mZyContext.zyCallBack) {
            mZyContext.zyCallBack.onLoadEvent(loadEvent, loadKey);
        }
    }

    @Override
    public void onLoadEvent(DataLoadEvent loadEvent, String loadKey, Object paramObject) {
        if (null != mZyContext && null != mZyContext.zyCallBack) {
            mZyContext.zyCallBack.onLoadEvent(loadEvent, loadKey);
        }
    }

    @Override
    public void onError(String tag, String requestKey, String errorType, Object paramObject) {
        if (null != mZyContext && null != mZyContext.zyCallBack) {
            mZyContext.zyCallBack.onError(tag, requestKey, errorType, paramObject);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible builds the placeholder before the callback is told. The mZyDomainModel
        // passed below is null if getDomainModel has not run yet.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            createPlaceholder();
        }
        if (null != mZyContext && null != mZyContext.zyCallBack) {
            mZyContext.zyCallBack.delayedCallBack(mZyDomainModel, isVisibleToUser);
        }
    }

    /**
     * The placeholder is built at once only if the fragment is already visible; otherwise it is
     * deferred to setUserVisibleHint(true).
     */
    public void setPlaceholderData(ZyFragmentContext zyContect) {
        this.mZyContext = zyContect;
        if (getUserVisibleHint()) {
            createPlaceholder();
        }
    }

    private void createPlaceholder() {
        if (null == mZyContext) {
            return;
        }
        // Does nothing before getDomainModel has run. createCallBack fires only when a new weex
        // placeholder was built, so a repeat call with the same bundle URL stays silent.
        if (null != mZyDomainModel) {
            boolean isCreate = mZyDomainModel.getZyModel().setPlaceholderData(mZyContext);
            TLog.logi(TAG, "createPlaceholder isCreate : " + isCreate + " -- " + mZyContext.zyType + " -- " + JSON.toJSONString(mZyContext.zyData));
            if (isCreate && null != mZyContext.zyCallBack) {
                mZyContext.zyCallBack.createCallBack(mZyDomainModel);
            }
        }
    }

    public void onEventMainThread(LifecycleEvent event) {
        // The callback gets every event, including null, before the local models are touched.
        if (null != mZyContext && null != mZyContext.zyCallBack) {
            mZyContext.zyCallBack.lifecycleCallBack(event, mZyDomainModel);
        }
        if (null != event) {
            if (null == mLifecycleModels) {
                mLifecycleModels = new ArrayList<>();
            }
            // Each model is recorded once: contains uses equals, so an equal model arriving again
            // is not added twice.
            if (null != event.lifecycleModel && !mLifecycleModels.contains(event.lifecycleModel)) {
                mLifecycleModels.add(event.lifecycleModel);
            }
            if (null != mLifecycleModels && mLifecycleModels.size() > 0) {
                // the list is released only after every model has been destroyed
                boolean destroyed = false;
                for (LifecycleModel model : mLifecycleModels) {
                    switch (event.getAction()) {
                        case ON_DESOTRY:
                            model.onDestroy();
                            destroyed = true;
                            break;
                        case ON_PAUSE:
                            model.onPause();
                            break;
                        case ON_STOP:
                            model.onStop();
                            break;
                        case ON_RESUME:
                            model.onResume();
                            break;
                        default:
                            break;
                    }
                }
                // Example: models A and B are recorded and a destroy arrives. Both get onDestroy
                // and the list becomes null, so the next event starts a new list holding only its
                // own model.
                if (destroyed) {
                    this.mLifecycleModels.clear();
                    this.mLifecycleModels = null;
                }
            }
        }
    }

    public ZyFragmentContext getZyContext() {
        return this.mZyContext;
    }

}
