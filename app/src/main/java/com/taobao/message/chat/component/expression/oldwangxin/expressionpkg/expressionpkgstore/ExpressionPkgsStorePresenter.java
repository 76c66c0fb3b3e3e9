/*
 * Loads expression packages for the store screen page by page and routes clicks to other screens.
 * loadExpressionPkgs runs the GetExpressionPkgs use case with the gmtTime from the previous
 * response, so each call continues where the last page ended; the result goes to the view only
 * when it belongs to the current account. The loading flag lets one request run at a time, and
 * hasMore turns false once a response says no more pages exist.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.content.Context;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;

public class ExpressionPkgsStorePresenter implements ExpressionPkgsContract.Presenter {

    private static final int REQ_CODE = 1000;
    private Account account;

    private final UseCaseHandler mUseCaseHandler;

    private final ExpressionPkgsContract.View mView;

    private final GetExpressionPkgs mGetExpressionPkgs;

    /**
     * Paging cursor: null for the first request, then set from each accepted response's gmtTime.
     */
    private String currentGmtTime;

    /**
     * Only ever set to false; once the last page is reached it stays so for this presenter's
     * lifetime.
     */
    private boolean hasMore = true;

    private boolean loading = false;

    public ExpressionPkgsStorePresenter(UseCaseHandler usecaseHandler, ExpressionPkgsContract.View view, GetExpressionPkgs mGetExpressionPkgs, Account account) {
        mUseCaseHandler = ActivityUtils.checkNotNull(usecaseHandler, "usecaseHandler cannot be null");
        mView = ActivityUtils.checkNotNull(view, "mView cannot be null!");
        this.mGetExpressionPkgs = ActivityUtils.checkNotNull(mGetExpressionPkgs, "mGetExpressionPkgs cannot be null!");
        // Hands this presenter to the view during construction, so the view can call back into it
        // right away.
        mView.setPresenter(this);
        this.account = account;
    }

    @Override
    public void start() {
    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    @Override
    public void handlerTitleButtonClick() {
        // 防抖动
        if (!IMClickManager.getInstance().isClickable700ms(R.id.title_button)) {
            return;
        }

        ActivityUtils.startExpressionPkgsManagerActivity(mView.getFragment().getContext(), account);
    }

    @Override
    public void loadExpressionPkgs(boolean forceUpdate) {
        // A call made while a request is in flight is ignored rather than queued, so forceUpdate
        // does not bypass this.
        if (loading) {
            return;
        }

        loading = true;

        Context context = Env.getApplication();

        if (!NetworkUtil.isNetworkAvailable(context)) {
            mView.showNoNetWork();
            // The flag is cleared on each exit path, no network, error and success, otherwise
            // every later load would be ignored.
            loading = false;
            return;
        }

        GetExpressionPkgs.RequestValues requestValue = new GetExpressionPkgs.RequestValues(true);
        requestValue.setAccount(account);

        requestValue.setGmtTime(currentGmtTime);

        mUseCaseHandler.execute(mGetExpressionPkgs, requestValue, 1, new UseCase.UseCaseCallback<GetExpressionPkgs.ResponseValue>() {

            @Override
            public void onError(GetExpressionPkgs.ResponseValue response) {

                loading = false;

                mView.showLoadingExpressionPkgsError();
            }

            @Override
            public void onSuccess(GetExpressionPkgs.ResponseValue response) {

                loading = false;

                ResponseLoadExpressionPkgs responseLoadExpressionPkgs = response.getEventLoadExpressionPkgs();

                // loading has already been cleared, so a response for another account is dropped
                // without showing an error and without moving the cursor.
                if (!account.getLid().equals(responseLoadExpressionPkgs.userId)) {
                    return;
                }

                currentGmtTime = responseLoadExpressionPkgs.gmtTime;
                if (!responseLoadExpressionPkgs.hasMore) {
                    hasMore = false;
                }

                mView.showExpressionPkgs(responseLoadExpressionPkgs);
            }

            @Override
            public void onProgress(GetExpressionPkgs.ResponseValue response) {

            }

            @Override
            public void onWaiting(GetExpressionPkgs.ResponseValue response) {

            }

            @Override
            public void onPaused(GetExpressionPkgs.ResponseValue response) {

            }

            @Override
            public void onCancel(GetExpressionPkgs.ResponseValue response) {

            }

        });
    }

    @Override
    public void onItemClick(long pkgId) {

        // 防抖动
        if (!IMClickManager.getInstance().isClickable700ms(R.id.title_button)) {
            return;
        }

        ActivityUtils.startExpressionPkgDetailActivityForResult(mView.getFragment().getActivity(), REQ_CODE, getAccount().getLid(), pkgId, account);
    }

    @Override
    public void openExpressionDetails(Expression expression) {

    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public int getEmptyImageResId() {
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getStoreActivityEmptyImageResId();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void onDestroy() {
        // Destroying the screen triggers a roam directory check for this account.
        RoamCenter.getInstance().lazyCheckRoamDir(account);
    }
}
