/*
 * Builds the image viewer component by lazily creating one model, one view and one presenter and
 * caching each in a field, so repeated accessor calls return the same instance. componentWillMount
 * forces all three into existence; because getViewImpl and getPresenterImpl both call
 * getModelImpl, the model always exists before the view or presenter is built. The presenter is
 * wired to that shared model and view plus the identity and dataSource from the props. Back
 * presses are forwarded to the view.
 */
package com.taobao.message.uibiz.mediaviewer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.model.ImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.presenter.ImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.view.ImageDetailView;

/**
 * Function：大图component
 *
 */
public class ImageDetailComponent extends BaseComponent<ImageDetailContract.Props, BaseState, AbImageDetailView, AbImageDetailPresenter, IImageDetailModel> implements ImageDetailContract.Interface{


    /**
     * Fixed name returned by getName.
     */
    public static final String NAME = "component.message.chat.imageDetail";
    private IImageDetailModel imageDetailModel;
    private AbImageDetailPresenter abImageDetailPresenter;
    private AbImageDetailView abImageDetailView;

    /**
     * 生命周期方法，一般在该方法中初始化view
     * @param props
     */
    @Override
    public void componentWillMount(ImageDetailContract.Props props){
        super.componentWillMount(props);
        // The view is created first, but it pulls in the model itself, so the model exists before
        // the view is constructed.
        getViewImpl();
        getModelImpl();
        getPresenterImpl();
    }
    @Nullable
    @Override
    public IImageDetailModel getModelImpl() {
        if(imageDetailModel == null){
            // Built once from the props current at first call; later prop changes do not replace
            // this model.
            imageDetailModel = new ImageDetailModel(getProps());
        }
        return imageDetailModel;
    }

    @Nullable
    @Override
    public AbImageDetailPresenter getPresenterImpl() {
        if(abImageDetailPresenter == null){
            // getProps() must be non-null here because identity and dataSource are read from it
            // directly.
            abImageDetailPresenter = new ImageDetailPresenter(getModelImpl(), getViewImpl(),getProps().identity,getProps().dataSource);
        }
        return abImageDetailPresenter;
    }


    @Nullable
    @Override
    public AbImageDetailView getViewImpl() {
        if (abImageDetailView == null) {
            abImageDetailView = new ImageDetailView(getProps(),getModelImpl());
        }
        return abImageDetailView;
    }



    @Override
    public void componentWillUnmount(){
        super.componentWillUnmount();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        // The reported version is constant at 0.
        return 0;
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        // Creates the view on demand if mounting has not already done so.
        getViewImpl().onBackPressed();
    }
}
