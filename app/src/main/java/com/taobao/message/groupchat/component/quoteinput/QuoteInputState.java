/*
 * Holds what the quote bar renders: the quoted message, a display name, styled text and an image
 * URL, each stored and returned as given through plain getters and setters, with no checks or
 * defaults.
 */
package com.taobao.message.groupchat.component.quoteinput;

import android.text.SpannableString;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;

/**
 * Render data for the quote bar; state is "empty" to hide it or "normal" to show the quote.
 */
public class QuoteInputState extends BaseState {

    /**
     * Null until set; the getter hands back the same object that was stored.
     */
    private Quote quote;
    private String quoteDisplayName;
    /**
     * Kept as a SpannableString so any spans the caller attached reach the view with the text.
     */
    private SpannableString showText;
    private String headUrl;

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    public SpannableString getShowText() {
        return showText;
    }

    public void setShowText(SpannableString showText) {
        this.showText = showText;
    }

    public String getQuoteDisplayName() {
        return quoteDisplayName;
    }

    public void setQuoteDisplayName(String quoteDisplayName) {
        this.quoteDisplayName = quoteDisplayName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
