/*
 * A TextView that swaps emoji codes in its text for rendered emoji through a provider and keeps
 * single-line ellipsizing working afterwards. setText renders the emoji into a spannable copy,
 * records how many were replaced and, for single-line ellipsized text, truncates it to the stored
 * ellipsizeWidth. onLayout then truncates again to the measured width and remembers the widest
 * width that actually shortened the text. Each text change is reported to an optional listener;
 * with emoji support off, text passes straight through.
 */
package com.alipay.birdnest.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.birdnest.api.BirdNestEngine;

import java.lang.reflect.Field;

public class TextViewWrapper extends TextView {

    /**
     * Sentinel meaning no ellipsize width has been recorded yet; it is also the width handed to
     * TextUtils.ellipsize before any layout has recorded one.
     */
    private static final int MAX_ELLIPISE_WIDTH = 9999;
    private BirdNestEngine.EmojiProvider emojiProvider;
    private boolean supportEmoji;
    private int emojiSize = 0;
    private OnTextViewTextChangeListener onTextChangeListener;
    private int ellipsizeWidth = MAX_ELLIPISE_WIDTH;
    /**
     * Number of emoji replaced in the latest text; onLayout re-ellipsizes only when it is above
     * zero.
     */
    private int replaceCount;

    public TextViewWrapper(Context context) {
        super(context);
    }

    public TextViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelfDefAttrs(context, attrs);
    }

    public TextViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelfDefAttrs(context, attrs);
    }

    public OnTextViewTextChangeListener getOnTextChangeListener() {
        return onTextChangeListener;
    }

    public void setOnTextChangeListener(OnTextViewTextChangeListener l) {
        this.onTextChangeListener = l;
    }

    private void initSelfDefAttrs(Context ctx, AttributeSet attrs) {

    }

    public void setSupportEmoji(boolean supportEmoji) {
        this.supportEmoji = supportEmoji;
    }

    public void setEmojiSize(int emojiSize) {
        this.emojiSize = emojiSize;
    }

    /**
     * Truncates the current text to the given pixel width, and records that width only when
     * truncation really shortened the text.
     */
    private void singleLineEllipsize(int widthOfEllipsis) {
        CharSequence str = getText();
        str = TextUtils.ellipsize(str, getPaint(), widthOfEllipsis, getEllipsize());
        // Skipping setText when ellipsize returned identical text stops every layout pass from
        // setting the same text again. setText here goes back through the override below, so emoji
        // are rendered again and the listener is notified.
        if (!TextUtils.equals(str, getText())) {
            if (getText().length() > str.length()) {
                this.updateEllipsizeWidth(widthOfEllipsis);
            }
            setText(str);

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!supportEmoji) {
            return;
        }
        if (replaceCount > 0 && getEllipsize() != null) {
            if (isSingleLine_2() == SINGLE_LINE) {
                // 因为Layout未创建，这时候无法获取TextView的宽度,此处还使用原来的宽度吧
                int widthOfEllipsis = right - left - getLeftPaddingOffset() - getRightPaddingOffset();


                // Once a width has been recorded the larger one wins; a measured 300 px against a
                // stored 320 px truncates at 320.
                if (ellipsizeWidth != MAX_ELLIPISE_WIDTH) {
                    widthOfEllipsis = Math.max(widthOfEllipsis, ellipsizeWidth);
                }
                singleLineEllipsize(widthOfEllipsis);
            }
        }
    }


    /**
     * Keeps the widest width seen: the first call replaces the sentinel and later calls only grow
     * it, so 280 then 250 leaves 280.
     */
    private void updateEllipsizeWidth(int ellipsisWidth) {
        if (this.ellipsizeWidth == MAX_ELLIPISE_WIDTH) {
            this.ellipsizeWidth = ellipsisWidth;
        } else {
            this.ellipsizeWidth = Math.max(ellipsisWidth, this.ellipsizeWidth);
        }
    }

    public void setEmojiProvider(BirdNestEngine.EmojiProvider emojiProvider) {
        this.emojiProvider = emojiProvider;
    }

    public String prepareEmoji(String content) {
        if (!supportEmoji) {
            return content;
        }

        if (content != null) {
            // emojiProvider must be set before emoji support is switched on.
            return emojiProvider.prepareContent(content.toString());
        }

        return content;
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!supportEmoji) {
            super.setText(text, type);
            if (onTextChangeListener != null && text != null) {
                onTextChangeListener.onTextViewTextChange(this, text.toString());
            }
            return;
        }
        if (text != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The provider rewrites ssb in place with emoji sized by getEmojiSize and returns how
            // many it replaced.
            this.replaceCount = emojiProvider.renderEmojiReturncount(getContext(), ssb, getEmojiSize());
            if(replaceCount >0  && getEllipsize() != null) {
                // An unknown line mode (-1) is handled like multi-line, and the text is set
                // without truncation.
                if (isSingleLine_2() == SINGLE_LINE) {
                    singeLineRender(ssb, type);
                } else {
                    super.setText(ssb, type);
                }
            } else {
                super.setText(ssb, type);
            }

            // The listener receives the rendered but untruncated text, not the shortened text that
            // singeLineRender displays.
            if (onTextChangeListener != null && text != null) {
                onTextChangeListener.onTextViewTextChange(this, ssb.toString());
            }
        } else {
            super.setText(text, type);
            if (onTextChangeListener != null && text != null) {
                onTextChangeListener.onTextViewTextChange(this, text.toString());
            }

        }
    }

    private void singeLineRender(CharSequence text, BufferType type) {
        CharSequence str = text;
        str = TextUtils.ellipsize(text, getPaint(), this.ellipsizeWidth, getEllipsize());
        super.setText(str, type);
    }

    /**
     * Reads TextView's private mSingleLine flag by reflection; any lookup or access failure leaves
     * the result at UNKNOW_SINGLE_LINE.
     */
    private int  isSingleLine_2() {
        Field fieldsingleLine = null;
        int result = UNKNOW_SINGLE_LINE;
        try {
            try {
                fieldsingleLine = TextView.class.getDeclaredField("mSingleLine");
            } catch (NoSuchFieldException e) {
            }
            if (fieldsingleLine == null) {

            } else {
                fieldsingleLine.setAccessible(true);
                try {
                    boolean  mSingleLine= fieldsingleLine.getBoolean(TextViewWrapper.this);
                    if(mSingleLine) {
                        result = SINGLE_LINE;
                    } else {
                        result = NOT_SINLE_LINE;
                    }
                } catch (IllegalAccessException | IllegalArgumentException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 0 代表多行
     * 1 代表单行
     * -1 代表未知
     */
    private static final int NOT_SINLE_LINE = 0;
    private static final int SINGLE_LINE = 1;
    private static final int UNKNOW_SINGLE_LINE = -1;


    private int getEmojiSize() {
        if (emojiSize <= 0) {
            // Without an explicit size, emoji are drawn 8 px larger than the truncated text size;
            // a 42.5 px text size gives 42 + 8 = 50.
            return ((int) getTextSize()) + 8;
        }

        return emojiSize;
    }

    interface OnTextViewTextChangeListener {
        void onTextViewTextChange(TextView textView, String text);
    }


}
