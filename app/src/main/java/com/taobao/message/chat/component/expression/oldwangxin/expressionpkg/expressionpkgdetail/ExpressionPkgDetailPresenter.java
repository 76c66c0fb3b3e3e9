/*
 * Loads an expression package's detail and pushes it into the detail view. getExpressionPkgDetail
 * rejects overlapping loads through the loading flag, checks connectivity, then runs the
 * GetExpressionPkgDetail use case through the UseCaseHandler. On success the callback clears the
 * flag and passes the response to showExpressionPkgDetail, which fills the banner and the adapter.
 * On error it shows the view's error state. Responses whose userId differs from the requesting
 * account's lid are dropped without touching the view.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;

/**
 * 表情包详情页Presenter
 *
 */

public class ExpressionPkgDetailPresenter implements ExpressionPkgDetailContract.Presenter {

    private GetExpressionPkgDetail mGetExpressionPkgDetail;
    private UseCaseHandler mUseCaseHandler;
    private ExpressionPkgDetailContract.View mView;
    private Account account;
    /**
     * True while a detail request is in flight. It is set before the network check and cleared on
     * the no-network, success and error paths, so any call made in between returns at once.
     */
    private boolean loading = false;

    public ExpressionPkgDetailPresenter(UseCaseHandler usecaseHandler,
                                        ExpressionPkgDetailContract.View view,
                                        GetExpressionPkgDetail getExpressionPkgDetail,
                                        Account account) {
        mUseCaseHandler = ActivityUtils.checkNotNull(usecaseHandler, "usecaseHandler cannot be null");
        mView = ActivityUtils.checkNotNull(view, "mView cannot be null!");
        mGetExpressionPkgDetail = ActivityUtils.checkNotNull(getExpressionPkgDetail, "mGetExpressionPkgs cannot be null!");
        // Hands this presenter to the view during construction, so both sides are wired before any
        // load starts.
        mView.setPresenter(this);
        // Stored without a null check; showExpressionPkgDetail calls getLid on it, so it must be
        // non-null before any response is shown.
        this.account = account;
    }

    @Override
    public void start() {

    }

    @Override
    public int getEmptyImageResId() {
        // The empty-state image comes from the customizer held by the ExpressionPkgManager
        // singleton.
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getStoreActivityEmptyImageResId();
    }

    @Override
    public Account getAccount() {
        return null;
    }

    @Override
    public void result(int requestCode, int resultCode) {

    }


    @Override
    public void getExpressionPkgDetail(final Account account, long expressionPkgId) {
        if (loading) {//防止重复加载
            return;
        }
        loading = true;
        // Without connectivity the view shows its no-network state and the flag is reset, so a
        // later call can retry.
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            mView.showNoNetWork();
            loading = false;
            return;
        }
        // The numeric id travels as a string, e.g. 1024 becomes "1024".
        String pkgId = String.valueOf(expressionPkgId);
        GetExpressionPkgDetail.RequestValues requestValues = new GetExpressionPkgDetail.RequestValues(false, account, pkgId);
        requestValues.setAccount(account);
        requestValues.setExpressionPkgId(pkgId);
            mUseCaseHandler.execute(mGetExpressionPkgDetail, requestValues
                    , 1, new UseCase.UseCaseCallback<GetExpressionPkgDetail.ResponseValue>() {
                        @Override
                        public void onSuccess(GetExpressionPkgDetail.ResponseValue response) {
                            // The flag is cleared before the user check, so a response for another
                            // user still allows a new load.
                            loading = false;
                            ResponseGetExpressionPkgDetail detail = response.getExpressionPkgDetail();
                            // This compares against the account passed to this call, not the
                            // field; a response for another user is discarded.
                            if (!account.getLid().equals(detail.userId)) {
                                return;
                            }
                            showExpressionPkgDetail(detail);
                        }

                        // Progress, pause, cancel and waiting callbacks do nothing; only success
                        // and error clear loading.
                        @Override
                        public void onProgress(GetExpressionPkgDetail.ResponseValue response) {

                        }

                        @Override
                        public void onError(GetExpressionPkgDetail.ResponseValue response) {
                            loading = false;
                            mView.showLoadingExpressionPkgDetailError();
                        }

                        @Override
                        public void onPaused(GetExpressionPkgDetail.ResponseValue response) {

                        }

                        @Override
                        public void onCancel(GetExpressionPkgDetail.ResponseValue response) {

                        }

                        @Override
                        public void onWaiting(GetExpressionPkgDetail.ResponseValue response) {

                        }
                    }
            );
    }

    /**
     * Refreshes the action button on the view's adapter; the cast throws ClassCastException if the
     * view returns any other adapter type.
     */
    private void doPrepare(ExpressionPkg pkg) {
        ExpressionPkgDetailAdapter adapter = (ExpressionPkgDetailAdapter) mView.getAdapter();
        adapter.updateActionBtn();


    }


    /**
     * Repeats the user check against the field account, which guards direct calls that bypass
     * onSuccess. If suc is false, the error state shows. Otherwise the list is revealed, the hint
     * hidden, the banner refreshed and the adapter given the package and its item list. The
     * progress bar is dismissed in both of those cases, but not when the user check returns early.
     */
    public void showExpressionPkgDetail(ResponseGetExpressionPkgDetail response) {
        if (!response.userId.equals(account.getLid())) {
            return;
        }
        if (!response.suc) {
            mView.showLoadingExpressionPkgDetailError();
        } else {
            mView.showRecycleView();
            mView.hideHintRelaView();
            mView.refreshBanner(response.expressionPkg);
            ExpressionPkgDetailAdapter adapter = (ExpressionPkgDetailAdapter) mView.getAdapter();
            adapter.setData(response.expressionPkg, response.list);
        }
        mView.dismissProgressBar();
    }

}
