/*
 * Wraps the gif emotion search feature as a container component built on the MVP base class. The
 * view, presenter and model are each created lazily on first request, with the view built around
 * the presenter and the presenter around the model. Requests coming in through the search
 * interface are forwarded to the presenter. componentWillMount hands the presenter the runtime
 * identifier and the data source type taken from the runtime parameters.
 */
package com.taobao.message.uibiz.chat.gifexpression;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.gifexpression.IMPEmotionSerach;
import com.taobao.message.uibiz.chat.gifexpression.model.MPEmotionSearchModel;
import com.taobao.message.uibiz.chat.gifexpression.presenter.MPEmotionSearchPresenter;
import com.taobao.message.uibiz.chat.gifexpression.view.MPEmotionSearchView;

public class MPEmotionSearchComponent extends BaseComponent<Object, MPEmotionSearchState,
        MPEmotionSearchView, MPEmotionSearchPresenter, MPEmotionSearchModel> implements IMPEmotionSerach{

    public static final String NAME = "MPEmotionSearchComponent";
    public static final String TAG = "MPEmotionSearchComponent";
    private MPEmotionSearchView mpEmotionSearchView;
    private MPEmotionSearchModel mpEmotionSearchModel;
    private MPEmotionSearchPresenter mpEmotionSearchPresenter;

    @Override
    public void componentWillMount(Object state) {
        super.componentWillMount(state);
        // Reads the presenter field directly rather than through getPresenterImpl, so it relies on
        // the presenter having been created before this point.
        mpEmotionSearchPresenter.setProps(getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
    }

    @Nullable
    @Override
    public MPEmotionSearchView getViewImpl() {
        if (mpEmotionSearchView == null) {
            // Asking for the view first also builds the presenter and, through it, the model, so
            // all three come from one chain of lazy getters.
            mpEmotionSearchView = new MPEmotionSearchView(getPresenterImpl());
        }
        return mpEmotionSearchView;
    }

    @Nullable
    @Override
    public MPEmotionSearchPresenter getPresenterImpl() {
        if (mpEmotionSearchPresenter == null) {
            mpEmotionSearchPresenter = new MPEmotionSearchPresenter(getModelImpl());
        }
        return mpEmotionSearchPresenter;
    }

    @Nullable
    @Override
    public MPEmotionSearchModel getModelImpl() {
        if (mpEmotionSearchModel == null) {
            mpEmotionSearchModel = new MPEmotionSearchModel();
        }
        return mpEmotionSearchModel;
    }

    /**
     * Request gif expression
     */
    @Override
    public void requestEmotionWithKeyWords(String keywords) {
        // Same presenter call as notifyKeywordsChanged below, so both entry points behave alike.
        getPresenterImpl().notifyKeywordsChanged(keywords);
    }

    /**
     * Request trending gif expression
     */
    @Override
    public void requestTrendingEmotion() {
        getPresenterImpl().requestTrendingGifs();
    }

    @Override
    public void notifyKeywordsChanged(String keywords) {
        getPresenterImpl().notifyKeywordsChanged(keywords);
    }

    public void hide() {
        // Hides the component's root view without removing it; nothing here stops a search already
        // in progress.
        getUIView().setVisibility(View.GONE);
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
}
