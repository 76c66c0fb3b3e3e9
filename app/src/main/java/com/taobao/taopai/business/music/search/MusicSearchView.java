/*
 * Builds the whole search UI in code. A 35dp top row holds a rounded input box (search icon,
 * EditText, clear button) and a cancel label; below it, a FrameLayout stacks the supplied result
 * list under the category view. User actions go to IMusicSearchCallback: the keyboard search
 * action sends the text to onSearch, the clear button calls onClearButton, and the cancel label
 * calls onCancelSearch. The show* methods switch the content area to the list's loading, empty,
 * error or content state. showClearView runs when the text becomes empty and brings the categories
 * back.
 */
package com.taobao.taopai.business.music.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.music.IMusicErrorRetryListener;
import com.taobao.taopai.business.music.IMusicScrollToBottomListener;
import com.taobao.taopai.business.music.list.MusicListView;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.SoftKeyboardUtil;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;

import java.lang.reflect.Field;

/**
 * 描述： 歌曲搜索view
 */

class MusicSearchView extends LinearLayout {

    private EditText                mInputEt;
    private FrameLayout             mClearButton;
    private TextView                mSearchButton;
    private MusicListView           mMusicListView;
    private View                    mCategoryView;

    private IMusicSearchCallback    mCallback;

    /**
     * The callback extends the scroll-to-bottom listener so that the same object can be handed to
     * the list for paging.
     */
    public interface IMusicSearchCallback extends IMusicScrollToBottomListener {
        void onSearch(String searchText);

        void onCancelSearch();

        void onClearButton();
    }

    public MusicSearchView(Context context, View categoryView, MusicListView musicListView, IMusicSearchCallback callback) {
        super(context);
        // This must be set before initView, because addSearchResultRecyclerView registers
        // mCallback on the list.
        this.mCallback = callback;
        initView(categoryView, musicListView);
    }

    private void initView(View categoryView, MusicListView musicListView) {
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.taopai_music_bg_color));
        // Children are added in order. The input row sits above the content, the input box comes
        // before the cancel label, and in the content frame the category view is added after the
        // list so it draws on top.
        LinearLayout searchContainer = addSearchContainer();
        addSearchInput(searchContainer);
        addSearchButton(searchContainer);
        FrameLayout contentContainer = addContentContainer();
        addSearchResultRecyclerView(contentContainer, musicListView);
        addCategoryView(contentContainer, categoryView);
    }

    private void addSearchInput(LinearLayout container) {
        LinearLayout inputContainer = addInputContainer(container);
        addInputButton(inputContainer);
        addInputClearButton(inputContainer);
    }

    private LinearLayout addInputContainer(LinearLayout container) {
        LinearLayout inputContainer = new LinearLayout(getContext());
        inputContainer.setOrientation(HORIZONTAL);
        // A 17dp corner radius on a row that is 35dp high gives a near pill shape.
        inputContainer.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(ScreenUtils.dpToPx(getContext(), 17), getResources().getColor(R.color.taopai_search_bg_color)));
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 lets the input box take the width left over after the cancel label's
        // wrap-content width; the 16dp right margin separates the two.
        params.weight = 1;
        params.rightMargin = ScreenUtils.dpToPx(getContext(), 16);
        container.addView(inputContainer, params);
        return inputContainer;
    }

    private void addInputButton(LinearLayout container) {
        mInputEt = new EditText(getContext());
        mInputEt.setPadding(ScreenUtils.dpToPx(getContext(), 12), 0, 0, 0);
        mInputEt.setTextColor(getResources().getColor(R.color.taopai_gray_9));
        mInputEt.setTextSize(14);
        // Dropping the EditText's own background lets the rounded container drawable show through.
        mInputEt.setBackgroundDrawable(null);
        mInputEt.setGravity(Gravity.CENTER_VERTICAL);
        mInputEt.setHint(getResources().getString(R.string.taopai_music_search));
        // The keyboard's search action is handled by the editor action listener in
        // setInputListener.
        mInputEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInputEt.setSingleLine();
        setCursor();
        mInputEt.setCompoundDrawablePadding(ScreenUtils.dpToPx(getContext(), 4));
        Drawable searchDrawable = getResources().getDrawable(R.drawable.tp_search);
        // setCompoundDrawables draws with the drawable's existing bounds, so 16dp bounds must be
        // set here or the icon would not show at the intended size.
        searchDrawable.setBounds(0, 0, ScreenUtils.dpToPx(getContext(), 16), ScreenUtils.dpToPx(getContext(), 16));
        mInputEt.setCompoundDrawables(searchDrawable, null, null, null);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        container.addView(mInputEt, params);
        setInputListener();

    }

    // Cursor drawable is only settable via the private TextView field; failures are ignored
    private void setCursor() {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mInputEt, R.drawable.music_input_cursor);
        } catch (Exception ignored) {
        }
    }

    private void setInputListener() {
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text hides the clear button and returns to categories through
                // showClearView; any text shows the clear button. Typing alone never starts a
                // search, since only the editor action does.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    showClearView();
                } else {
                    mClearButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // IME_NULL is reported for the Enter key, so Enter and the keyboard search action
                // both submit the current text. Returning true consumes the event.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_NULL) {
                    mCallback.onSearch(MusicSearchView.this.mInputEt.getText().toString());
                    hideKeyBoard();
                    return true;
                }
                return false;
            }
        });
    }

    private void addInputClearButton(LinearLayout container) {
        mClearButton = new FrameLayout(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(mClearButton, params);
        // The presenter's onClearButton calls showKeyBoard, which empties the text; the text
        // watcher then hides this button and shows the categories.
        mClearButton.setOnClickListener(view -> mCallback.onClearButton());
        ImageView clearIcon = new ImageView(getContext());
        clearIcon.setImageResource(R.drawable.input_clear);
        clearIcon.setAlpha(0.9f);
        FrameLayout.LayoutParams clearParams = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(getContext(), 14),
                ScreenUtils.dpToPx(getContext(), 14));
        clearParams.leftMargin = ScreenUtils.dpToPx(getContext(), 16);
        clearParams.rightMargin = ScreenUtils.dpToPx(getContext(), 12);
        clearParams.gravity = Gravity.CENTER;
        mClearButton.addView(clearIcon, clearParams);
        // The clear button stays hidden until text is entered.
        mClearButton.setVisibility(GONE);
    }

    private FrameLayout addContentContainer() {
        FrameLayout contentContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentContainer, params);
        return contentContainer;
    }

    private LinearLayout addSearchContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);
        // The row is a fixed 35dp high, with 24dp side margins and 12dp of space below it.
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), 35));
        params.bottomMargin = ScreenUtils.dpToPx(getContext(), 12);
        params.leftMargin = params.rightMargin = ScreenUtils.dpToPx(getContext(), 24);
        addView(container, params);
        return container;
    }

    private void addSearchButton(LinearLayout container) {
        mSearchButton = new TextView(getContext());
        mSearchButton.setTextSize(14);
        mSearchButton.setText(getResources().getString(R.string.taopai_cancel));
        mSearchButton.setTextColor(getResources().getColor(R.color.white));
        mSearchButton.setPadding(ScreenUtils.dpToPx(getContext(), 10), 0, ScreenUtils.dpToPx(getContext(), 10), 0);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(mSearchButton, params);
        mSearchButton.setOnClickListener(view -> {
            mCallback.onCancelSearch();
        });
    }

    private void addCategoryView(FrameLayout container, View categoryView) {
        this.mCategoryView = categoryView;
        // With wrap-content height, the categories take only the space they need at the top of the
        // frame, over the list.
        container.addView(categoryView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void addSearchResultRecyclerView(FrameLayout container, MusicListView musicListView) {
        this.mMusicListView = musicListView;
        // Reaching the end of the list calls the presenter's onScrollToBottom, which asks the list
        // presenter for more.
        mMusicListView.setScrollToBottomListener(mCallback);
        mMusicListView.setEmptyTips(getResources().getString(R.string.taopai_music_search_empty));
        container.addView(mMusicListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list starts in its content state; which view shows is then decided by the visibility
        // calls below.
        mMusicListView.showContent();
    }

    private void reset() {
        mInputEt.setText("");
    }

    void setRetryListener(IMusicErrorRetryListener listener) {
        this.mMusicListView.setErrorRetryListener(listener);
    }

    void showKeyBoard() {
        // Opening the keyboard always clears the input first, so showSearchView and onClearButton
        // both start from empty text.
        this.reset();
        SoftKeyboardUtil.openKeybord(mInputEt, getContext());
        // The focus request is posted to run after the current message instead of running
        // immediately.
        this.post(() -> mInputEt.requestFocus());

    }

    void hideKeyBoard() {
        SoftKeyboardUtil.closeKeybord(mInputEt, getContext());
        // Clearing focus is posted in the same way, so it runs after the keyboard close request.
        this.post(() -> mInputEt.clearFocus());
    }

    void showError() {
        mCategoryView.setVisibility(View.GONE);
        mMusicListView.showError();
    }

    void showLoading() {
        // Categories are hidden first, so only the list status fills the content area.
        mCategoryView.setVisibility(View.GONE);
        // The list is made visible again because showClearView may have hidden it.
        mMusicListView.setVisibility(View.VISIBLE);
        mMusicListView.showLoading();
    }

    void showEmpty() {
        mCategoryView.setVisibility(View.GONE);
        mMusicListView.setVisibility(View.VISIBLE);
        mMusicListView.showEmpty();
    }

    void showContent() {
        mCategoryView.setVisibility(View.GONE);
        mMusicListView.setVisibility(View.VISIBLE);
        mMusicListView.showContent();
    }

    void showClearView() {
        // This is the reverse of the list states: categories visible, and the list and clear
        // button hidden.
        mClearButton.setVisibility(View.GONE);
        mCategoryView.setVisibility(View.VISIBLE);
        mMusicListView.setVisibility(View.GONE);
    }
}
