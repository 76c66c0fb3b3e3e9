/*
 * Declares the contract shared by the expression-package data sources: asynchronous operations
 * that take an Account or request values and report through a per-operation callback interface
 * instead of return values. Each callback pairs a success method with a failure method; some
 * failures carry a response object and others carry nothing. The repository implements this
 * interface too, so callers can use remote, local or combined access in the same way.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetAllExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponeseGetExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseDeleteExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseInsertExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressionpkgs.ResponseUpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseDeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseGetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseInsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.expressions.ResponseUpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;

import java.util.List;

/**
 * <p>
 * 描述: Main entry point for accessing expression package data.
 * </p>
 */
public interface IExpressionPkgsDataSource {
    /**
     * Gets the user expressionPkgs from the data source.
     * 获取用户已收藏表情包
     */
    interface LoadUserExpressionPkgsCallback {

        /**
         * Success and failure both receive a ResponseLoadUserExpressionPkgs, so a failing
         * implementation still has to build a response object; the repository relays it unchanged.
         */
        void onUserExpressionPkgsLoaded(ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs);

        void onDataNotAvailable(ResponseLoadUserExpressionPkgs responseLoadUserExpressionPkgs);
    }

    /**
     * Gets the expressionPkgs from the data source.
     * 获取表情包
     */
    interface LoadExpressionPkgsCallback {
        /**
         * Result of getExpressionPkgs; in the repository it arrives only from the remote source.
         */
        void onExpressionPkgsLoaded(ResponseLoadExpressionPkgs responseLoadExpressionPkgs);

        void onDataNotAvailable(ResponseLoadExpressionPkgs responseLoadExpressionPkgs);
    }

    interface GetExpressionPkgDetailCallback {

        /**
         * In the repository, success may come from local storage or, after a local miss, from the
         * remote source; the local source's onDataNotAvailable never reaches the caller, only the
         * remote one does.
         */
        void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail response);

        void onDataNotAvailable(ResponseGetExpressionPkgDetail response);
    }

    /**
     * The repository passes key through untouched, so its meaning is set by the implementation
     * that receives it.
     */
    void getExpressionPkgs(Account account, String key, @NonNull LoadExpressionPkgsCallback callback);

    /**
     * Takes GetUserExpressionPkgs.RequestValues instead of an Account, unlike the other operations
     * here.
     */
    void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues,
                               @NonNull LoadUserExpressionPkgsCallback callback);

    void getExpressionPkgDetail(Account account, @NonNull String expressionId,
                                @NonNull GetExpressionPkgDetailCallback callback);

    /**
     * Gets the expressionPkgs from the data source.
     * 获取所有表情包
     */
    interface GetAllExpressionPkgsCallback {
        /**
         * Failure carries no response object, unlike the insert, update-package and delete
         * callbacks.
         */
        void onFail();

        void onAllExpressionPkgsGet(ResponseGetAllExpressionPkgs response);
    }

    /**
     * Reports every stored package through the callback; the repository answers it from the local
     * source.
     */
    void getAllExpressionPkgs(Account account, @NonNull GetAllExpressionPkgsCallback callback);

    /**
     * Gets the expressionPkg from the data source.
     * 根据ID获取表情包
     */
    interface GetExpressionPkgCallback {
        void onFail();

        void onExpressionPkgGet(ResponeseGetExpressionPkg response);
    }

    /**
     * Looks up one package by numeric id; the repository answers from local storage only.
     */
    void getExpressionPkg(Account account, @NonNull long id, @NonNull GetExpressionPkgCallback callback);


    /**
     * Insert the expressionPkgs from the data source.
     * 插入表情包 到 数据库
     */
    interface InsertExpressionPkgCallback {
        void onFail(ResponseInsertExpressionPkgs response);

        void onExpressionPkgInsert(ResponseInsertExpressionPkgs response);
    }

    /**
     * Insert and update take whole ExpressionPkg lists, and their callbacks carry a response on
     * both success and failure.
     */
    void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgs, @NonNull InsertExpressionPkgCallback callback);


    /**
     * Update the expressionPkgs from the data source.
     * 更新表情包
     */
    interface UpdateExpressionPkgCallback {
        void onFail(ResponseUpdateExpressionPkgs response);

        void onExpressionPkgUpdate(ResponseUpdateExpressionPkgs response);
    }

    void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> expressionPkgs, @NonNull UpdateExpressionPkgCallback callback);

    /**
     * Downloads the ExpressionPkg.
     * 下载解压一个表情包
     */
    interface DownloadUnzipExpressionPkgCallback {

        /**
         * onComplete, onCancel, onError, onPaused and onWaiting each pass the package concerned,
         * so a single callback can tell several downloads apart.
         */
        void onComplete(ExpressionPkg expressionPkg);

        void onCancel(ExpressionPkg expressionPkg);

        /**
         * downloadProgress is an int whose range the implementation decides; the repository relays
         * it as received.
         */
        void onDownloadUnziping(ExpressionPkg expressionPkg, int downloadProgress);

        void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error);

        void onPaused(ExpressionPkg expressionPkg);

        void onWaiting(ExpressionPkg expressionPkg);
    }

    /**
     * The repository routes this call to the remote source only.
     */
    void downloadUnzipExpressionPkg(Account account, @NonNull ExpressionPkg expressionPkg, @NonNull DownloadUnzipExpressionPkgCallback callback);

    /**
     * Delete the expressionPkgs from the data source.
     * 删除表情包
     */
    interface DeleteExpressionPkgsCallback {
        void onFail(ResponseDeleteExpressionPkgs response);

        void onExpressionPkgsDelete(ResponseDeleteExpressionPkgs response);
    }

    /**
     * Removes whole packages, while deleteExpressions below works on single IXExpression items.
     */
    void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> pkgList, @NonNull DeleteExpressionPkgsCallback callback);


    /**
     * Insert expressions from the data source.
     * 插入表情
     */
    interface InsertExpressionsCallback {
        void onFail(ResponseInsertExpressions response);

        void onExpressionsInsert(ResponseInsertExpressions response);
    }

    /**
     * The expression-level operations take IXExpression lists rather than the Expression model
     * built by the parser.
     */
    void insertExpressions(Account account, @NonNull List<IXExpression> expressionList, @NonNull InsertExpressionsCallback callback);

    /**
     * delete expressions from the data source.
     * 删除表情
     */
    interface DeleteExpressionsCallback {
        void onFail(ResponseDeleteExpressions response);

        void onExpressionsDelete(ResponseDeleteExpressions response);
    }

    void deleteExpressions(Account account, @NonNull List<IXExpression> expressionList, @NonNull DeleteExpressionsCallback callback);

    /**
     * update expressions from the data source.
     * 更新表情
     */
    interface UpdateExpressionsCallback {
        /**
         * Failure here carries no response, unlike onFail of the insert, delete and exist
         * expression callbacks.
         */
        void onFail();

        void onExpressionsUpdate(ResponseUpdateExpressions response);
    }

    void updateExpressions(Account account, @NonNull List<IXExpression> expressionList, @NonNull UpdateExpressionsCallback callback);

    /**
     * exist expressions from the data source.
     * 判断表情是否存在
     */
    interface ExistExpressionsCallback {
        void onFail(ResponseExistExpressions response);

        /**
         * Existence results come back as a ResponseExistExpressions object, not as a boolean.
         */
        void onExpressionsExist(ResponseExistExpressions response);
    }

    void existExpressions(Account account, @NonNull List<IXExpression> expressionList, @NonNull ExistExpressionsCallback callback);

    /**
     * get expressions from the data source.
     * 获取某个表情包下的表情
     */
    interface GetExpressionsCallback {
        void onFail();

        void onExpressionsGet(ResponseGetExpressions response);
    }

    /**
     * Fetches the expressions of package pid, with cursor and pageSize passed as given; failure
     * carries no response.
     */
    void getExpressions(Account account, @NonNull long pid, long cursor, int pageSize, @NonNull GetExpressionsCallback callback);


    /**
     * 保存用户收藏表情包到数据库.
     */
    interface SaveUserExpressionPkgsCallback {
        /**
         * Saving reports through ResponseLoadUserExpressionPkgs, the same type
         * getUserExpressionPkgs delivers.
         */
        void onUserExpressionPkgsSaved(ResponseLoadUserExpressionPkgs response);

        void onFail(ResponseLoadUserExpressionPkgs response);
    }

    /**
     * expressionPkgs and ids are separate lists with no declared link; the repository does not
     * check one against the other.
     */
    void saveUserExpressionPkgs(Account account, List<ExpressionPkg> expressionPkgs, List<String> ids, @NonNull SaveUserExpressionPkgsCallback callback);
}
