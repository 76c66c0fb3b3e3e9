/*
 * A ZyViewStub that inflates R.layout.zy_layout against a ZyDomainModel built lazily from a
 * ZyWeexViewContext, and loads its data locally under ZY_WEEX_VIEW_LOAD_LOCAL_DATA with itself as
 * the callback. Lifecycle events received in onEventMainThread go to the context's callback. They
 * are also fanned out to every LifecycleModel that earlier events carried, until a destroy event
 * releases them. The context must be set before the domain model is first requested, because the
 * model is built only once.
 */
package com.taobao.message.zhouyi.container.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.container.model.ZyModel;
import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class ZyWeexView extends ZyViewStub implements MtopModelLoadDataCallBack {

    public static final String ZY_WEEX_VIEW_LOAD_LOCAL_DATA = "zy_weex_view_load_local_data";
    private ZyWeexViewContext mZyContext;
    private ZyDomainModel mZyDomainModel;
    private List<LifecycleModel> mLifecycleModels;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public ZyWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZyWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Affects the domain model only if called before the first getDomainModel call;
     * onEventMainThread reads the context again on every event for its callback.
     */
    public void setZyWeexViewContext(ZyWeexViewContext weexViewContext) {
        mZyContext = weexViewContext;
    }


    @Override
    public int onCreateView() {
        return R.layout.zy_layout;
    }

    @NonNull
    @Override
    protected IDomainModel getDomainModel() {
        // Built once. Placeholder data comes from the context only when a context is set and not
        // delayed, so a context set later, or one with zyDelayed true, leaves the ZyModel without
        // it.
        if (mZyDomainModel == null) {
            ZyModel zyModel = new ZyModel();
            if (mZyContext != null && !mZyContext.zyDelayed) {
                zyModel.setPlaceholderData(mZyContext);
            }
            mZyDomainModel = new ZyDomainModel(zyModel);
        }
        return mZyDomainModel;
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        getDomainModel().loadLocal(this, ZY_WEEX_VIEW_LOAD_LOCAL_DATA);
    }


    @Override
    public void onError(String reqType, String source, String errorCode, Object object) {

    }

    @Override
    public void onLoadEvent(DataLoadEvent dataLoadEvent, String zyType) {

    }

    @Override
    public void onLoadEvent(DataLoadEvent dataLoadEvent, String zyType, Object data) {

    }


    /**
     * The context callback runs first, even for a null event, and receives mZyDomainModel, which
     * is null if the domain model was never requested. Example: ON_RESUME carrying model A creates
     * the list and resumes A. A later ON_PAUSE carrying B adds B and pauses A, then B. A model
     * already in the list is not added again.
     */
    public void onEventMainThread(LifecycleEvent event) {
        if (mZyContext != null && mZyContext.zyCallBack != null) {
            mZyContext.zyCallBack.lifecycleCallBack(event, mZyDomainModel);
        }
        if (event == null) {
            return;
        }
        if (mLifecycleModels == null) {
            mLifecycleModels = new ArrayList<LifecycleModel>();
        }
        if (event.lifecycleModel != null && !mLifecycleModels.contains(event.lifecycleModel)) {
            mLifecycleModels.add(event.lifecycleModel);
        }
        // An event with no model still reaches every model collected so far; when none have been
        // collected the loop is skipped.
        if (mLifecycleModels != null && mLifecycleModels.size() > 0) {
            for (LifecycleModel lifecycleModel : mLifecycleModels) {
                switch (event.getAction()) {
                    case ON_RESUME:
                        lifecycleModel.onResume();
                        break;
                    case ON_STOP:
                        lifecycleModel.onStop();
                        break;
                    case ON_PAUSE:
                        lifecycleModel.onPause();
                        break;
                    case ON_DESOTRY:
                        lifecycleModel.onDestroy();
                        break;
                    default:
                        break;
                }
            }
            // the list is released only after every model has been destroyed
            if (event.getAction() == LifecycleEvent.Action.ON_DESOTRY) {
                mLifecycleModels.clear();
                mLifecycleModels = null;
            }
        }

    }

}
