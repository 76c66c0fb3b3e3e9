/*
 * Runs a download and unzip of one expression package through the repository and turns each
 * repository callback into a ResponseValue for the use case callback. Progress events carry the
 * package and the reported percentage. On completion the package's expressions are rebuilt from
 * local data, its count and modify time are refreshed, and it is saved through
 * ExpressionPkgMainDal under the account identity before success is reported with progress 100.
 * Errors are forwarded with progress 0 and the error object, while cancel, pause and waiting
 * events are ignored.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.ExpressionPkgsRepository;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads and unzips an expression package through the {@link ExpressionPkgsRepository}.
 */
public class DownloadUnzipExpressionPkg extends UseCase<DownloadUnzipExpressionPkg.RequestValues, DownloadUnzipExpressionPkg.ResponseValue> {

    /**
     * Final and set only in the constructor, so every execution of this use case goes through the
     * same repository.
     */
    private final ExpressionPkgsRepository mExpressionPkgsRepository;

    public DownloadUnzipExpressionPkg(ExpressionPkgsRepository tasksRepository) {
        mExpressionPkgsRepository = ActivityUtils.checkNotNull(tasksRepository, "mExpressionPkgsRepository cannot be null!");
    }

    /**
     * The caller receives results only through getUseCaseCallback inside the callback methods
     * below. values is read again in onComplete for the account identity, so calling setAccount on
     * the same RequestValues before completion changes where the package is saved.
     */
    @Override
    protected void executeUseCase(final DownloadUnzipExpressionPkg.RequestValues values) {
        mExpressionPkgsRepository.downloadUnzipExpressionPkg(values.getAccount(), values.getExpressionPkg(), new IExpressionPkgsDataSource.DownloadUnzipExpressionPkgCallback() {
            @Override
            public void onDownloadUnziping(ExpressionPkg expressionPkg, int progress) {
                // Each progress event builds a new response holding only the package and the
                // reported progress, for example 40 for a 40 percent tick, and sends it to
                // onProgress.
                ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg = new ResponseDownloadUnzipExpressionPkg();
                responseDownloadUnzipExpressionPkg.setProgress(progress);
                responseDownloadUnzipExpressionPkg.setExpressionPkg(expressionPkg);
                DownloadUnzipExpressionPkg.ResponseValue responseValue = new DownloadUnzipExpressionPkg.ResponseValue(responseDownloadUnzipExpressionPkg);
                getUseCaseCallback().onProgress(responseValue);
            }

            @Override
            public void onComplete(ExpressionPkg expressionPkg) {
                // insertOrUpdateExpressionPkgList takes a list, so the single finished package is
                // wrapped in a one-element list.
                List<ExpressionPkg> expressionPkgList = new ArrayList<ExpressionPkg>();
                expressionPkgList.add(expressionPkg);
                // The expression list comes from local data looked up by the package's shop id and
                // user id, not from anything the repository passes to this callback.
                List<Expression> expressionList = ExpressionUtils.getLocalExpressions(expressionPkg.getShopId(), expressionPkg.getUserId());
                {
                    // Clearing before addAll replaces the list in place; without the clear, a
                    // repeated download would append duplicates. The count follows the new size,
                    // so 24 local expressions gives a count of 24, and the modify time is stamped
                    // with the current millis.
                    expressionPkg.expressionList.clear();
                    expressionPkg.expressionList.addAll(expressionList);
                    expressionPkg.setExpressionCount(expressionList.size());
                    expressionPkg.setModifyTime(System.currentTimeMillis());
                }
                // Saved before onSuccess is called, keyed by the identity of the account held in
                // values.
                new ExpressionPkgMainDal().insertOrUpdateExpressionPkgList(values.getAccount().getIdentity(), expressionPkgList);
                ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg = new ResponseDownloadUnzipExpressionPkg();
                responseDownloadUnzipExpressionPkg.setList(expressionList);
                responseDownloadUnzipExpressionPkg.setExpressionPkg(expressionPkg);
                // Completion always reports 100, whatever the last progress tick was. Unlike
                // progress responses, it also carries the rebuilt expression list.
                responseDownloadUnzipExpressionPkg.setProgress(100);
                DownloadUnzipExpressionPkg.ResponseValue responseValue = new DownloadUnzipExpressionPkg.ResponseValue(responseDownloadUnzipExpressionPkg);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError expressionPkgsPrepareError) {
                ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg = new ResponseDownloadUnzipExpressionPkg();
                responseDownloadUnzipExpressionPkg.setExpressionPkg(expressionPkg);
                // A failure reports progress 0 together with the error object, and goes to onError
                // rather than onProgress.
                responseDownloadUnzipExpressionPkg.setProgress(0);
                responseDownloadUnzipExpressionPkg.setExpressionPkgsPrepareError(expressionPkgsPrepareError);
                DownloadUnzipExpressionPkg.ResponseValue responseValue = new DownloadUnzipExpressionPkg.ResponseValue(responseDownloadUnzipExpressionPkg);
                getUseCaseCallback().onError(responseValue);
            }

            // Cancel, pause and waiting events produce no callback, so the caller is not notified
            // of them.
            @Override
            public void onCancel(ExpressionPkg expressionPkg) {

            }

            @Override
            public void onPaused(ExpressionPkg expressionPkg) {

            }

            @Override
            public void onWaiting(ExpressionPkg expressionPkg) {

            }
        });
    }

    /**
     * Carries the account and package for one run. Both fields can be replaced through setters and
     * are not null-checked here.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        ExpressionPkg expressionPkg;

        Account account;


        public RequestValues(Account account, ExpressionPkg expressionPkg) {
            this.expressionPkg = expressionPkg;
            this.account = account;
        }


        public ExpressionPkg getExpressionPkg() {
            return expressionPkg;
        }

        public void setExpressionPkg(ExpressionPkg expressionPkg) {
            this.expressionPkg = expressionPkg;
        }

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {


        /**
         * Each callback above builds a new ResponseDownloadUnzipExpressionPkg before wrapping it.
         * The constructor passes it through checkNotNull with a message naming the field.
         */
        private final ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg;

        public ResponseValue(ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg) {
            this.responseDownloadUnzipExpressionPkg = ActivityUtils.checkNotNull(responseDownloadUnzipExpressionPkg, "responseDownloadUnzipExpressionPkg cannot be null!");
        }

        public ResponseDownloadUnzipExpressionPkg getDownloadUnzipExpressionPkgResponse() {
            return responseDownloadUnzipExpressionPkg;
        }

    }
}
