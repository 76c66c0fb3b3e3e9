/*
 * Wraps the quote preview as a container component whose view, presenter and model are created in
 * componentWillMount. QuoteFeature calls show and hide, which delegate to the presenter; the state
 * it sets is then drawn by QuoteInputView.render.
 */
package com.taobao.message.chat.component.quoteinput;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.groupchat.component.quoteinput.QuoteInputModel;
import com.taobao.message.groupchat.component.quoteinput.QuoteInputState;

public class QuoteInputComponent extends BaseComponent<Object, QuoteInputState, QuoteInputView, QuoteInputPresenter, QuoteInputModel> {

  public final static String NAME = "QuoteInputComponent";

  public static final String TAG = "QuoteInputComponent";
  private QuoteInputPresenter mMPQuoteInputPresenter;
  private QuoteInputView mMPQuoteInputView;
  private QuoteInputModel mQuoteInputModel;

  @Override
  public int getVersion() {
    return 0;
  }

  @Override
  public void componentWillMount(Object props) {
    this.mMPQuoteInputView = new QuoteInputView();
    this.mQuoteInputModel = new QuoteInputModel();
    this.mMPQuoteInputPresenter = new QuoteInputPresenter();
    super.componentWillMount(props);
  }

  @Override
  public @Nullable QuoteInputModel getModelImpl() {
    return mQuoteInputModel;
  }

  @Override
  public @Nullable QuoteInputPresenter getPresenterImpl() {
    return mMPQuoteInputPresenter;
  }

  @Override
  public @Nullable QuoteInputView getViewImpl() {
    return mMPQuoteInputView;
  }

  @Override
  public @NonNull String getName() {
    return NAME;
  }

  /**
   * Swaps the contents of the text container for the given card view. quoteContainer is set only
   * in createView, so the view must have been created first.
   */
  public void replaceMessageCardView(View cardView){
    getViewImpl().replaceMessageCardView(cardView);
  }

  /**
   * Always asks the presenter for the empty state, which hides the preview.
   */
  public boolean hideQuoteInputComponent(){
   return getPresenterImpl().hideQuoteInputComponent();
  }

  /**
   * Passes the runtime Context so the presenter can render expression icons. Returns false, with
   * no state change, when the quote is null.
   */
  public boolean showQuoteInputComponent(Quote quoteMessageBody,String quoteAuthorName, String quoteAuthorHeadUrl){
    return getPresenterImpl().showQuoteInputComponent(quoteMessageBody, quoteAuthorName, quoteAuthorHeadUrl,getRuntimeContext().getContext());
  }
}
