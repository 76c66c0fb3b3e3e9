/*
 * Packages the quote preview shown above the chat input as a component with its own view,
 * presenter and model. The three parts are created at mount, and outside callers show or hide the
 * preview through the presenter. The presenter builds a QuoteInputState, which the view then
 * renders.
 */
package com.taobao.message.groupchat.component.quoteinput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

public class QuoteInputComponent extends BaseComponent<Object,QuoteInputState, QuoteInputView, QuoteInputPresenter, QuoteInputModel> {
    public static final String NAME = "QuoteInputComponent";
    public static final String TAG = "QuoteInputComponent";
    /**
     * UI展示层
     */
    private QuoteInputView mMPQuoteInputView;
    /**
     * 业务逻辑处理层
     */
    private QuoteInputPresenter mMPQuoteInputPresenter;
    /**
     * 数据处理层
     */
    private QuoteInputModel mQuoteInputModel;


    @Override
    public void componentWillMount(Object o) {
        // These are created before super.componentWillMount runs, so the getters below already
        // return them during the base mount.
        mMPQuoteInputView = new QuoteInputView();
        mQuoteInputModel = new QuoteInputModel();
        mMPQuoteInputPresenter = new QuoteInputPresenter();
        super.componentWillMount(o);
    }

    @Override
    @Nullable
    public QuoteInputView getViewImpl() {
        return mMPQuoteInputView;
    }


    @Override
    @Nullable
    public QuoteInputPresenter getPresenterImpl() {
        return mMPQuoteInputPresenter;
    }

    @Override
    @Nullable
    public QuoteInputModel getModelImpl() {
        return mQuoteInputModel;
    }

    /**
     * 隐藏引用
     */
    public boolean hideQuoteInputComponent(){
        // The component must be mounted first, because the presenter exists only after
        // componentWillMount; this call always returns true.
        return getPresenterImpl().hideQuoteInputComponent();
    }

    /**
     * 展示引用
     */
    public boolean showQuoteInputComponent(Quote quoteItem, String displayName){
        // The runtime context's Context is passed on for expression rendering; the call returns
        // false for a null quote or a quote type other than 101.
        return getPresenterImpl().showQuoteInputComponent(quoteItem, displayName, getRuntimeContext().getContext());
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
}
