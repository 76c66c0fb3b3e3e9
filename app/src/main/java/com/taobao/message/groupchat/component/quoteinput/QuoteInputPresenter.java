/*
 * Turns show and hide requests into new QuoteInputState objects with state "empty" or "normal" and
 * pushes them through setState for the view to render. Only quotes of type 101 are shown, and
 * their text is converted into an expression span.
 */
package com.taobao.message.groupchat.component.quoteinput;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.expression.ExpressionTable;

public class QuoteInputPresenter extends BaseReactPresenter<QuoteInputState>{

    @Override
    public void start() {

    }

    @Override
    public void setState(QuoteInputState state) {
        super.setState(state);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return super.handleEvent(event);
    }

    /**
     * 隐藏输入框上的引用容器
     */
    public boolean hideQuoteInputComponent() {
        // Only the state string is set; render reads nothing else for "empty".
        QuoteInputState state = new QuoteInputState();
        state.state="empty";
        setState(state);
        return true;
    }

    /**
     * 展示输入框上的引用容器
     */
    public boolean showQuoteInputComponent(Quote quoteItem, String displayName, Context context) {
        if(quoteItem == null){
            return false;
        }
        QuoteInputState state = new QuoteInputState();
        state.setQuote(quoteItem);
        state.setQuoteDisplayName(displayName);
        // For any other type the method returns false without calling setState, so whatever
        // preview was rendered before stays on screen.
        if (quoteItem.getT() == 101) {
            state.setShowText(getShowtext(quoteItem.getCont(), context));
            state.state="normal";
            setState(state);
            return true;
        }
        return false;
    }

    private String TAG = "QuoteInputPresenter";
    /**
     * 获取引用文字
     */
    private SpannableString getShowtext(String text, Context context) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }else {
            text = text.trim();
        }
        SpannableString spanShowText;
        try{
            spanShowText = ExpressionTable.getExpressionStringWithCache(context, text);
        }catch(Exception e){
            MessageLog.e(TAG, e.getMessage());
            spanShowText = new SpannableString("");
        }
        return spanShowText;
    }
}
