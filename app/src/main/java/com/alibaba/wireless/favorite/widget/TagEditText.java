package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field for a favourites tag name. It is a plain EditText; the favourites pages register
 * TagEditTextBinder for this class, so its text is bound to the view model's field both ways.
 */
public class TagEditText extends EditText {

    public TagEditText(Context context) {
        super(context);
    }

    public TagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
