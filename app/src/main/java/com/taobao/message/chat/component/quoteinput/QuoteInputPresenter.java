/*
 * Turns show and hide requests into new QuoteInputState objects and pushes them with setState;
 * QuoteInputView then renders by the state string, "normal" or "empty".
 */
package com.taobao.message.chat.component.quoteinput;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.groupchat.component.quoteinput.QuoteInputState;

public class QuoteInputPresenter extends BaseReactPresenter<QuoteInputState> {

  private String TAG = "QuoteInputPresenter";

  public QuoteInputPresenter() {

  }

  @Override
  public void setState(QuoteInputState state) {
    super.setState(state);
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
    return super.handleEvent(bubbleEvent);
  }

  @Override
  public void start() {
  }

  /**
   * Trims the text and treats null or empty as "". It then builds a SpannableString with
   * expressions through ExpressionTable's cache; for example "  hi " becomes "hi". Any exception
   * is logged and an empty span is returned, so the preview shows blank text instead of failing.
   */
  private SpannableString getShowtext(String string,Context context) {
    string = TextUtils.isEmpty(string)?"":string.trim();
    SpannableString ret;
    try {
      ret = ExpressionTable.getExpressionStringWithCache(context,string);
    } catch (Exception e) {
      MessageLog.e(TAG, e.getMessage());
      ret =  new SpannableString("");
    }
    return ret;
  }

  /**
   * Builds a fresh state carrying only "empty", so no quote data survives a hide; it always
   * returns true.
   */
  public boolean hideQuoteInputComponent(){
    QuoteInputState mQuoteInputState = new QuoteInputState();
    mQuoteInputState.state = "empty";
    setState(mQuoteInputState);
    return true;
  }

  /**
   * Each show builds a new state from the quote's content, the author name and the head URL as
   * given, marked "normal".
   */
  public boolean showQuoteInputComponent(Quote quoteMessageBody, String quoteAuthorName, String quoteAuthorHeadUrl, Context context){
    if(quoteMessageBody != null) {
      QuoteInputState mQuoteInputState = new QuoteInputState();
      mQuoteInputState.setQuote(quoteMessageBody);
      mQuoteInputState.setQuoteDisplayName(quoteAuthorName);
      mQuoteInputState.setHeadUrl(quoteAuthorHeadUrl);
      mQuoteInputState.setShowText(getShowtext(quoteMessageBody.getCont(),context));
      mQuoteInputState.state = "normal";
      setState(mQuoteInputState);
      return true;
    }else {
      return false;
    }
  }
}
