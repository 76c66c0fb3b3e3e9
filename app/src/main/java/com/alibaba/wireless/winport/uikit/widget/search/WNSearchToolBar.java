/*
 * A toolbar with a back button, a forward button and a WNSearchEditText, where both the forward
 * button and the keyboard search action lead to forward2OfferWithMemberId. That method trims the
 * input and either shows a toast for blank text or hands a WNSearchHistoryRecord to the
 * IOnSearchClick callback. registerClickListener makes this toolbar the edit text's search
 * callback, and detaching drops the forward listener, the edit text callback and mOnSearchClick.
 */
package com.alibaba.wireless.winport.uikit.widget.search;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;
import com.alibaba.wireless.winport.uikit.widget.WNBaseToolBar;

public class WNSearchToolBar extends WNBaseToolBar implements WNSearchEditText.IOnActionSearch {
  private Button mForward;
  private WNSearchEditText mSearchEditText;

  private IOnSearchClick mOnSearchClick;

  public interface IOnSearchClick {
    /**
     * 点击搜索后，通知外部，点击了搜索
     * @param record 输入的历史搜索记录
     */
    void onSearchClick(WNSearchHistoryRecord record);
  }

  public WNSearchToolBar(Context context) {
    super(context);
  }

  public WNSearchToolBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public WNSearchToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onClick(View view) {
    // Only the forward button is handled here; clicks from other ids are ignored.
    if (view.getId() == R.id.widget_wn_search_navigator_forward) {
        forward2OfferWithMemberId();
    }
  }

  @Override
  public void onActionSearch() {
    forward2OfferWithMemberId();
  }

  @Override
  public int getMenuResId() {
    return 0;
  }

  @Override
  public void dealWithMenuClick(MenuItem menuItem) throws Exception {

  }

  @Override
  public void findAllViewByIds() {
      // mBack is declared in WNBaseToolBar. The forward and search ids must exist in the layout
      // from getCurrentLayoutId, since registerClickListener dereferences both fields.
      mBack = ((ImageButton) findViewById(R.id.widget_wn_search_navigator_back));
      mForward = ((Button) findViewById(R.id.widget_wn_search_navigator_forward));
      mSearchEditText = ((WNSearchEditText) findViewById(R.id.widget_wn_search_navigator_search_input));
  }

  @Override
  public int getCurrentLayoutId() {
    return R.layout.widget_wn_search_toolbar_layout;
  }

  @Override
  public void registerClickListener() {
    mForward.setOnClickListener(this);
    mSearchEditText.setOnActionSearch(this);
  }

  @Override
  protected void onDetachedFromWindow() {
      mOnSearchClick = null;
      if (mForward != null) {
          mForward.setOnClickListener(null);
      }
      if (mSearchEditText != null) {
          // Passing null clears both the live and the saved callback in WNSearchEditText, so
          // reattaching the edit text alone restores no callback.
          mSearchEditText.setOnActionSearch(null);
      }
      super.onDetachedFromWindow();
  }

  /**
   * 设置输入文字的内容
   *
   * @param content 文本内容
   */
  public void setText(String content) {
      if (mSearchEditText != null) {
          mSearchEditText.setText(content);
      }
  }

  /**
   * 显示键盘
   */
  public void showKeyBoard() {
      if (mSearchEditText != null) {
         mSearchEditText.showKeyBoard();
      }
  }

  /**
   * 点击搜索，通知外部点击了搜索
   * @param onSearchClick 点击搜索的回调
   */
  public void setOnSearchClick(IOnSearchClick onSearchClick) {
    mOnSearchClick = onSearchClick;
  }

  /**
   * Example: input "  shoes " gives a record with key "shoes", while input "   " fails the trim
   * check and shows the no-input toast. A null from getText also counts as empty. With no callback
   * set, the built record is simply dropped.
   */
  private void forward2OfferWithMemberId() {
    String inputText = mSearchEditText.getText();
    if (TextUtils.isEmpty(inputText) || inputText.trim().length() == 0) {
        Toast.makeText(getContext(), R.string.wn_offer_search_no_input_tip, Toast.LENGTH_SHORT).show();
    } else {
      WNSearchHistoryRecord record = new WNSearchHistoryRecord();
      record.setKey(inputText.trim());
      // 回调到外部，用户进行搜索
      if (mOnSearchClick != null) {
        mOnSearchClick.onSearchClick(record);
      }
    }
  }
}
