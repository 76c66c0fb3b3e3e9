/*
 * Builds the image detail MVP triple (ImageDetailModel, ImageDetailView and
 * InteractiveDetailPresenter) lazily from the component's props, and registers the component under
 * NAME. Each getter caches its instance. The view and the presenter both get the model through
 * getModelImpl, so all three share one model object. componentWillMount forces creation up front,
 * and back presses are forwarded to the view.
 */
package com.taobao.message.chat.interactive;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.interactive.model.ImageDetailModel;
import com.taobao.message.chat.interactive.presenter.InteractiveDetailPresenter;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.ImageDetailView;

public class InteractiveDetailComponent extends
        BaseComponentGroup<InteractiveDetailContract.Props, BaseState, AbImageDetailView,
                AbImageDetailPresenter, IImageDetailModel> implements ImageDetailContract.Interface {

    public static final String NAME = "component.message.chat.imageDetail";

    private AbImageDetailPresenter abImageDetailPresenter;

    private AbImageDetailView abImageDetailView;

    private IImageDetailModel imageDetailModel;


    @Override
    public void componentWillMount(InteractiveDetailContract.Props props) {
        super.componentWillMount(props);

        //preinit mvp
        getViewImpl();
        getModelImpl();
        getPresenterImpl();
    }

    @Nullable
    @Override
    public IImageDetailModel getModelImpl() {
        if (imageDetailModel == null) {
            imageDetailModel = new ImageDetailModel(getProps());
        }
        return imageDetailModel;
    }

    @Nullable
    @Override
    public AbImageDetailPresenter getPresenterImpl() {
        if (abImageDetailPresenter == null) {
            abImageDetailPresenter = new InteractiveDetailPresenter(this, getModelImpl(), getViewImpl(), getProps());
        }
        return abImageDetailPresenter;
    }

    @Nullable
    @Override
    public AbImageDetailView getViewImpl() {
        if (abImageDetailView == null) {
            abImageDetailView = new ImageDetailView(getProps(), getModelImpl());
        }
        return abImageDetailView;
    }


    public InteractiveDetailComponent() {
        super();
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @Override
    public Object getChildProps(String type, InteractiveDetailContract.Props props) {
        // Children of any type receive the same props object unchanged.
        return props;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The getter builds the view if it does not exist yet, so this never skips the view.
        getViewImpl().onBackPressed();
    }

}
