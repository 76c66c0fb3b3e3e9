/*
 * Pairs a store presenter with the view that shows its pages. The view forwards user actions and
 * lifecycle events to Presenter, and the presenter reports results back through the show and
 * dismiss methods of View.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.BasePresenter;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.BaseView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;

public abstract interface ExpressionPkgsContract
{
  /**
   * Actions the store screen asks for: hasMore and loadExpressionPkgs drive paging, and
   * getEmptyImageResId is read while the view is being set up.
   */
  public static abstract interface Presenter extends BasePresenter
  {
    public abstract Account getAccount();

    public abstract int getEmptyImageResId();

    public abstract void handlerTitleButtonClick();

    public abstract boolean hasMore();

    public abstract void loadExpressionPkgs(boolean reload);

    public abstract void onDestroy();

    public abstract void onItemClick(long id);

    public abstract void openExpressionDetails(@NonNull Expression expression);

    public abstract void result(int requestCode, int resultCode);
  }

  /**
   * The display side that the presenter calls. showExpressionPkgs handles both the first page and
   * later pages, and getFragment gives access to the hosting fragment.
   */
  public static abstract interface View extends BaseView<ExpressionPkgsContract.Presenter>
  {
    public abstract void dismissProgressBar();

    public abstract RecyclerView.Adapter getAdapter();

    public abstract Fragment getFragment();

    public abstract void onBackPressed();

    public abstract void setLoadingIndicator(boolean active);

    public abstract void showExpressionPkgs(ResponseLoadExpressionPkgs response);

    public abstract void showLoadingExpressionPkgsError();

    public abstract void showNoExpressionPkgs();

    public abstract void showNoNetWork();

    public abstract void showProgressBar(int progress);
  }
}
