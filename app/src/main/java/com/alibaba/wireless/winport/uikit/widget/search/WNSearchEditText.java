/*
 * A search box that inflates an input field and a close button, shows the close button only while
 * there is text, and reports the keyboard's search action through IOnActionSearch. The
 * constructors call init, which wires all three listeners. Detaching removes them and hides the
 * keyboard, and attaching registers them again. mOnActionSearch is the callback that fires and is
 * nulled on detach, while mSavedOnActionSearch keeps the last value given to setOnActionSearch so
 * attach can restore it.
 */
package com.alibaba.wireless.winport.uikit.widget.search;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.winport.R;

public class WNSearchEditText extends LinearLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
  private EditText mEditText;
  private ImageButton mClose;
  private String SPACE_STRING = "";

  private IOnActionSearch mOnActionSearch;
  private IOnActionSearch mSavedOnActionSearch;

  public interface IOnActionSearch {
    /**
     * 控件用于通知外部，用户点击了搜索
     */
    void onActionSearch();
  }

  public WNSearchEditText(Context context) {
    super(context);
    init(context);
  }

  public WNSearchEditText(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public WNSearchEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.widget_wn_search_edit_text_close) {
        if (mEditText != null) {
            // Writing SPACE_STRING triggers afterTextChanged, which then sets the close button's
            // visibility from the resulting text.
            mEditText.setText(SPACE_STRING);
        }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Runs after every edit, including setText calls and the close button, so the close button
    // tracks the current content.
    if (TextUtils.isEmpty(s.toString())) {
      mClose.setVisibility(GONE);
    } else {
      mClose.setVisibility(VISIBLE);
    }
  }

  @Override
  protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Restores the callback that detach nulled; setOnActionSearch keeps the saved copy in step
      // with the live one.
      mOnActionSearch = mSavedOnActionSearch;
      mClose.setOnClickListener(this);
      // init already added this watcher, so removing it first keeps the first attach from
      // registering it twice and running afterTextChanged twice per edit.
      mEditText.removeTextChangedListener(this);
      mEditText.addTextChangedListener(this);
      mEditText.setOnEditorActionListener(this);
  }

  @Override
  protected void onDetachedFromWindow() {
      // Detaching drops the callback and every listener this view registered in setUpEditText. If
      // the view is attached again, onAttachedToWindow registers them again.
      mOnActionSearch = null;
      hideKeyBoard(mEditText);
      mClose.setOnClickListener(null);
      mEditText.removeTextChangedListener(this);
      mEditText.setOnEditorActionListener(null);
      super.onDetachedFromWindow();
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (mOnActionSearch != null) {
              mOnActionSearch.onActionSearch();
          }
      }
      // Returning false leaves the action unconsumed, so the framework's default handling for the
      // editor action still runs.
      return false;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // 不需要

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // 不需要
  }

  /**
   * 设置默认输入的文字内容
   *
   * @param content 输入的文字内容
   */
  public void setText(String content) {
      if (mEditText != null) {
          mEditText.setText(content);
      }
  }

  /**
   * 获取输入的内容
   * @return 输入SearchEditText中的文字
   */
  public String getText() {
      // Returns null only if the input view was not found in the inflated layout.
      return mEditText != null ? mEditText.getText().toString() : null;
  }

  private void init(Context context) {
    // attachToRoot is true, so the layout's views become children of this LinearLayout and
    // findViewById can reach them right after.
    LayoutInflater.from(context).inflate(R.layout.widget_wn_search_edit_text_layout, this, true);
      mEditText = ((EditText) findViewById(R.id.widget_wn_search_edit_text_input));
      mClose = ((ImageButton) findViewById(R.id.widget_wn_search_edit_text_close));

    setUpEditText();
  }

  /**
   * 监听点击搜索事件
   */
  public void setOnActionSearch(IOnActionSearch onActionSearch) {
    mOnActionSearch = onActionSearch;
    mSavedOnActionSearch = onActionSearch;
  }

  /**
   * 隐藏软键盘
   *
   * @param view 视图对象
   */
  private void hideKeyBoard(View view) {
      InputMethodManager inputManager = (InputMethodManager) getContext().
              getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputManager != null) {
          inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
  }

    private void showKeyBoard(EditText rootView) {
        InputMethodManager inputManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(rootView, 0);
        }
    }

  private void setUpEditText() {
      // 请求输入的时候自动Focus，并弹出键盘
      showKeyBoard();
      mClose.setOnClickListener(this);
      mEditText.addTextChangedListener(this);
      mEditText.setOnEditorActionListener(this);
  }

  /**
   * 显示软键盘
   */
  public void showKeyBoard() {
      if (mEditText != null) {
          // Focusability is forced on before requestFocus, because a view that is not focusable
          // cannot take focus; the keyboard is then requested for this field.
          mEditText.setFocusable(true);
          mEditText.setFocusableInTouchMode(true);
          mEditText.requestFocus();
          showKeyBoard(mEditText);
      }
  }
}
