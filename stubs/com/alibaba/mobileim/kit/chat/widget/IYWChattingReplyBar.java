// Stand-in for the IM SDK interface IYWChattingReplyBar (com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.widget;

public interface IYWChattingReplyBar {
    android.widget.EditText getInputEditTextView();

    void hideReplyFragment();

    void showKeyboard();

    void hideKeyBoard();

    void setBackgroundColor(int resId);

    void setInputEditTextRightDrawable(android.graphics.drawable.Drawable imageDrawable,
            com.alibaba.mobileim.ui.common.clipboard.OnEditTextDrawableClickListener listener);

    void showRecordWindow();

    void hideRecordWindow();

    void showReplyFragment(androidx.fragment.app.Fragment replyFragmentView, int height);

    void notifyGridViewDataSetChanged();

    void searchGif(String keyword);
}
