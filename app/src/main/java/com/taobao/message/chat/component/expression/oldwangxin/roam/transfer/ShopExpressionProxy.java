/*
 * Fetches the detail of a shop expression package by its shop id and then downloads and unzips
 * that package, reporting the outcome to an optional callback. One shared instance is reached
 * through getInstance. In insert, the detail use case runs through the handler from Injection. Its
 * success callback builds a download request from the returned package and runs it through
 * UseCaseHandler.getInstance(). Each failure path logs the id and calls syncCallback.onError when
 * syncCallback is non-null. Only a finished download calls onSuccess.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.transfer;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer;
import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

/**
 * 店铺表情代理
 */
public class ShopExpressionProxy {

    /**
     * Log tag shared with the other roam classes.
     */
    private static final String TAG = "RoamCenter";

    /**
     * Eagerly created singleton. The static initializer runs once, when the class is loaded.
     */
    private static ShopExpressionProxy instance;

    static {
        instance = new ShopExpressionProxy();
    }

    /**
     * Private, so code outside this class cannot create a second proxy and must use the static
     * instance.
     */
    private ShopExpressionProxy() {

    }

    /**
     * Returns the same object on every call, and it is never null, because the static initializer
     * sets it before any static method can run.
     */
    public static ShopExpressionProxy getInstance() {
        return instance;
    }

    /**
     * 店铺表情插入
     * <p/>
     * 1、根据店铺id查询表情包信息
     * 2、根据表情包信息下载数据文件
     */
    public void insert(final Account account, ExpressionPkg roamPackage, final CallBack2 syncCallback) {
        // The shop id, as text, is the package id for the request and for every log line, so shop
        // id 42 becomes "42".
        final String sExpressionPkgId = String.valueOf(roamPackage.getShopId());
        GetExpressionPkgDetail.RequestValues requestValues =
            new GetExpressionPkgDetail.RequestValues(false, account, sExpressionPkgId);
        requestValues.setAccount(account);
        requestValues.setExpressionPkgId(sExpressionPkgId);
        MessageLog.e(TAG, "ShopExpressionProxy insert pid=" + sExpressionPkgId);
        // The 3 passed here and to the download call is an argument to execute. Its meaning is set
        // by UseCaseHandler.
        Injection.provideUseCaseHandler().execute(
            Injection.provideGetExpressionPkgDetail(Env.getApplication()), requestValues, 3,
            new SimpleUseCaseCallback<GetExpressionPkgDetail.ResponseValue>() {
                @Override
                public void onSuccess(GetExpressionPkgDetail.ResponseValue response) {
                    // This detail supplies the userId checked below and the expressionPkg that the
                    // download request is built from.
                    ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail = response.getExpressionPkgDetail();
                    // A detail whose userId differs from the current account's lid is dropped
                    // without a download. In that case syncCallback receives an error.
                    if (!account.getLid().equals(responseGetExpressionPkgDetail.userId)) {
                        LogHelper.appendAndLogError(new StringBuilder("ShopExpressionProxy insert fail pid="), sExpressionPkgId, TAG);
                        if (syncCallback != null) {
                            syncCallback.onError(1006,
                                IRoamServer.MESSAGE.LOCAL_SHOP_SYNC_ERROR);
                        }
                        // Returning here means no download starts, and syncCallback gets only the
                        // error above and never onSuccess.
                        return;
                    }
                    // The download is built from the package in the server's detail, not from
                    // roamPackage, which only supplies the shop id.
                    DownloadUnzipExpressionPkg.RequestValues requestValues = new DownloadUnzipExpressionPkg.RequestValues(
                        account, responseGetExpressionPkgDetail.expressionPkg);
                    DownloadUnzipExpressionPkg downloadUnzipExpressionPkg = Injection.provideDownloadUnzipExpressionPkg(
                        Env.getApplication());
                    // The download is started from inside the detail callback, so it only runs
                    // after the detail has arrived.
                    UseCaseHandler.getInstance().execute(downloadUnzipExpressionPkg, requestValues, 3,
                        new SimpleUseCaseCallback<DownloadUnzipExpressionPkg.ResponseValue>() {
                            @Override
                            public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue response) {
                                // The success line goes through the same error-level log helper as
                                // the failures, with "success" in its text.
                                LogHelper.appendAndLogError(new StringBuilder("ShopExpressionProxy insert success pid="), sExpressionPkgId, TAG);
                                if (syncCallback != null) {
                                    // This is the only place in insert that reports success, after
                                    // both the detail and the download use cases have succeeded.
                                    syncCallback.onSuccess();
                                }
                            }

                            @Override
                            public void onError(DownloadUnzipExpressionPkg.ResponseValue response) {
                                // A download failure after a successful detail is reported to the
                                // caller the same way as a failed detail.
                                LogHelper.appendAndLogError(new StringBuilder("ShopExpressionProxy insert fail pid="), sExpressionPkgId, TAG);
                                if (syncCallback != null) {
                                    // All failure paths report code 1006 with the same shop-sync
                                    // error message.
                                    syncCallback.onError(1006,
                                        IRoamServer.MESSAGE.LOCAL_SHOP_SYNC_ERROR);
                                }
                            }
                        });
                }

                @Override
                public void onError(GetExpressionPkgDetail.ResponseValue response) {
                    // The detail request failed, so no download request is built or started for
                    // this shop.
                    LogHelper.appendAndLogError(new StringBuilder("ShopExpressionProxy insert fail pid="), sExpressionPkgId, TAG);
                    if (syncCallback != null) {
                        syncCallback.onError(1006,
                            IRoamServer.MESSAGE.LOCAL_SHOP_SYNC_ERROR);
                    }
                }
            });
    }

    /**
     * Gives the other callbacks empty bodies, so a subclass only has to implement onSuccess and
     * onError.
     */
    public abstract static class SimpleUseCaseCallback<T> implements UseCase.UseCaseCallback<T> {

        /**
         * Progress updates are dropped, so syncCallback hears nothing until success or error.
         */
        @Override
        public void onProgress(T response) {
        }

        @Override
        public void onPaused(T response) {
        }

        @Override
        public void onWaiting(T response) {
        }

        /**
         * Because insert's callbacks do not override this, a cancelled use case calls neither
         * onSuccess nor onError, and syncCallback is not called at all.
         */
        @Override
        public void onCancel(T response) {
        }
    }
}
