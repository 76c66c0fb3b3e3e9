/*
 * Container component that assembles the gif emotion search model, presenter and view, and exposes
 * the search calls of IMPEmotionSerach. Each part is created lazily on first request and cached in
 * a field. Asking for the view first builds the presenter, which in turn builds the model, so all
 * three share one chain. The chat handle and source type given at construction are passed into the
 * presenter and the view, and every public search call is forwarded to the presenter.
 */
package com.taobao.message.uibiz.gifexpression;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.gifexpression.model.MPEmotionSearchModel;
import com.taobao.message.uibiz.gifexpression.presenter.MPEmotionSearchPresenter;
import com.taobao.message.uibiz.gifexpression.view.MPEmotionSearchView;

/**
 * Description : 动图表情搜索组件。
 */
public class MPEmotionSearchComponent extends BaseComponent<Object, MPEmotionSearchState, MPEmotionSearchView, MPEmotionSearchPresenter, MPEmotionSearchModel> implements IMPEmotionSerach {

    public static final String TAG = "MPEmotionSearchComponent";
    public static final String NAME = "MPEmotionSearchComponent";
    private MPEmotionSearchModel mpEmotionSearchModel;
    private MPEmotionSearchView mpEmotionSearchView;
    private MPEmotionSearchPresenter mpEmotionSearchPresenter;
    private final ChatContract.IChat mIChat;
    private final String mSourceType;

    public MPEmotionSearchComponent(ChatContract.IChat iChat,String sourceType){
        mIChat=iChat;
        this.mSourceType=sourceType;
    }

    @Override
    public void componentWillMount(Object data) {
        super.componentWillMount(data);
        // The presenter field is read directly, not through getPresenterImpl, so it must already
        // exist by this point or this line throws; it receives the runtime identifier and the data
        // source type derived from the runtime params.
        mpEmotionSearchPresenter.setProps(getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
    }

    @Nullable
    @Override
    public MPEmotionSearchModel getModelImpl() {
        if (mpEmotionSearchModel == null) {
                mpEmotionSearchModel = new MPEmotionSearchModel();
        }
        return mpEmotionSearchModel;
    }

    @Nullable
    @Override
    public MPEmotionSearchPresenter getPresenterImpl() {
        if (mpEmotionSearchPresenter == null) {
            mpEmotionSearchPresenter = new MPEmotionSearchPresenter(getModelImpl(),this.mIChat,this.mSourceType);
        }
        return mpEmotionSearchPresenter;
    }

    @Nullable
    @Override
    public MPEmotionSearchView getViewImpl() {
        if (mpEmotionSearchView == null) {
            mpEmotionSearchView = new MPEmotionSearchView(getPresenterImpl(),this.mSourceType);
        }
        return mpEmotionSearchView;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Only changes the visibility of the component's root view; no search state is cleared here.
     */
    public void hide(){
        this.getUIView().setVisibility(View.GONE);
    }

    /**
     * Notify that the gif expression keywords changed
     */
    @Override
    public void notifyKeywordsChanged(String keywords) {
       getPresenterImpl().notifyKeywordsChanged(keywords);
    }

    /**
     * Request gif expressions by keywords
     */
    @Override
    public void requestEmotionWithKeyWords(String keywords) {
        // Goes through the same presenter call as notifyKeywordsChanged, so both entry points
        // behave identically.
        getPresenterImpl().notifyKeywordsChanged(keywords);
    }

    /**
     * Request Trending gif expressions
     */
    @Override
    public void requestTrendingEmotion() {
        getPresenterImpl().requestTrendingGifs();
    }
}
